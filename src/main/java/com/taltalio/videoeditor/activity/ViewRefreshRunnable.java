/*
 * Resets the sticker puzzle view and asks for a redraw with postInvalidate; it does nothing while
 * that field is null.
 */
package com.taltalio.videoeditor.activity;

class ViewRefreshRunnable implements Runnable {

    final EditorActivity activity;

    ViewRefreshRunnable(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.stickerPuzzleView != null) {
            activity.stickerPuzzleView.reset();
            activity.stickerPuzzleView.postInvalidate();
        }
    }
}
