/*
 * Seeks the preview video to a stored time in seconds, converted to milliseconds with 10 added.
 */
package com.taltalio.videoeditor.activity;

import com.taltalio.videoeditor.tool.Logger;

class SeekPreparedRunnableOne implements Runnable {
    private final float seekSeconds;
    final PlaybackHandler owner;

    SeekPreparedRunnableOne(PlaybackHandler owner, float seekSeconds) {
        this.owner = owner;
        this.seekSeconds = seekSeconds;
    }

    @Override
    public void run() {
        Logger.debug("Seek",
                "seekVideo EditorActivity.EditorActivityStatesEntity.FX_STATE_PLAY_VIDEO_PREPARED 1: ~");
        // For example, 2.5 s seeks to 2510. The cast truncates first, so 2.0004 s gives 2010.
        owner.editorActivity.glView.seekVideo(
                (int) (seekSeconds * 1000) + 10);
    }
}
