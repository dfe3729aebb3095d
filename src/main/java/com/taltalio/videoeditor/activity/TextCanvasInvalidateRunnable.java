/*
 * Runnable built around a TextAddClickListener that redraws that listener's puzzle view.
 * postInvalidate queues the redraw and may be called from any thread.
 */
package com.taltalio.videoeditor.activity;

class TextCanvasInvalidateRunnable implements Runnable {

    final TextAddClickListener owner;

    TextCanvasInvalidateRunnable(TextAddClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Redraws the text canvas only if it exists; posted, so it runs after the click handler
        // returns.
        if (owner.activity.puzzleView != null) {
            owner.activity.puzzleView.postInvalidate();
        }
    }
}
