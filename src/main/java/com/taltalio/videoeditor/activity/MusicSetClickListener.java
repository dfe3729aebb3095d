/*
 * Opens the music and voice setting panel. It switches editor state and panel, finds the start of
 * the clip under the preview, and selects that clip if none is chosen. It then seeks the preview
 * and video to the clip start and posts a runnable that shows the voice guide. clipStartSeconds
 * and clipStartOffset, set here, are read later by the recording listeners.
 */
package com.taltalio.videoeditor.activity;

import android.view.View;

import com.taltalio.videoeditor.tool.Logger;

import org.xvideo.videoeditor.database.VideoEditData;

class MusicSetClickListener implements View.OnClickListener {
    final EditorActivity activity;

    MusicSetClickListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.glView.setAllTransOnlyShowIndex(1);
        activity.setEditorState(7);
        // clipStartSeconds is the timeline time at which the clip under the render position
        // begins.
        activity.clipStartSeconds = activity.glRenderer.getClipStart(activity.glRenderer.getClipIndexByTime(activity.glView.getRenderTime()));
        activity.resetEditState(-1);
        activity.currentPanel = EditMode.music_set;
        activity.updateClipLabel(activity.currentPanel);
        if (activity.currentClip == null) {
            int pos = activity.glRenderer.getClipIndexByTime(activity.glView.getRenderTime());
            activity.selectClip(pos, true);
        }
        // A video's offset is its trim start in seconds, so 1500 ms becomes 1.5. Images start at
        // 0.
        if (activity.currentClip.mediaType == VideoEditData.VIDEO_TYPE) {
            activity.clipStartOffset = activity.currentClip.getTrimStartTime()
                    / 1000.0f;
        } else {
            activity.clipStartOffset = 0;
        }
        Logger.debug("Record", "music_set clipIndexStartTime: "
                + activity.clipStartSeconds);
        Logger.debug("Record", "clipIndexStartTrimTime: "
                + activity.clipStartOffset);
        Logger.debug("Record", "mCurClip.getTrimStartTime: "
                + (activity.currentClip.getTrimStartTime() / 1000.0f));
        activity.glView.setRenderTime(activity.clipStartSeconds);
        // The video seek takes milliseconds, so the offset is scaled back by 1000.
        activity.glView.seekVideo((int) (1000 * activity.clipStartOffset));

        // refreshPending tells RecordPlayClickListener to seek to the clip start before playing.
        activity.refreshPending = true;
        activity.uiHandler2.post(new MusicSetRunnable(this));
    }
}
