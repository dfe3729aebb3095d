/*
 * Posted when a recording starts. While voiceOnly is set, it rewinds the preview and video to the
 * clip start and plays the video muted alongside the recording.
 */
package com.taltalio.videoeditor.activity;

class RecordStartRunnable implements Runnable {
    final RecordTouchListener owner;

    RecordStartRunnable(RecordTouchListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.activity.voiceOnly) {
            owner.activity.glView.setRenderTime(owner.activity.clipStartSeconds);
            owner.activity.glView.seekVideo((int) (1000 * owner.activity.clipStartOffset));
            owner.activity.glView.resume();
            owner.activity.glView.setVideoMuteExt(true);
        }
    }
}
