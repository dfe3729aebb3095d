/*
 * Confirms a volume dialog. The seek bar's progress p becomes voiceset_video and 100 - p becomes
 * voiceset_voice, so progress 40 stores 40 and 60. It then clears isFxUserChanged, sends message 8
 * to messageHandler and dismisses the dialog.
 */
package com.taltalio.videoeditor.activity;

import android.app.Dialog;
import android.os.Message;
import android.view.View;
import android.widget.SeekBar;

import com.taltalio.videoeditor.tool.Logger;

class VoiceSetOkListener implements View.OnClickListener {
    final EditorActivity activity;
    private final SeekBar seekBar;
    private final Dialog dialog;

    VoiceSetOkListener(EditorActivity editorActivity, SeekBar sb, Dialog d) {
        this.activity = editorActivity;
        seekBar = sb;
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        activity.mediaDatabase.voiceset_video = seekBar.getProgress();
        activity.mediaDatabase.voiceset_voice = 100 - seekBar.getProgress();
        EditorActivity.isFxUserChanged = false;
        Message message = new Message();
        Logger.log("FX_STATE_PLAY_RESET_MEDIABASE", "popupMusicSetDialog bt_dialog_ok");
        message.what = 8;
        activity.messageHandler.sendMessage(message);
        dialog.dismiss();
    }
}
