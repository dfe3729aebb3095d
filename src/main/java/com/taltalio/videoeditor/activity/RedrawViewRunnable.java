package com.taltalio.videoeditor.activity;

 class RedrawViewRunnable implements Runnable {
    /** The editor whose sticker view is refreshed. */
    final EditorActivity editor;

    /**
     * Construct a new RedrawViewRunnable instance for the given editor.
     *
     * @param parent The editor activity
     */
    RedrawViewRunnable(EditorActivity parent) {
        editor = parent;
    }

    /** @see Runnable#run() */
    @Override
    public void run() {
        // Skipped while stickerPuzzleView is null. refresh runs first so the posted redraw draws
        // the updated state.
        if (null != editor.stickerPuzzleView) {
            editor.stickerPuzzleView.refresh();
            editor.stickerPuzzleView.postInvalidate();
        }
    }
}
