/*
 * Connects the activity to the audio service. On connect it stores the service, sets its volume
 * from the project's music level, aligns it with the preview position and starts it. On disconnect
 * it clears the reference, so callers must check for null.
 */
package com.taltalio.videoeditor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class EditorServiceConnection implements ServiceConnection {
    final EditorActivity activity;

    EditorServiceConnection(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.audioService = ((AudioBinder) service).getService();
        if (activity.audioService != null) {
            // The same f_music value is passed for both volume arguments.
            activity.audioService.setVolume(activity.mediaDatabase.f_music,
                    activity.mediaDatabase.f_music);
            if (activity.glView != null) {
                // Render time is in seconds, so it is scaled to milliseconds: 3.2 s seeks to 3200.
                // The view's playing flag is passed along.
                activity.audioService.seekTo(
                        (int) (activity.glView.getRenderTime() * 1000),
                        activity.glView.isPlaying());
            }
            activity.audioService.start();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.audioService = null;
    }
}
