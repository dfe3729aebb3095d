/*
 * Clears the background music on click: the info panel is swapped for the empty panel, the
 * activity's cached BGM name, author and source are reset, and any BGM entry is removed from the
 * activity's media database.
 */
package com.taltalio.videoeditor.activity;

import android.view.View;

import org.xvideo.videoeditor.database.SoundEntity;

/**
 * BGM区域删除按钮监听器
 *
 */
class BgmDeleteClickListener implements View.OnClickListener {

    final MusicActivity activity;

    BgmDeleteClickListener(MusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.bgmInfoLayout.setVisibility(View.GONE);
        activity.bgmEmptyLayout.setVisibility(View.VISIBLE);
        // These fields are cleared even when the database holds no BGM, so the screen always ends
        // in the empty state.
        activity.bgmName = "";
        activity.bgmAuthor = "";
        activity.bgmSource = "";
        SoundEntity bgmEntity = activity.mediaDatabase.getBGM();
        if (bgmEntity != null) {
            activity.mediaDatabase.deleteBGM(bgmEntity);
        }
    }
}
