package com.taltalio.videoeditor.activity;

/**
 * Deferred task that resets the clip list's selection; ClipHandler posts it after falling back to
 * clip 0.
 */
class ClipRefreshRunnable implements Runnable {

    final ClipHandler handler;

    ClipRefreshRunnable(ClipHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.clipListView.resetSelection();
    }
}
