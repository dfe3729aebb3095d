/*
 * When run, resets the text puzzle view and removes its selected token, if any. It then requests a
 * redraw with postInvalidate, which may be called off the UI thread. It does nothing when
 * puzzleView is null.
 */
package com.taltalio.videoeditor.activity;

class RefreshTokenRunnable implements Runnable {
    final EditorActivity activity;

    RefreshTokenRunnable(EditorActivity editorActivity) {
        activity = editorActivity;
    }

    @Override
    public void run() {
        if (activity.puzzleView != null) {
            activity.puzzleView.reset();
            if ((activity.puzzleView.getTokenList() != null) && (activity.puzzleView.getTokenList().getSelectedToken() != null)) {
                activity.puzzleView.getTokenList().remove(activity.puzzleView.getTokenList().getSelectedToken());
            }
            activity.puzzleView.postInvalidate();
        }
    }
}
