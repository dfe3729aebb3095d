/*
 * Plays the current background music: its path is passed to the activity, a MusicPlayerController
 * is built on first use and kept in the activity, and the controller is then prepared and shown.
 * Without a BGM the click does nothing.
 */
package com.taltalio.videoeditor.activity;

import android.view.View;

import com.taltalio.videoeditor.util.MusicPlayerController;

import org.xvideo.videoeditor.database.SoundEntity;

/**
 * BGM区域播放按钮监听器
 *
 */
class BgmPlayClickListener implements View.OnClickListener {

    final MusicActivity activity;

    BgmPlayClickListener(MusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SoundEntity bgmEntity = activity.mediaDatabase.getBGM();
        if (bgmEntity != null) {
            activity.setBgmPath(bgmEntity.path);
            // The controller is created only once and reused on later clicks, and prepare is
            // called on every click after the new path is set.
            if (activity.playerController == null) {
                activity.playerController = new MusicPlayerController(activity, activity.mediaPlayer, activity, activity.mediaDatabase);
            }
            activity.playerController.prepare();
            activity.playerController.show();
        }
    }
}
