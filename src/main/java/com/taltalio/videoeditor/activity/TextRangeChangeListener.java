/*
 * Handles drags on the text time-range bar, converting its percentage values to milliseconds of
 * totalDuration. For the moved thumb it checks whether the new edge lands in or across another
 * text. If so, it pushes that thumb to 5 ms beyond the other text and skips the update. Otherwise
 * it shows the new times and stores them on the current text, the clip and the matching token.
 * activeHandle records which thumb moved; TextTouchListener uses it to choose its seek time.
 */
package com.taltalio.videoeditor.activity;

import com.taltalio.videoeditor.tool.Logger;
import com.taltalio.videoeditor.tool.RangeSeekListener;
import com.taltalio.videoeditor.tool.TextRangeSeekBar;
import com.taltalio.videoeditor.tool.TokenItem;

import org.stagex.danmaku.helper.SystemUtility;
import org.xvideo.videoeditor.database.TextEntity;

class TextRangeChangeListener implements RangeSeekListener<Number> {
    final EditorActivity activity;

    TextRangeChangeListener(EditorActivity editorActivity) {
        activity = editorActivity;
    }

    @Override
    public void onRangeChanged(TextRangeSeekBar<Number> bar, Number minValue, Number maxValue, int pressedThumb) {
        // Bar values are percentages; e.g. totalDuration 20000 and a min of 25 give textRangeStart
        // 5000.
        activity.textRangeStart = (int) (activity.totalDuration * (minValue.floatValue() / 100.0F));
        activity.textRangeEnd = (int) (activity.totalDuration * (maxValue.floatValue() / 100.0F));
        boolean update_sticker_range = true;
        // Thumb 0 is the start handle; any other value is handled as the end handle.
        if (pressedThumb == 0) {
            // First check: the new start lies inside another text.
            TextEntity tex = activity.currentClip.findText(activity.textRangeStart);
            if (tex != null && activity.currentText != tex) {
                // Start is clamped to 5 ms after the other text ends, expressed in percent; e.g.
                // end_time 6000 of 20000 gives 6005 / 20000 * 100 = 30.025.
                float f1 = Float.valueOf(tex.end_time + 5.0F) / activity.totalDuration * 100.0F;
                activity.textRangeBar.setSelectedMinValue(f1);
                update_sticker_range = false;
            }
            // Second check covers the whole new range through the activity's findTextAt; it also
            // clears the bar's pressedThumb before clamping.
            tex = activity.findTextAt(activity.textRangeStart, activity.textRangeEnd);
            if (tex != null && activity.currentText != tex) {
                activity.textRangeBar.pressedThumb = null;
                float f2 = Float.valueOf(tex.end_time + 5.0F) / activity.totalDuration * 100.0F;
                activity.textRangeBar.setSelectedMinValue(f2);
                update_sticker_range = false;
            }
            activity.activeHandle = 0;
        } else {
            TextEntity tex = activity.currentClip.findText(activity.textRangeEnd);
            if (tex != null && activity.currentText != tex) {
                // End is clamped to 5 ms before the other text starts.
                float f1 = Float.valueOf(tex.start_time - 5.0F) / activity.totalDuration * 100.0F;
                activity.textRangeBar.setSelectedMaxValue(f1);
                update_sticker_range = false;
            }
            tex = activity.findTextInRange(activity.textRangeStart, activity.textRangeEnd);
            if (tex != null && activity.currentText != tex) {
                activity.textRangeBar.pressedThumb = null;
                float f3 = Float.valueOf(tex.start_time - 5.0F) / activity.totalDuration * 100.0F;
                activity.textRangeBar.setSelectedMaxValue(f3);
                update_sticker_range = false;
            }
            activity.activeHandle = 1;
        }

        // The labels and the text are updated only when neither check clamped a thumb.
        if (update_sticker_range) {
            activity.textStartLabel.setText("" + SystemUtility.getTimeString(activity.textRangeStart));
            activity.textEndLabel.setText("" + SystemUtility.getTimeString(activity.textRangeEnd));
            if (activity.currentText != null) {
                // The midpoint of the old range is taken before the times change, so selectByTime
                // can find the token by its old times.
                int j = (activity.currentText.start_time + activity.currentText.end_time) / 2;
                activity.currentText.start_time = activity.textRangeStart;
                activity.currentText.end_time = activity.textRangeEnd;
                Logger.debug("cxs", "findtext.start_time=" + activity.currentText.start_time + "---" + activity.currentText.end_time);
                activity.currentClip.updateText(activity.currentText);
                if (activity.puzzleView.getTokenList() != null) {
                    activity.puzzleView.getTokenList().selectByTime(0, j);
                    TokenItem tokenItem = activity.puzzleView.getTokenList().getSelectedToken();
                    if (tokenItem != null) {
                        tokenItem.setTimeRange(activity.currentText.start_time, activity.currentText.end_time);
                    }
                }
            }
        }
    }
}
