/*
 * Completion listener for the EditorActivity's voice player that stops the player once its track
 * reaches the end.
 */
package com.taltalio.videoeditor.activity;

import android.media.MediaPlayer;

class VoiceCompletionListener implements MediaPlayer.OnCompletionListener {
    final EditorActivity activity;

    VoiceCompletionListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // After stop the player must be prepared again before it can restart.
        mp.stop();
    }
}
