/*
 * When posted, moves the activity's puzzle view to half of centerX and centerY, shifted by the
 * static glViewWidthChange and glViewTop.
 */
package com.taltalio.videoeditor.activity;

class CenterRunnable implements Runnable {
    final EditorActivity activity;

    CenterRunnable(EditorActivity editorActivity) {
        activity = editorActivity;
    }

    @Override
    public void run() {
        activity.puzzleView.moveTo((int) (EditorActivity.glViewWidthChange + activity.centerX / 2.0F), (int) (EditorActivity.glViewTop + activity.centerY / 2.0F));
    }
}
