package com.taltalio.videoeditor.activity;

import org.xvideo.videoeditor.database.VideoEditData;

class ResetTransitionRunnable implements Runnable {
    final PlaybackHandler owner;

    ResetTransitionRunnable(PlaybackHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Ends the one-clip preview, and clears the busy flag that makes ItemSelectListener ignore
        // transition picks.
        EditorActivity.isClipPreview = false;
        EditorActivity.isBusy = false;
        // Only for video clips, once the render time is at least one second past the clip start.
        if (owner.editorActivity.renderTime >= owner.editorActivity.clipStartSeconds + 1.0f && owner.editorActivity.currentClip.mediaType == VideoEditData.VIDEO_TYPE) {
            owner.editorActivity.glView.setAllTransOnlyShowIndex(-1);
        }
    }
}
