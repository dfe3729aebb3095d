package com.taltalio.videoeditor.activity;

class InvalidateRunnable implements Runnable {
    /** The editor whose sticker view is redrawn. */
    final EditorActivity editor;

    /**
     * Construct a new InvalidateRunnable instance for the given editor.
     *
     * @param parent The editor activity
     */
    InvalidateRunnable(EditorActivity parent) {
        editor = parent;
    }

    /** @see Runnable#run() */
    @Override
    public void run() {
        // Does nothing while the sticker view is null. postInvalidate is usable from any thread.
        if (null != editor.stickerPuzzleView) {
            editor.stickerPuzzleView.postInvalidate();
        }
    }
}
