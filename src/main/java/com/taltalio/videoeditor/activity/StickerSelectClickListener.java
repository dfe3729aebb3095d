/*
 * Click handler that selects the sticker behind an effect slot: it finds the sticker at the slot's
 * midpoint time, shows the range bar over the slot's screen span, removes the slot from the edit
 * view, moves rendering to that time and dismisses the dialog.
 */
package com.taltalio.videoeditor.activity;

import android.app.Dialog;
import android.view.View;

import com.taltalio.videoeditor.tool.EffectSlot;

import org.xvideo.videoeditor.database.VideoEditData;

class StickerSelectClickListener implements View.OnClickListener {
    final EditorActivity activity;
    private final EffectSlot info;
    private final Dialog dialog;
    StickerSelectClickListener(EditorActivity babyActivity,EffectSlot info,Dialog dialog){
        this.activity = babyActivity;
        this.info = info;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        float start = info.startTime;
        float end = info.startTime + info.duration;
        // Midpoint in milliseconds by integer division; e.g. startTime 1000 and endTime 3000 give
        // 2000, looked up as 2.0 seconds.
        int time = (info.startTime + info.endTime) / 2;

        activity.currentSticker = activity.currentClip.findStickerEntity(time / 1000.0f);
        activity.stickerRangeSeekBar.setNormalizedRange(
                activity.stickerRangeSeekBar.screenToNormalized(info.x),
                activity.stickerRangeSeekBar.screenToNormalized(info.x + info.width));
        activity.stickerRangeSeekBar.setVisibility(View.VISIBLE);
        activity.currentStickerEditView.removeSlot(info);
        activity.glView.setRenderTime(activity.clipStartSeconds + time / 1000.0f);

        // Only video clips are seeked, to the clip's start offset turned from seconds into
        // milliseconds plus the midpoint.
        if(activity.currentClip.mediaType == VideoEditData.VIDEO_TYPE)
            activity.glView.seekVideo((int) (activity.clipStartOffset * 1000) + time);

        dialog.dismiss();
    }
}
