/*
 * Toggles looping for the current background music and shows the new flag as the loop button's
 * selected state. The entity is then written back to the media database, which is handed to the
 * draft box handler and saved as a draft. Nothing happens when no BGM is set.
 */
package com.taltalio.videoeditor.activity;

import android.view.View;

import com.taltalio.videoeditor.VideoEditorApplication;

import org.xvideo.videoeditor.database.SoundEntity;

/**
 * BGM区域循环播放按钮监听器
 *
 */
class BgmLoopClickListener implements View.OnClickListener {

    final MusicActivity activity;

    BgmLoopClickListener(MusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SoundEntity bgmEntity = activity.mediaDatabase.getBGM();
        if (bgmEntity != null) {
            bgmEntity.isLoop = !bgmEntity.isLoop;
            activity.loopButton.setSelected(bgmEntity.isLoop);
            // updateBGM runs before the draft box copy, so the saved draft carries the toggled
            // flag.
            activity.mediaDatabase.updateBGM(bgmEntity);
            VideoEditorApplication.getInstance().getDraftBoxHandler()
                    .setDraftBoxData(activity.mediaDatabase, null, null, false);
            VideoEditorApplication.getInstance().getDraftBoxHandler().saveDraftBoxData(null, false, false);
        }
    }
}
