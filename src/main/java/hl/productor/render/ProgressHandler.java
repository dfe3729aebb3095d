/*
 * Relays export progress to the editor on the main thread. Whatever thread sends to this handler,
 * handleMessage reads the percent from the incoming message's what and posts a fresh message 21
 * carrying state 0 and that progress to VideoRenderView.messageHandler.
 */
package hl.productor.render;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Turns an export percent (message what) into message 21 {state 0, progress} for the editor.
 */
class ProgressHandler extends Handler {

    ProgressHandler(VideoRenderView view) {
        // Bound to the main looper, so handling never runs on the sender's thread.
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message percent) {
        Message msg = new Message();
        msg.what = 21;
        Bundle data = new Bundle();
        data.putInt("state", 0);
        // A message with what 37 becomes {state 0, progress 37}; there is no range check, so any
        // value passes through unchanged.
        data.putInt("progress", percent.what);
        msg.setData(data);
        VideoRenderView.messageHandler.sendMessage(msg);
    }
}
