/*
 * Opens the voice settings dialog. It shows a notice during voice playback and does nothing while
 * a recording runs.
 */
package com.taltalio.videoeditor.activity;

import android.view.View;
import android.widget.Toast;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.tool.ToastUtil;

class VoiceRecordClickListener implements View.OnClickListener {
    final EditorActivity activity;

    VoiceRecordClickListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        if (activity.inRecordMode) {
            ToastUtil
                    .show(activity.getResources().getString(R.string.voice_info1), -1, Toast.LENGTH_SHORT);
        } else if (!activity.voiceOnly) {
            activity.showVoiceSetDialog();
        }
    }
}
