/*
 * Touch handler for the strip of text slots under the range bar; it always returns false so other
 * touch handling still runs. On down it records x. On up, a move of 10 px or more seeks the
 * preview to just inside the current text's edited edge. A smaller move is a tap that may switch
 * to the text slot under the finger. Switching saves the range bar selection as a slot and onto
 * the current text, then removes the tapped slot and loads the text at its midpoint. It then syncs
 * color, font, token and position, and moves the range bar and preview to that slot.
 */
package com.taltalio.videoeditor.activity;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.taltalio.videoeditor.tool.EffectSlot;
import com.taltalio.videoeditor.tool.Logger;
import com.taltalio.videoeditor.tool.TokenItem;

import hl.productor.fxlib.FxConfig;

import org.xvideo.videoeditor.database.VideoEditData;

class TextTouchListener implements View.OnTouchListener {
    final EditorActivity activity;

    TextTouchListener(EditorActivity editorActivity) {
        activity = editorActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down x is kept in stickerRotation and compared against on up.
                activity.stickerRotation = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                // A short horizontal move counts as a tap that switches to another text slot
                if (Math.abs(event.getX() - activity.stickerRotation) >= 10.0F) {
                    // Reached for moves of 10 px or more: the current text is refreshed and the
                    // preview is sought to its edited edge.
                    if (activity.currentText != null) {
                        Message updateMessage = new Message();
                        updateMessage.what = 12;
                        activity.messageHandler.sendMessage(updateMessage);
                        int j;
                        // activeHandle picks the edge: 5 ms after start for the start thumb, 5 ms
                        // before end otherwise; e.g. start_time 4000 gives 4005, rendered 4.005 s
                        // after clipStartSeconds.
                        if (activity.activeHandle == 0) {
                            j = activity.currentText.start_time + 5;
                        } else {
                            j = activity.currentText.end_time - 5;
                        }
                        activity.glView.setRenderTime(j / 1000.0F + activity.clipStartSeconds);
                        // Only video clips also seek the decoder; clipStartOffset is in seconds,
                        // so it is scaled to ms and added to j.
                        if (activity.currentClip.mediaType == VideoEditData.VIDEO_TYPE) {
                            activity.glView.seekVideo((int) (activity.clipStartOffset * 1000.0F) + j);
                        }
                        Logger.debug("FreeCell", "centerTime: " +  j);
                    }
                } else {
                    // Under 10 px counts as a tap, which is ignored while the overlay reports
                    // dragging.
                    if (activity.activeOverlay != null) {
                        if (!activity.activeOverlay.isDragging()) {
                            // The slot under the tap x becomes toolPanel; a tap outside every slot
                            // does nothing.
                            activity.toolPanel = ((EffectSlot) activity.activeOverlay.findSlotAt(event.getX()));
                            if (activity.toolPanel != null) {
                                Logger.debug("VIDEOEDIT", "$$$Switch to another text");
                                activity.lastSelectedIndex = 0;
                                activity.lastStickerIndex = 0;
                                // Screen x of both thumbs, used as the span of the slot that will
                                // stand for the text being left.
                                float f1 = activity.textRangeBar.normalizedToScreen(activity.textRangeBar.valueToNormalized(activity.textRangeBar.getSelectedMinValue()));
                                float f2 = activity.textRangeBar.normalizedToScreen(activity.textRangeBar.valueToNormalized(activity.textRangeBar.getSelectedMaxValue()));
                                if (activity.currentText != null) {
                                    activity.currentText.from_x = f1;
                                    activity.currentText.end_x = f2;
                                }
                                // Same percentage-to-milliseconds conversion as the range
                                // listener.
                                int i = (int) (activity.totalDuration * (activity.textRangeBar.getSelectedMinValue().floatValue() / 100.0F));
                                int j = (int) (activity.totalDuration * (activity.textRangeBar.getSelectedMaxValue().floatValue() / 100.0F));
                                // The current selection is added to the overlay as a slot so the
                                // text being left stays shown in the strip.
                                EffectSlot effectSlot = new EffectSlot(EditorActivity.appContext, f1, f2, i, j, EditorActivity.screenHeight);
                                activity.activeOverlay.setpadding(activity.textRangeBar.getpadding());
                                activity.activeOverlay.addSlot(effectSlot);
                                if (activity.currentText != null) {
                                    activity.currentText.start_time = i;
                                    activity.currentText.end_time = j;
                                    activity.currentText.color = activity.currentColor;
                                    Logger.debug("EDITOR", "touch ACTION_UP id:" + activity.currentText.TextId + "title:" + activity.currentText.title + "path:" + activity.currentText.png_path);
                                    // Span and midpoint of the tapped slot are read before it is
                                    // removed; e.g. slot times 2000 and 6000 give k 4000.
                                    float f3 = activity.toolPanel.startX;
                                    float f4 = activity.toolPanel.startX + activity.toolPanel.width;
                                    int k = (activity.toolPanel.startTime + activity.toolPanel.endTime) / 2;
                                    // The tapped slot is removed because the range bar now stands
                                    // for it.
                                    activity.activeOverlay.removeSlot(activity.toolPanel);
                                    // The newly selected text is looked up at the midpoint; if
                                    // none is found, the rest of the UI is left unchanged.
                                    activity.currentText = activity.currentClip.findText(k);
                                    if (activity.currentText != null) {
                                        activity.currentColor = activity.currentText.color;
                                        activity.colorSlider.setSelectedItem(activity.currentColor);
                                        activity.currentFontType = activity.currentText.font_type;
                                        activity.fontSlidingLayout.setSelectedItem(activity.currentFontType);
                                        if (activity.puzzleView != null && activity.puzzleView.getTokenList() != null) {
                                            // The token is selected by time k, and placeTextEntity
                                            // runs before the selected token is read.
                                            activity.puzzleView.getTokenList().selectByTime(0, k);
                                            activity.placeTextEntity();
                                            TokenItem tokenItem = activity.puzzleView.getTokenList().getSelectedToken();
                                            if (tokenItem != null) {
                                                tokenItem.setSelected(false);
                                                // Only for drafts is the token's position reconciled
                                                // with the text's stored offsets and cell width.
                                                if (activity.mediaDatabase.isDraft) {
                                                    int offset_y = (int) (tokenItem.getPosition().y);
                                                    // Stored offset_y differs from the token's y, and
                                                    // either positions are absolute or a view-size
                                                    // change is recorded: the token moves to the stored
                                                    // offsets. With relative positions and a zero
                                                    // change, the next branch moves it to the preview
                                                    // centre. Both moves are posted to uiHandler2, so
                                                    // they run after this handler returns.
                                                    if (activity.currentText.offset_y != offset_y && (FxConfig.keepAbsolutePosition || activity.currentText.change_y != 0.0F || activity.currentText.change_x != 0.0F)) {
                                                        activity.uiHandler2.post(new TouchOffsetRunnable(this));
                                                    } else if (!FxConfig.keepAbsolutePosition && activity.currentText.offset_y != offset_y  && (activity.currentText.change_y == 0.0F || activity.currentText.change_x == 0.0F)) {
                                                        activity.uiHandler2.post(new TouchCenterRunnable(this));
                                                    }
                                                    float cellW = tokenItem.getCellSize().x;
                                                    Logger.debug("FreeCell", "cellW:" + cellW + "| findtext.cellWidth:" + activity.currentText.cellWidth);
                                                    // With a stored cell width that differs after
                                                    // rounding, the token is scaled uniformly by stored
                                                    // over current; e.g. 150 and 100 give 1.5. A stored
                                                    // width of 0 skips this.
                                                    if(activity.currentText.cellWidth != 0 && Math.round(cellW) != Math.round(activity.currentText.cellWidth)){
                                                        float scale = activity.currentText.cellWidth  / cellW;
                                                        activity.puzzleView.transform(scale, scale, 0.0F);
                                                    }
                                                }
                                            }
                                            activity.puzzleView.postInvalidate();
                                        }
                                        activity.textRangeBar.setVisibility(View.VISIBLE);
                                        // The range bar is set to the tapped slot's screen span,
                                        // converted to normalized values.
                                        activity.textRangeBar.setNormalizedRange(activity.textRangeBar.screenToNormalized(f3), activity.textRangeBar.screenToNormalized(f4));
                                        // k is milliseconds within the clip, so it is divided by
                                        // 1000 and added to clipStartSeconds to get the render
                                        // time.
                                        float f6 = activity.clipStartSeconds + k / 1000.0F;
                                        activity.glView.setRenderTime(f6);
                                        if (activity.currentClip.mediaType == VideoEditData.VIDEO_TYPE) {
                                            activity.glView.seekVideo((int) (activity.clipStartOffset * 1000.0F) + k);
                                        }
                                        Message refreshMessage = new Message();
                                        refreshMessage.what = 12;
                                        activity.messageHandler.sendMessage(refreshMessage);
                                    }
                                }
                            }
                        }
                    }
                }
                break;
        }
        return false;
    }
}
