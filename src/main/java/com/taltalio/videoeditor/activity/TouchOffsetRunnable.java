/*
 * Posted by TextTouchListener, it moves the puzzle view to the current text's offsets, reading
 * currentText when it runs, not when posted.
 */
package com.taltalio.videoeditor.activity;

class TouchOffsetRunnable implements Runnable {
    final TextTouchListener owner;

    TouchOffsetRunnable(TextTouchListener textTouchListener) {
        owner = textTouchListener;
    }

    @Override
    public void run() {
        owner.activity.puzzleView.moveTo(owner.activity.currentText.offset_x, owner.activity.currentText.offset_y);
    }
}
