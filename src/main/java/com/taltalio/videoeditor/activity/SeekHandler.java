/*
 * Forwards seek-bar callbacks to the activity's messageHandler as messages with what = 5. The
 * Bundle's "state" key is "move" while dragging and "up" on release, and obj carries the progress.
 */
package com.taltalio.videoeditor.activity;

import android.os.Bundle;
import android.os.Message;

import com.taltalio.videoeditor.tool.Logger;
import com.taltalio.videoeditor.tool.SeekListener;

class SeekHandler implements SeekListener {
    final EditorActivity activity;

    SeekHandler(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSeekChanged(float progress) {
        Logger.log("cxs", "OnSeekBarChange value=" + progress);
        Message message = new Message();
        message.what = 5;
        Bundle data = new Bundle();
        data.putString("state", "move");
        message.setData(data);
        // The float is autoboxed to Float, so the receiver must cast obj back to read it.
        message.obj = progress;
        activity.messageHandler.sendMessage(message);
    }

    @Override
    public void onSeekReleased(float progress) {
        Message message = new Message();
        message.what = 5;
        Bundle data = new Bundle();
        data.putString("state", "up");
        message.setData(data);
        message.obj = progress;
        activity.messageHandler.sendMessage(message);
    }
}
