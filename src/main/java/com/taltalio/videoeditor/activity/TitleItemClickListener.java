/*
 * Applies the title picked at a list position. It logs analytics, stores the title entity in the
 * project and applies its transition. It then stops preview and voice playback, restarts
 * background audio if the service is bound, rewinds to 0 and sends message 41.
 */
package com.taltalio.videoeditor.activity;

import android.os.Message;
import android.view.View;

import com.taltalio.videoeditor.core.ExportResultSaver;
import com.taltalio.videoeditor.tool.ItemClickCallback;
import com.taltalio.videoeditor.tool.Logger;

import org.xvideo.videoeditor.database.FxTitleEntity;
import com.umeng.analytics.MobclickAgent;

/**
 * 字幕选择监听器
 */
class TitleItemClickListener implements ItemClickCallback {
    final EditorActivity activity;

    TitleItemClickListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, final int position) {
        // position indexes both themeClickEvents and the title table, so both must cover every
        // list position.
        MobclickAgent.onEvent(activity,
                activity.themeClickEvents[position]);
        final FxTitleEntity titleId = ExportResultSaver.getTitleEntity(position);
        Logger.debug("",
                "TitleEntityPosition is" + position);

        // The title is stored in the project before applyTitleTransition runs with it.
        activity.mediaDatabase.setTitleEntity(titleId);
        activity.applyTitleTransition(titleId, true);

        if (activity.glView.isPlaying()) {

            activity.glView.pause();
            activity.glView.resetPlayState();
        }
        if (activity.audioService != null) {
            activity.startBackgroundAudio();
        }
        activity.stopPlayback();
        // Rendering restarts from time 0, whether or not the preview was playing.
        activity.glView.setRenderTime(0.0f);

        Message msg = new Message();
        msg.what = 41;
        activity.messageHandler.sendMessage(msg);
    }
}
