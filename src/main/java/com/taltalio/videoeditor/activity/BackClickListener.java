/*
 * Back button handler that restores the main panel, then asks the activity's message handler to
 * handle message 8.
 */
package com.taltalio.videoeditor.activity;

import android.os.Message;
import android.view.View;

import com.taltalio.videoeditor.tool.Logger;

class BackClickListener implements View.OnClickListener {
    final EditorActivity activity;

    BackClickListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.resetMainPanel();

        Message msg = new Message();
        Logger.debug("FX_STATE_PLAY_RESET_MEDIABASE", "bt_trim_back");
        // Code 8 is the one logged as the play-reset state. resetMainPanel has already run before
        // it is queued.
        msg.what = 8;
        activity.messageHandler.sendMessage(msg);
    }
}
