/*
 * Defers the home guide overlay through the message queue, so it runs after the current work, and
 * skips it when the screen is closing.
 */
package com.taltalio.videoeditor.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the home guide once the window has its size.
 */
class FocusHandler extends Handler {
    final MainActivity activity;

    FocusHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // A message can be handled after finish() was called; this check stops a late message from
        // showing the guide on a closing screen.
        if (!activity.isFinishing()) {
            activity.showGuideOverlay();
        }
    }
}
