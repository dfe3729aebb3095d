/*
 * Adds a new text slot on the text timeline overlay. While saving, it only shows a toast; without
 * a current text, it opens the input dialog after 200 ms. Otherwise it places a slot for the range
 * bar's selection and hides the bar. If the overlay has no rect, a tip dialog's OK button undoes
 * the slot through TextOkClickListener. If the overlay is in adding mode, it narrows the range bar
 * just past the new rect, seeks render and video to the middle of that span, locks range seeking
 * and opens the input dialog.
 */
package com.taltalio.videoeditor.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.tool.EffectSlot;
import com.taltalio.videoeditor.tool.ToastUtil;

import java.util.HashMap;

import org.xvideo.videoeditor.database.VideoEditData;

final class TextAddClickListener implements View.OnClickListener {

    final EditorActivity activity;

    TextAddClickListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (EditorActivity.isSaving) {
            ToastUtil.show(activity.getResources().getString(R.string.voice_info1), -1, 0);
        } else if (activity.currentText == null) {
            // Waits 200 ms instead of opening the dialog now; RetryTextRunnable just calls
            // showInputDialog.
            activity.uiHandler2.postDelayed(new RetryTextRunnable(this), 200L);
        } else {
            // Nothing happens while the overlay is missing or already adding, so a second tap
            // cannot stack slots.
            if (activity.activeOverlay == null || activity.activeOverlay.isAdding()) return;
            if (activity.activeOverlay.getList() != null) {
                // At most 16 slots: with 16 or more, only the limit toast is shown.
                if (activity.activeOverlay.getList().size() >= 16) {
                    ToastUtil.show(EditorActivity.appContext.getResources().
                            getString(R.string.editor_text_dialog_message), -1, 0);
                } else {
                    // Percent values become milliseconds: totalDuration 20000 with 10 and 30 gives
                    // 2000 to 6000.
                    int startTime = (int) (activity.totalDuration * (activity.textRangeBar.getSelectedMinValue().floatValue() / 100.0f));
                    int endTime = (int) (activity.totalDuration * (activity.textRangeBar.getSelectedMaxValue().floatValue() / 100.0f));
                    // Screen x positions of both thumbs become the slot's edges and are stored on
                    // the current text.
                    float fromX = activity.textRangeBar.normalizedToScreen(activity.textRangeBar.valueToNormalized(activity.textRangeBar.getSelectedMinValue()));
                    float endX = activity.textRangeBar.normalizedToScreen(activity.textRangeBar.valueToNormalized(activity.textRangeBar.getSelectedMaxValue()));

                    activity.currentText.from_x = fromX;
                    activity.currentText.end_x = endX;

                    EffectSlot effectSlot = new EffectSlot(EditorActivity.appContext, fromX, endX,
                            startTime, endTime, EditorActivity.screenHeight);
                    // The overlay takes the range bar's padding so its slot x positions line up
                    // with the bar's thumbs.
                    activity.activeOverlay.setpadding(activity.textRangeBar.getpadding());
                    activity.activeOverlay.addSlot(effectSlot);
                    activity.textRangeBar.setVisibility(View.GONE);
                    activity.activeOverlay.refresh();

                    HashMap<String, Float> area = activity.activeOverlay.getCurrentRect();
                    // With no rect on the overlay, a tip dialog is shown; its OK handler restores
                    // the bar and removes this slot.
                    if (activity.activeOverlay.getRectList().size() == 0) {
                        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View layout = inflater.inflate(R.layout.dialog_tip_ok, null);

                        Dialog dialog = new Dialog(activity, R.style.Transparent);
                        dialog.setContentView(layout);
                        ((Button) dialog.findViewById(R.id.btn_ok)).setOnClickListener(
                                new TextOkClickListener(this, effectSlot, dialog));
                        dialog.show();
                        activity.activeOverlay.refresh();
                    }

                    // Adding mode is checked after addSlot, so it reflects the slot just added;
                    // currentText is cleared so the next text starts fresh.
                    if (activity.activeOverlay.isAdding()) {
                        activity.currentText = null;
                        activity.lastTouchX = Float.valueOf(area.get("rect_x1").floatValue());
                        activity.rectX2 = Float.valueOf(area.get("rect_x2").floatValue());

                        float thumbValue = (float) activity.textRangeBar.screenToNormalized(activity.lastTouchX);
                        // Sets a short span starting just past the rect's left edge: normalized
                        // 0.4 gives 0.4001 to 0.45.
                        activity.textRangeBar.setNormalizedRange(thumbValue + 1.0E-4d, thumbValue + 0.05d);

                        int rangeStartTime = (int) (activity.totalDuration * (activity.textRangeBar.getSelectedMinValue().floatValue() / 100.0f));
                        int rangeEndTime = (int) (activity.totalDuration * (activity.textRangeBar.getSelectedMaxValue().floatValue() / 100.0f));
                        // The new text takes this span, as the first text takes its default one.
                        activity.textRangeStart = rangeStartTime;
                        activity.textRangeEnd = rangeEndTime;
                        // Example: a span of 8000 to 9000 ms gives seekTo 8500.
                        int seekTo = (rangeStartTime + rangeEndTime) / 2;

                        // The render time is in seconds from the clip's start, so with
                        // clipStartSeconds 11.0 it becomes 19.5.
                        activity.glView.setRenderTime(activity.clipStartSeconds + (seekTo / 1000.0f));
                        if (activity.currentClip.mediaType == VideoEditData.VIDEO_TYPE) {
                            // Video clips also seek the decoder in ms, adding the trim offset:
                            // 8500 + 2500 = 11000.
                            activity.glView.seekVideo(seekTo + ((int) (activity.clipStartOffset * 1000.0f)));
                        }

                        activity.activeOverlay.refresh();
                        EditorActivity.rangeSeekLocked = true;
                        activity.uiHandler2.post(new TextCanvasInvalidateRunnable(this));
                        activity.showInputDialog();
                    }
                }
            }
        }
    }
}
