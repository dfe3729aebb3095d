/*
 * Click handler that flips the mute flag of the media database's current clip and then refreshes
 * the volume button from the new value.
 */
package com.taltalio.videoeditor.activity;

import android.view.View;

import org.xvideo.videoeditor.database.MediaClip;

class MuteClickListener implements View.OnClickListener {
    final EditorActivity activity;

    MuteClickListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MediaClip clip = activity.mediaDatabase.getCurrentClip();
        clip.isMute = !clip.isMute;
        activity.updateVolumeButton(clip.isMute, true);
    }
}
