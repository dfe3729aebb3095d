/*
 * Runnable that moves puzzleView to the current text item's offsets; currentText must be non-null
 * when it runs.
 */
package com.taltalio.videoeditor.activity;

class TextPlacementTask implements Runnable {
    final EditorActivity activity;

    TextPlacementTask(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.puzzleView.moveTo(activity.currentText.offset_x, activity.currentText.offset_y);
    }
}
