/*
 * Plays back the current clip with its recorded voice, but only while no recording runs. It enters
 * play mode, hides the confirm button and may seek the preview to the clip start plus the last
 * record position. It then plays the clip's voice at the clip's voice volume and resumes the
 * unmuted preview.
 */
package com.taltalio.videoeditor.activity;

import android.view.View;

import com.taltalio.videoeditor.tool.Logger;

import org.xvideo.videoeditor.database.VoiceEntity;

class RecordPlayClickListener implements View.OnClickListener {
    final EditorActivity activity;

    RecordPlayClickListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // voiceOnly is true during a recording, so clicks then do nothing.
        if (!activity.voiceOnly) {
            activity.inRecordMode = true;
            activity.confirmButton.setVisibility(View.GONE);
            // Negative offsets are clamped to 0, so the seek never lands before the clip start.
            if (activity.recordSeekOffset < 0.0f) {
                activity.recordSeekOffset = 0.0f;
            }
            // The preview moves to clip start plus recordSeekOffset only when refreshPending is
            // set; otherwise play resumes from where it is.
            if (activity.refreshPending) {
                activity.glView.setRenderTime(activity.clipStartSeconds
                        + activity.recordSeekOffset);
                // The video seek is in milliseconds: a 1.5 s trim offset and a 2 s record offset
                // seek to 3500. The offset is then zeroed, so a later play does not add it again.
                activity.glView.seekVideo((int) (activity.clipStartOffset * 1000.0f + activity.recordSeekOffset * 1000.0f));
                activity.recordSeekOffset = 0.0f;
            }
            VoiceEntity vclipVoiceEntity = activity.currentClip
                    .findVoice();
            activity.playVoiceClip(vclipVoiceEntity, activity.currentClip.f_voice);
            Logger.debug("EditorActivity recordplay", "mCurClip:"
                    + activity.currentClip.index);
            Logger.debug("Record",
                    "myView.getRenderTime:" + activity.glView.getRenderTime());
            activity.glView.setVideoMuteExt(false);
            activity.glView.resume();
            activity.addClipButton.setVisibility(View.GONE);
        }
    }
}
