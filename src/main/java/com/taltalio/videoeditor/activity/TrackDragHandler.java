/*
 * Forwards a drag on the track from one position to another to the activity's messageHandler. It
 * sends a message with what = 17, placing both positions in its Bundle under fromPosition and
 * toPosition.
 */
package com.taltalio.videoeditor.activity;

import android.os.Bundle;
import android.os.Message;

import com.taltalio.videoeditor.tool.TrackDragListener;

class TrackDragHandler implements TrackDragListener {
    final EditorActivity activity;

    TrackDragHandler(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDragMoved(int fromPosition, int toPosition) {
        Message message = new Message();
        Bundle data = new Bundle();
        message.what = 17;
        data.putInt("fromPosition", fromPosition);
        data.putInt("toPosition", toPosition);
        message.setData(data);
        activity.messageHandler.sendMessage(message);
    }
}
