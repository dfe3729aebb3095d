/*
 * Deletes the current clip's recorded voice, or shows a notice while in play mode. Otherwise it
 * removes the first voice's file and drops the voice from the clip. It then resets the record bar
 * and time label, swaps the add and edit buttons, saves the project as a draft and hides the
 * delete button.
 */
package com.taltalio.videoeditor.activity;

import android.view.View;
import android.widget.Toast;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.VideoEditorApplication;
import com.taltalio.videoeditor.tool.ToastUtil;

import java.io.File;
import java.util.ArrayList;

import org.xvideo.videoeditor.database.VoiceEntity;

class VoiceDeleteClickListener implements View.OnClickListener {
    final EditorActivity activity;

    VoiceDeleteClickListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        if (activity.inRecordMode) {
            ToastUtil
                    .show(activity.getResources().getString(R.string.voice_info1), -1, Toast.LENGTH_LONG);
        } else {
            ArrayList<VoiceEntity> mClipList = activity.currentClip
                    .getVoiceList();
            // With a null or empty list, nothing is deleted or saved, but the delete button is
            // still hidden.
            if (mClipList != null && mClipList.size() != 0) {
                VoiceEntity clip = activity.currentClip.getVoiceList().get(0);
                if (clip != null && clip.path != null) {
                    File file = new File(clip.path);
                    // The voice entry is removed only if its file exists. A missing file leaves
                    // the entry in place, though the draft is still saved.
                    if (file.exists()) {
                        file.delete();
                        activity.currentClip.deleteVoice();
                        activity.recordSeekBar.setProgress(0, true);
                        activity.titleText.setText("00:00:00");
                        activity.addVoiceButton
                                .setVisibility(View.VISIBLE);
                        activity.editVoiceButton
                                .setVisibility(View.GONE);
                    }
                }
                // refreshPending makes the next play seek back to the clip start.
                activity.refreshPending = true;
                VideoEditorApplication.getInstance().getDraftBoxHandler().setDraftBoxData(activity.mediaDatabase, null, null, false);
                VideoEditorApplication.getInstance().getDraftBoxHandler().saveDraftBoxData(null, false, false);
            }
            activity.deleteVoiceButton.setVisibility(View.GONE);
        }
    }
}
