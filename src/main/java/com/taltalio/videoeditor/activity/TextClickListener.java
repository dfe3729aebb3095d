/*
 * Sets up the text panel the same way the sticker button sets up the sticker panel. It stops
 * playback, resets the edit state and binds the text mode's listeners. It records clipStartSeconds
 * and clipStartOffset from the render time, the transition and the trim start. Then it posts
 * message 11, first moving the render time to the clip start when there is no text yet.
 */
package com.taltalio.videoeditor.activity;

import android.os.Message;
import android.view.View;

import org.xvideo.videoeditor.database.VideoEditData;

import com.taltalio.videoeditor.tool.Logger;

/**
 * Opens the text panel like the sticker button. It also sets the static isTextEditing and
 * rangeSeekLocked flags.
 */
final class TextClickListener implements View.OnClickListener {

    final EditorActivity activity;

    TextClickListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Logger.log("cxs", "ln_top_text");

        activity.glView.setAllTransOnlyShowIndex(1);
        if (activity.glView.isPlaying()) {
            activity.stopPlayback();
        }

        // Both flags are static, so they are set on the class and not on this activity instance.
        EditorActivity.isTextEditing = true;
        EditorActivity.rangeSeekLocked = true;
        activity.resetEditState(-1);
        activity.currentPanel = EditMode.text;
        activity.bindPanelListeners(activity.currentPanel);

        float transOffset = 0.0f;
        // Only a clip after the first with a transition id above 0 adds the transition duration;
        // 10.0 s plus a 1.0 s transition gives 11.0.
        if (activity.currentClip != null && activity.currentClip.index > 0
                && activity.currentClip.fxTransEntityNew.transId > 0) {
            transOffset = activity.currentClip.fxTransEntityNew.duration;
        }
        activity.clipStartSeconds = transOffset
                + activity.glRenderer.getClipStart(activity.glRenderer.getClipIndexByTime(activity.glView.getRenderTime()));

        // Only video clips have a trim offset; a null clip or an image clip gets 0.
        if (activity.currentClip != null && activity.currentClip.mediaType == VideoEditData.VIDEO_TYPE) {
            activity.clipStartOffset = activity.currentClip.getTrimStartTime() / 1000.0f;
        } else {
            activity.clipStartOffset = 0.0f;
        }

        Logger.log("Record", "Text music_set clipIndexStartTime: " + activity.clipStartSeconds);
        Logger.log("Record", "Text clipIndexStartTrimTime: " + activity.clipStartOffset);
        Logger.log("Record", "Text mCurClip.getTrimStartTime: " + activity.currentClip.getTrimStartTime() / 1000.0f);

        // A null current clip takes the seek-to-start branch as well; both branches post the same
        // message code.
        if (activity.currentClip == null || activity.currentClip.getTextList() == null
                || activity.currentClip.getTextList().size() <= 0) {
            activity.glView.setRenderTime(activity.clipStartSeconds);
            Message msg = new Message();
            msg.what = 11;
            activity.messageHandler.sendMessage(msg);
        } else {
            Message msg = new Message();
            msg.what = 11;
            activity.messageHandler.sendMessage(msg);
        }
    }
}
