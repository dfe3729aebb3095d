package com.taltalio.videoeditor.activity;

/**
 * Deferred task that scrolls the clip list to the current clip; it reads the index when it runs,
 * not when it is posted.
 */
class ClipSelectionRunnable implements Runnable {

    final ClipHandler handler;

    ClipSelectionRunnable(ClipHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.clipListView.scrollToClip(handler.activity.currentClip.index);
    }
}
