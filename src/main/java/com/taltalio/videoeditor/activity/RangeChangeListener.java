/*
 * Keeps a sticker's time span on the sticker range bar from overlapping other stickers while a
 * handle is dragged. Bar values are percentages of totalDuration and are converted to startTimeMs
 * and endTimeMs on every change. If the dragged edge lands in another sticker, or a range check
 * finds one, the handle is pushed 5 ms clear of it and the change is rejected. An accepted change
 * rewrites the time labels, the current sticker's times and its token's range. draggedHandle
 * records which handle moved, for the seek on release.
 */
package com.taltalio.videoeditor.activity;

import com.taltalio.videoeditor.tool.TextRangeSeekBar;

import org.stagex.danmaku.helper.SystemUtility;
import org.xvideo.videoeditor.database.FxStickerEntity;

import com.taltalio.videoeditor.tool.RangeSeekListener;
import com.taltalio.videoeditor.tool.TokenItem;

final class RangeChangeListener implements RangeSeekListener<Number> {

    final EditorActivity activity;

    RangeChangeListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRangeChanged(TextRangeSeekBar<Number> bar, Number minValue, Number maxValue, int pressedThumb) {
        // Example: with totalDuration 20000 ms, minValue 25 and maxValue 50 give 5000 to 10000 ms.
        activity.startTimeMs = (int) (activity.totalDuration * (minValue.floatValue() / 100.0f));
        activity.endTimeMs = (int) (activity.totalDuration * (maxValue.floatValue() / 100.0f));
        boolean validDrag = true;

        if (pressedThumb == 0) {
            // Start handle dragged - check for overlap with existing sticker
            FxStickerEntity blockingSticker = activity.currentClip.findStickerEntity(activity.startTimeMs / 1000.0f);
            // The current sticker itself never blocks, so a sticker can be dragged within its own
            // span.
            if (blockingSticker != null && activity.currentSticker != blockingSticker) {
                validDrag = false;
                // Snaps the start to 5 ms after the blocking sticker ends, as a percentage:
                // endTime 3.0 s with totalDuration 20000 gives (3000 + 5) / 20000 * 100 = 15.025.
                float newMin = Float.valueOf(blockingSticker.endTime * 1000.0f + 5.0f) / activity.totalDuration * 100.0f;
                activity.stickerRangeSeekBar.setSelectedMinValue(newMin);
            }

            FxStickerEntity anotherSticker = activity.findStickerInRange(activity.startTimeMs, activity.endTimeMs);
            // The second check searches between the new start and end. On a hit, the bar's
            // pressedThumb is cleared as well as the start being snapped past that sticker's end.
            if (anotherSticker != null && activity.currentSticker != anotherSticker) {
                validDrag = false;
                activity.stickerRangeSeekBar.pressedThumb = null;
                float newMin = Float.valueOf(anotherSticker.endTime * 1000.0f + 5.0f) / activity.totalDuration * 100.0f;
                activity.stickerRangeSeekBar.setSelectedMinValue(newMin);
            }
            // draggedHandle is set even for a rejected drag; TextRangeTouchListener reads it on
            // release to choose between the start and the end edge.
            activity.draggedHandle = 0;
        } else {
            // End handle dragged - check for overlap with existing sticker
            FxStickerEntity blockingSticker = activity.currentClip.findStickerEntity(activity.endTimeMs / 1000.0f);
            if (blockingSticker != null && activity.currentSticker != blockingSticker) {
                validDrag = false;
                // Snaps the end to 5 ms before the blocking sticker starts: startTime 8.0 s with
                // totalDuration 20000 gives (8000 - 5) / 20000 * 100 = 39.975.
                float newMax = Float.valueOf(blockingSticker.startTime * 1000.0f - 5.0f) / activity.totalDuration * 100.0f;
                activity.stickerRangeSeekBar.setSelectedMaxValue(newMax);
            }

            FxStickerEntity anotherSticker = activity.findStickerStartingInRange(activity.startTimeMs, activity.endTimeMs);
            if (anotherSticker != null && activity.currentSticker != anotherSticker) {
                validDrag = false;
                activity.stickerRangeSeekBar.pressedThumb = null;
                float newMax = Float.valueOf(anotherSticker.startTime * 1000.0f - 5.0f) / activity.totalDuration * 100.0f;
                activity.stickerRangeSeekBar.setSelectedMaxValue(newMax);
            }
            activity.draggedHandle = 1;
        }

        // After a failed check, startTimeMs and endTimeMs keep the unsnapped values, but labels
        // and sticker are left as they were.
        if (validDrag == true) {
            activity.stickerTimeStart.setText("" + SystemUtility.getTimeString(activity.startTimeMs));
            activity.stickerTimeEnd.setText("" + SystemUtility.getTimeString(activity.endTimeMs));

            if (activity.currentSticker != null) {
                // The centre comes from the old times before they are overwritten, because
                // selectByTime uses it to find this sticker's existing token; 4.0 to 6.0 s gives
                // 5000 ms.
                float centerTime = (activity.currentSticker.startTime + activity.currentSticker.endTime) / 2.0f;
                // The entity stores seconds, so 5000 ms becomes 5.0.
                activity.currentSticker.startTime = activity.startTimeMs / 1000.0f;
                activity.currentSticker.endTime = activity.endTimeMs / 1000.0f;
                activity.currentClip.updateStickerEntity(activity.currentSticker);

                if (activity.stickerPuzzleView.getTokenList() != null) {
                    activity.stickerPuzzleView.getTokenList().selectByTime(1, (int) (centerTime * 1000.0f));
                    TokenItem tokenItem = activity.stickerPuzzleView.getTokenList().getSelectedToken();
                    if (tokenItem != null) {
                        tokenItem.setTimeRange(activity.startTimeMs, activity.endTimeMs);
                    }
                }
            }
        }
    }
}
