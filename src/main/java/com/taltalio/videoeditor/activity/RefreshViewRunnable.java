package com.taltalio.videoeditor.activity;

class RefreshViewRunnable implements Runnable {
    /** The editor whose puzzle view is refreshed. */
    final EditorActivity editor;

    /**
     * Construct a new RefreshViewRunnable instance for the given editor.
     *
     * @param parent The editor activity
     */
    RefreshViewRunnable(EditorActivity parent) {
        editor = parent;
    }

    /** @see Runnable#run() */
    @Override
    public void run() {
        // Skipped while puzzleView is null. refresh runs before postInvalidate so the redraw uses
        // the refreshed state.
        if (null != editor.puzzleView) {
            editor.puzzleView.refresh();
            editor.puzzleView.postInvalidate();
        }
    }
}
