/*
 * Reacts to record bar events while no recording runs, and each event stores its progress as the
 * seek offset. State 0 stops playback; state 1 plays the clip with its voice from that offset;
 * state 2 seeks the preview there for media type 0. Every path returns false.
 */
package com.taltalio.videoeditor.activity;

import android.view.View;

import com.taltalio.videoeditor.tool.Logger;
import com.taltalio.videoeditor.tool.RecordStateListener;

import org.xvideo.videoeditor.database.VoiceEntity;

class RecordStateCallback implements RecordStateListener {
    final EditorActivity activity;

    RecordStateCallback(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onRecordStateChanged(float progress, int state) {
        // During a recording (voiceOnly), events are ignored and the offset is left unchanged.
        if (!activity.voiceOnly) {
            // progress is kept in recordSeekOffset as seconds past the clip start.
            activity.recordSeekOffset = progress;
            switch (state) {
                case 0:
                    activity.stopPlayback();
                    break;
                case 1:
                    activity.inRecordMode = true;
                    activity.confirmButton.setVisibility(View.GONE);
                    // Clamping stops a negative progress from seeking before the clip start.
                    if (activity.recordSeekOffset < 0.0f) {
                        activity.recordSeekOffset = 0.0f;
                    }
                    activity.glView.setRenderTime(activity.clipStartSeconds
                            + activity.recordSeekOffset);
                    // The target is trim offset plus progress in milliseconds, so 0.5 s and 2 s
                    // give 2500. The offset is reset to 0 once used.
                    activity.glView.seekVideo(
                            (int) ((activity.clipStartOffset * 1000.0f) + (activity.recordSeekOffset * 1000.0f)));
                    activity.recordSeekOffset = 0.0f;
                    VoiceEntity vclipVoiceEntity = activity.currentClip
                            .findVoice();
                    activity.playVoiceClip(vclipVoiceEntity, activity.currentClip.f_voice);
                    Logger.debug("EditorActivity recordplay",
                            "mCurClip:" + activity.currentClip.index);
                    Logger.debug("Record", "myView.getRenderTime:"
                            + activity.glView.getRenderTime());
                    activity.glView.resume();
                    break;
                case 2:
                    // Only media type 0 is seeked here. recordSeekOffset keeps the progress, so a
                    // later play with refreshPending set starts from that point.
                    if (activity.mediaDatabase.getCurrentClip().mediaType == 0) {
                        activity.glView.setRenderTime(activity.clipStartSeconds
                                + activity.recordSeekOffset);
                        activity.glView.seekVideo((int) ((activity.clipStartOffset * 1000.0f) + (activity.recordSeekOffset * 1000.0f)));
                    }
                    break;
            }
            return false;
        }
        return false;
    }

}
