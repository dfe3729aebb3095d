/*
 * Starts playback once the player is ready. It records the duration, the prepared flag and the
 * path that was loaded, so the activity knows what is playing.
 */
package com.taltalio.videoeditor.activity;

import android.media.MediaPlayer;

class MusicPreparedListener implements MediaPlayer.OnPreparedListener {

    final MusicActivity activity;

    private final String path;

    MusicPreparedListener(MusicActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    public void onPrepared(MediaPlayer mp) {
        activity.mediaPlayer.start();
        activity.duration = activity.mediaPlayer.getDuration();
        activity.isPrepared = true;
        activity.currentPath = path;
    }
}
