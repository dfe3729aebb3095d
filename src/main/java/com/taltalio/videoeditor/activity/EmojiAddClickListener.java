package com.taltalio.videoeditor.activity;

import android.os.Message;
import android.view.View;
import com.umeng.analytics.MobclickAgent;

/**
 * Listener for the emoji add button.
 * Toggles the emoji popup: if already showing, dismiss it;
 * otherwise show the popup window.
 */
final class EmojiAddClickListener implements View.OnClickListener {

    final EditorActivity activity;

    EmojiAddClickListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MobclickAgent.onEvent(EditorActivity.appContext, "CLICK_EDITOR_SCREEN_EMOJI_ADD");

        // Message 35 is only queued while previewing, and is sent whether or not the popup is
        // already showing.
        if (EditorActivity.isPreviewing) {
            Message sync = new Message();
            sync.what = 35;
            activity.messageHandler.sendMessage(sync);
        }

        if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
            activity.popupWindow.dismiss();
        } else {
            activity.showEmojiPopup(view);
        }
    }
}
