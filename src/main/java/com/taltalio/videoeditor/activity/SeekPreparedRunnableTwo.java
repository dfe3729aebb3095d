/*
 * Seeks the preview video to its stored seconds value, converted to milliseconds with 10 added. It
 * differs from the first seek runnable only in its log text.
 */
package com.taltalio.videoeditor.activity;

import com.taltalio.videoeditor.tool.Logger;

class SeekPreparedRunnableTwo implements Runnable {
    private final float seekSeconds;
    final PlaybackHandler owner;

    SeekPreparedRunnableTwo(PlaybackHandler owner, float seekSeconds) {
        this.owner = owner;
        this.seekSeconds = seekSeconds;
    }

    @Override
    public void run() {
        Logger.debug("Seek",
                "seekVideo EditorActivity.EditorActivityStatesEntity.FX_STATE_PLAY_VIDEO_PREPARED 2: ~");
        // For example, 1.25 s seeks to 1260. A negative seekSeconds passes through unchanged apart
        // from the added 10.
        owner.editorActivity.glView.seekVideo(
                (int) (seekSeconds * 1000) + 10);
    }
}
