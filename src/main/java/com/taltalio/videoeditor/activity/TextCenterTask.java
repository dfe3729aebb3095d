/*
 * Runnable that moves the editor's puzzle view to the centre point halved plus the static offsets.
 * TextMatrixChangeListener uses the same formula for drafts.
 */
package com.taltalio.videoeditor.activity;

class TextCenterTask implements Runnable {
    final EditorActivity activity;

    TextCenterTask(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Half of centerX plus the view offset: centerX 800 with offset 40 gives 440.
        activity.puzzleView.moveTo((int) ((activity.centerX / 2.0f) + EditorActivity.glViewWidthChange), (int) ((activity.centerY / 2.0f) + EditorActivity.glViewTop));
    }
}
