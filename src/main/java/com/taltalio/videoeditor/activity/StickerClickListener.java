/*
 * Opens the sticker editing panel. It stops playback, resets the edit state, switches currentPanel
 * to the sticker mode and binds that panel's listeners. It then records where the current clip
 * begins on the render timeline (clipStartSeconds) and its trim start (clipStartOffset). The
 * sticker listeners add these to sticker times when they seek the render and the video. Finally it
 * posts message 34 to messageHandler.
 */
package com.taltalio.videoeditor.activity;

import android.os.Message;
import android.view.View;

import org.xvideo.videoeditor.database.VideoEditData;

import com.taltalio.videoeditor.tool.Logger;
import com.umeng.analytics.MobclickAgent;

final class StickerClickListener implements View.OnClickListener {

    final EditorActivity activity;

    StickerClickListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MobclickAgent.onEvent(activity, "CLICK_EDITOR_SCREEN_STICKER");

        activity.glView.setAllTransOnlyShowIndex(1);
        if (activity.glView.isPlaying()) {
            activity.stopPlayback();
        }

        Logger.log("Sticker", "ln_top_sticker.setOnClickListener");
        activity.resetEditState(-1);

        activity.currentPanel = EditMode.sticker;
        activity.bindPanelListeners(activity.currentPanel);

        // Calculate the effective start time for the current clip,
        // adjusting for transitions and trim start offset.
        float transOffset = 0.0f;
        // The transition duration counts only for a clip after the first whose transition id is
        // above 0.
        if (activity.currentClip != null && activity.currentClip.index > 0
                && activity.currentClip.fxTransEntityNew.transId > 0) {
            transOffset = activity.currentClip.fxTransEntityNew.duration;
        }
        // Example: the clip under the current render time starts at 10.0 s and has a 1.0 s
        // transition, so clipStartSeconds becomes 11.0.
        activity.clipStartSeconds = transOffset
                + activity.glRenderer.getClipStart(activity.glRenderer.getClipIndexByTime(activity.glView.getRenderTime()));
        // Only video clips get a trim offset; the trim start is divided by 1000, so 2500 becomes
        // 2.5 s, and image clips use 0.
        if (activity.currentClip.mediaType == VideoEditData.VIDEO_TYPE) {
            activity.clipStartOffset = activity.currentClip.getTrimStartTime() / 1000.0f;
        } else {
            activity.clipStartOffset = 0.0f;
        }

        Logger.log("Sticker", " clipIndexStartTime: " + activity.clipStartSeconds
                + "clipIndexStartTrimTime: " + activity.clipStartOffset);

        // If the current clip has no stickers yet, seek to the start of this clip first.
        if (activity.currentClip != null
                && activity.currentClip.getStickerList() != null
                && activity.currentClip.getStickerList().size() > 0) {
            // When stickers exist, the render position stays where it is; both branches post the
            // same message code.
            Message sticker_refresh = new Message();
            sticker_refresh.what = 34;
            activity.messageHandler.sendMessage(sticker_refresh);
        } else {
            activity.glView.setRenderTime(activity.clipStartSeconds);
            Message msg_refresh = new Message();
            msg_refresh.what = 34;
            activity.messageHandler.sendMessage(msg_refresh);
        }
    }
}
