/*
 * Turns the clip-delete callbacks into messages on activity.messageHandler. Each deleted clip
 * becomes message 7 carrying its scan index and count, and completion becomes message 24.
 */
package com.taltalio.videoeditor.activity;

import android.os.Bundle;
import android.os.Message;

import com.taltalio.videoeditor.tool.ClipDeleteListener;

/**
 * Relays scan events to messageHandler, so the work runs on that handler's thread.
 */
class ClipDeleteHandler implements ClipDeleteListener {
    /**
     * Its messageHandler and glRenderer are read on every callback, so both must exist before
     * callbacks start.
     */
    final EditorActivity activity;

    ClipDeleteHandler(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClipDeleted(int scanIndex, String totalClipNum) {
        Message message = new Message();
        Bundle data = new Bundle();
        message.what = 7;
        data.putInt("position",scanIndex);
        // totalClipNum is stored under the key "path".
        data.putString("path",totalClipNum);
        message.setData(data);
        // sendMessage only queues the message, and the calling thread returns at once.
        activity.messageHandler.sendMessage(message);
    }

    @Override
    public void onClipDeleteComplete() {
        // Message 24 is posted only if glRenderer is prepared; otherwise the completion is
        // dropped.
        if (activity.glRenderer.isPrepared()) {
            Message message = new Message();
            message.what = 24;
            activity.messageHandler.sendMessage(message);
        }
    }
}
