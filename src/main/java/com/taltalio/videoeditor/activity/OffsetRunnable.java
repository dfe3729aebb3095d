/*
 * When run, moves the activity's puzzle view to the current text's stored offset_x and offset_y.
 */
package com.taltalio.videoeditor.activity;

class OffsetRunnable implements Runnable {
    final EditorActivity activity;

    OffsetRunnable(EditorActivity editorActivity) {
        activity = editorActivity;
    }

    @Override
    public void run() {
        activity.puzzleView.moveTo(activity.currentText.offset_x, activity.currentText.offset_y);
    }
}
