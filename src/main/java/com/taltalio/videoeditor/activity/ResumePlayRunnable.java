/*
 * Posted by the playback handler to resume the preview. It limits transition display, restores the
 * render time and video position, and resumes the view. It then restarts background audio and
 * stops voice playback.
 */
package com.taltalio.videoeditor.activity;

import com.taltalio.videoeditor.tool.Logger;

class ResumePlayRunnable implements Runnable {
    final PlaybackHandler owner;

    ResumePlayRunnable(PlaybackHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.editorActivity.glView.setAllTransOnlyShowIndex(1);

        // Restores the render time from trimClipStart, then seeks the video to the clip's trim start
        // in milliseconds.
        owner.editorActivity.glView.setRenderTime(owner.editorActivity.trimClipStart);
        // Without a current clip the video is not seeked and continues from its present position.
        if (owner.editorActivity.currentClip != null) {
            Logger.debug("Seek",
                    "seekVideo EditorActivity.EditorActivityStatesEntity.FX_STATE_PLAY_VIDEO_TRIM_OK: ~");
            owner.editorActivity.glView.seekVideo(
                    owner.editorActivity.currentClip.getTrimStartTime());
        }

        owner.editorActivity.glView.resume();

        owner.editorActivity.startBackgroundAudio();
        owner.editorActivity.stopPlayback();
    }
}
