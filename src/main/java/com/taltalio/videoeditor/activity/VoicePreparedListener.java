/*
 * Once the voice player is prepared, seeks it to where the render clock stands inside the current
 * clip and starts it, so the voice stays in step with the picture being played.
 */
package com.taltalio.videoeditor.activity;

import android.media.MediaPlayer;

class VoicePreparedListener implements MediaPlayer.OnPreparedListener {
    final EditorActivity activity;

    VoicePreparedListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        int clipIndex = activity.glRenderer.getClipIndexByTime(activity.glView.getRenderTime());
        // The clip start is written to the activity field rather than a local and is then used for
        // the offset below.
        activity.clipStartSeconds = activity.glRenderer.getClipStart(clipIndex);
        // Offset into the current clip in ms: render time 12.5 s with clip start 10 s gives 2500.
        int time = (int) ((activity.glView.getRenderTime() - activity.clipStartSeconds) * 1000.0f);
        activity.voicePlayer.seekTo(time);
        activity.voicePlayer.start();
    }
}
