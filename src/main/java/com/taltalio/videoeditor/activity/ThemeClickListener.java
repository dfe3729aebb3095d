/*
 * Opens the theme panel. It pauses a running preview, resets edit state, switches the panel label
 * and moves the preview to the start of the clip under the render position. It also records that
 * clip's trim offset, sends message 40 and clears the new-theme badge.
 */
package com.taltalio.videoeditor.activity;

import android.os.Message;
import android.view.View;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.tool.EditorPrefs;
import com.taltalio.videoeditor.tool.Logger;

import org.xvideo.videoeditor.database.VideoEditData;

/**
 * 动画按钮点击监听器
 */
class ThemeClickListener implements View.OnClickListener {
    final EditorActivity activity;

    ThemeClickListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.glView.setAllTransOnlyShowIndex(1);

        if (activity.glView.isPlaying()) {
            activity.pausePreview();
        }
        Logger.debug("theme", "ln_top_theme.setOnClickListener");
        activity.resetEditState(-1);
        activity.currentPanel = EditMode.theme;
        activity.updateClipLabel(activity.currentPanel);
        activity.clipStartSeconds = activity.glRenderer.getClipStart(activity.glRenderer.getClipIndexByTime(activity.glView.getRenderTime()));
        // currentClip must be non-null here. A video's trim start is taken in seconds, so 800 ms
        // gives 0.8; images use 0.
        if (activity.currentClip.mediaType == VideoEditData.VIDEO_TYPE) {
            activity.clipStartOffset = activity.currentClip.getTrimStartTime()
                    / 1000.0f;
        } else {
            activity.clipStartOffset = 0;
        }
        Logger.debug("theme", " clipIndexStartTime: " + activity.clipStartSeconds
                + "clipIndexStartTrimTime: "
                + activity.clipStartOffset);
        // Only the render time moves; the video itself is not seeked to clipStartOffset here.
        activity.glView.setRenderTime(activity.clipStartSeconds);
        Message msg = new Message();

        msg.what = 40;
        activity.messageHandler.sendMessage(msg);
        // When hasNewTheme is set, the new-theme badge is hidden and the stored flag is cleared so
        // it stays hidden.
        if (activity.hasNewTheme) {
            activity.newThemeIcon.setVisibility(View.GONE);
            EditorPrefs.setThemeNewFlag(EditorActivity.appContext,
                    false);
        }

        // If the view is still playing, it is paused and its play state reset, the audio service
        // is paused and voice playback stopped. The play button then gets its play image back.
        if (activity.glView.isPlaying()) {
            activity.glView.pause();
            activity.glView.resetPlayState();
            if (activity.audioService != null) {
                activity.audioService.pause();
            }
            activity.stopPlayback();
            activity.playButton
                    .setBackgroundResource(R.drawable.btn_preview_play_select);
        }
    }
}
