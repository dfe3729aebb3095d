/*
 * Passes fxScaleX to getClipIndexByTime as a time. It sends the resulting clip index as message 6,
 * with arg1 set to 1, to the activity's handler.
 */
package com.taltalio.videoeditor.activity;

import android.os.Message;

class SendSeekMessageRunnable implements Runnable {
    final PlaybackHandler owner;

    SendSeekMessageRunnable(PlaybackHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Message msg = new Message();
        msg.what = 6;
        msg.obj = Integer
                .valueOf(owner.editorActivity.glRenderer.getClipIndexByTime(owner.editorActivity.fxScaleX));
        msg.arg1 = 1;
        owner.editorActivity.messageHandler.sendMessage(msg);
    }
}
