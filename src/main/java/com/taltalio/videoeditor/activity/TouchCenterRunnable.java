/*
 * Posted by TextTouchListener on uiHandler2, it moves the text puzzle view to half of centerX and
 * centerY, shifted by glViewWidthChange and glViewTop.
 */
package com.taltalio.videoeditor.activity;

class TouchCenterRunnable implements Runnable {
    final TextTouchListener owner;

    TouchCenterRunnable(TextTouchListener textTouchListener) {
        owner = textTouchListener;
    }

    @Override
    public void run() {
        owner.activity.puzzleView.moveTo((int) (EditorActivity.glViewWidthChange + owner.activity.centerX / 2.0F), (int) (EditorActivity.glViewTop + owner.activity.centerY / 2.0F));
    }
}
