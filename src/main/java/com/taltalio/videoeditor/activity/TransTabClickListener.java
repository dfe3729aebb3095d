/*
 * Opens the transition panel with the same steps as the theme tab. It pauses, resets edit state,
 * selects the panel and seeks the preview to the current clip's start. It then records that clip's
 * trim offset and sends message 38.
 */
package com.taltalio.videoeditor.activity;

import android.os.Message;
import android.view.View;

import com.taltalio.videoeditor.tool.Logger;

import org.xvideo.videoeditor.database.VideoEditData;

/**
 * 过渡效果选项卡点击监听器
 */
class TransTabClickListener implements View.OnClickListener {
    final EditorActivity activity;

    TransTabClickListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.glView.setAllTransOnlyShowIndex(1);

        if (activity.glView.isPlaying()) {
            activity.pausePreview();
        }

        Logger.debug("trans", "ln_top_trans.setOnClickListener");

        activity.resetEditState(-1);
        activity.currentPanel = EditMode.trans;
        activity.updateClipLabel(activity.currentPanel);
        activity.clipStartSeconds = activity.glRenderer.getClipStart(activity.glRenderer.getClipIndexByTime(activity.glView.getRenderTime()));
        // currentClip must be non-null. A video's 2000 ms trim start gives an offset of 2.0 s;
        // other media use 0.
        if (activity.currentClip.mediaType == VideoEditData.VIDEO_TYPE) {
            activity.clipStartOffset = activity.currentClip.getTrimStartTime()
                    / 1000.0f;
        } else {
            activity.clipStartOffset = 0;
        }
        Logger.debug("trans",
                " clipIndexStartTime: " + activity.clipStartSeconds
                        + "clipIndexStartTrimTime: "
                        + activity.clipStartOffset);
        // Only the render time moves; clipStartOffset is just stored for later seeks.
        activity.glView.setRenderTime(activity.clipStartSeconds);

        Message msg = new Message();
        msg.what = 38;
        activity.messageHandler.sendMessage(msg);
    }
}
