/*
 * Recording tick. While voiceOnly is set, it sends message 13 carrying the recording start time.
 * The first run is on a new thread and later runs are on uiHandler2, and it stops once voiceOnly
 * is cleared.
 */
package com.taltalio.videoeditor.activity;

import android.os.Message;

class RecordTimerRunnable implements Runnable {
    final RecordTouchListener owner;

    RecordTimerRunnable(RecordTouchListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Reschedules itself every 100 ms while recording is active
        if (owner.activity.voiceOnly) {
            try {
                Message msg = new Message();
                msg.what = 13;
                // lastSeekTime is the wall-clock time at which RecordTouchListener began the
                // recording.
                msg.obj = owner.activity.lastSeekTime;
                owner.activity.messageHandler.sendMessage(msg);
                owner.activity.uiHandler2.postDelayed(this, 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
