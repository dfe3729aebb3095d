/*
 * Handles touches on the sticker range view. A release within 10 px of the press counts as a tap.
 * A tap on an existing slot turns the selection being edited back into a slot and makes the tapped
 * sticker current. It also seeks render and video to the middle of the tapped sticker. A longer
 * drag with a current sticker instead seeks to the edge that RangeChangeListener last moved. The
 * event is never consumed.
 */
package com.taltalio.videoeditor.activity;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import org.xvideo.videoeditor.database.VideoEditData;

import com.taltalio.videoeditor.tool.EffectSlot;
import com.taltalio.videoeditor.tool.Logger;
import com.taltalio.videoeditor.tool.TokenItem;

final class TextRangeTouchListener implements View.OnTouchListener {

    final EditorActivity activity;

    TextRangeTouchListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The press x is kept in the field stickerRotation until release.
                activity.stickerRotation = event.getX();
                break;

            case MotionEvent.ACTION_UP:
                // Under 10 px of movement is a tap; more is handled after this block as the end of
                // a handle drag.
                if (Math.abs(event.getX() - activity.stickerRotation) < 10) {
                    if (activity.currentStickerEditView == null) {
                        break;
                    }
                    if (activity.currentStickerEditView.isAdding()) {
                        break;
                    }
                    // findSlotAt returns the slot under the tap, or null when the tap misses every
                    // slot.
                    activity.toolPanel = (EffectSlot) activity.currentStickerEditView.findSlotAt(event.getX());
                    if (activity.toolPanel != null) {
                        activity.lastSelectedIndex = 0;
                        activity.lastStickerIndex = 0;

                        // Screen x positions of the bar's current thumbs become the new slot's
                        // edges and the current sticker's from_x and end_x.
                        float fromX = activity.stickerRangeSeekBar.normalizedToScreen(
                                activity.stickerRangeSeekBar.valueToNormalized(activity.stickerRangeSeekBar.getSelectedMinValue()));
                        float endX = activity.stickerRangeSeekBar.normalizedToScreen(
                                activity.stickerRangeSeekBar.valueToNormalized(activity.stickerRangeSeekBar.getSelectedMaxValue()));

                        if (activity.currentSticker != null) {
                            activity.currentSticker.from_x = fromX;
                            activity.currentSticker.end_x = endX;
                        }

                        int startTime = (int) (activity.totalDuration * (activity.stickerRangeSeekBar.getSelectedMinValue().floatValue() / 100.0f));
                        int endTime = (int) (activity.totalDuration * (activity.stickerRangeSeekBar.getSelectedMaxValue().floatValue() / 100.0f));

                        EffectSlot newSlot = new EffectSlot(
                                EditorActivity.appContext,
                                fromX, endX, startTime, endTime,
                                EditorActivity.screenHeight);

                        activity.currentStickerEditView.setpadding(activity.stickerRangeSeekBar.getpadding());
                        // Adds a slot for the span that was being edited, before the tapped slot
                        // leaves the timeline for editing.
                        activity.currentStickerEditView.addSlot(newSlot);

                        // The swap to the tapped sticker runs only when a sticker was being
                        // edited; otherwise just the new slot is added.
                        if (activity.currentSticker != null) {
                            activity.currentSticker.startTime = startTime / 1000.0f;
                            activity.currentSticker.endTime = endTime / 1000.0f;
                            float startX = activity.toolPanel.x;
                            float endX2 = activity.toolPanel.x + activity.toolPanel.width;
                            // Captures the tapped slot's span and midpoint before it is removed:
                            // 4000 and 6000 ms give 5000.
                            int mid = (activity.toolPanel.startTime + activity.toolPanel.endTime) / 2;
                            activity.currentStickerEditView.removeSlot(activity.toolPanel);
                            // The tapped sticker is found at the midpoint in seconds and becomes
                            // current; its token is selected by the same time.
                            activity.currentSticker = activity.currentClip.findStickerEntity(mid / 1000.0f);
                            if (activity.currentSticker != null) {
                                if (activity.stickerPuzzleView != null
                                        && activity.stickerPuzzleView.getTokenList() != null) {
                                    activity.stickerPuzzleView.getTokenList().selectByTime(1, mid);
                                    TokenItem tokenItem = activity.stickerPuzzleView.getTokenList().getSelectedToken();
                                    if (tokenItem != null) {
                                        tokenItem.setActive(false);
                                    }
                                    activity.stickerPuzzleView.postInvalidate();
                                }
                                activity.stickerRangeSeekBar.setVisibility(View.VISIBLE);
                                activity.stickerRangeSeekBar.setNormalizedRange(
                                        activity.stickerRangeSeekBar.screenToNormalized(startX),
                                        activity.stickerRangeSeekBar.screenToNormalized(endX2));
                                Message msg = new Message();
                                msg.what = 33;
                                activity.messageHandler.sendMessage(msg);

                                // Example: mid 5000 with clipStartSeconds 11.0 gives render time
                                // 16.0; a 2.5 s trim seeks video to 7500 ms.
                                float renderTime = mid / 1000.0f + activity.clipStartSeconds;
                                activity.glView.setRenderTime(renderTime);

                                if (activity.currentClip.mediaType == VideoEditData.VIDEO_TYPE) {
                                    int trimStart = (int) (activity.clipStartOffset * 1000.0f);
                                    activity.glView.seekVideo(mid + trimStart);
                                }
                            }
                        }
                    }
                    // A tap never falls through to the drag-end seek below.
                    break;
                }

                if (activity.currentSticker != null) {
                    Message msg2 = new Message();
                    msg2.what = 33;
                    activity.messageHandler.sendMessage(msg2);

                    float seekTime;
                    // Seeks 5 ms inside the dragged edge so the frame shown lies within the
                    // sticker: start 4.0 gives 4.005.
                    if (activity.draggedHandle == 0) {
                        seekTime = activity.currentSticker.startTime + 0.005f;
                    } else {
                        seekTime = activity.currentSticker.endTime - 0.005f;
                    }

                    // Render time is the clip start plus the sticker time: 11.0 + 4.005 = 15.005.
                    float renderTime = activity.clipStartSeconds + seekTime;
                    activity.glView.setRenderTime(renderTime);

                    if (activity.currentClip.mediaType == VideoEditData.VIDEO_TYPE) {
                        int trimStart = (int) (activity.clipStartOffset * 1000.0f);
                        int renderTimeMs = (int) (seekTime * 1000.0f);
                        // The video seek is in ms from the untrimmed start: trim 2500 plus about
                        // 4005.
                        activity.glView.seekVideo(trimStart + renderTimeMs);
                    }
                    Logger.log("FreeCell", "centerTime: " + seekTime);
                }
                break;
        }
        // Returning false lets the view still get the event through its own onTouchEvent.
        return false;
    }
}
