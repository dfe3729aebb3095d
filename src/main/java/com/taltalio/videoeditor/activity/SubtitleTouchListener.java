/*
 * Detects a tap on the text track. The finger's x is stored on ACTION_DOWN and compared on
 * ACTION_UP. A move under 10 pixels that lands on an existing text item opens the input dialog,
 * with a small range preselected on textRangeBar.
 */
package com.taltalio.videoeditor.activity;

import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;

class SubtitleTouchListener implements View.OnTouchListener {
    final EditorActivity activity;

    SubtitleTouchListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // stickerRotation holds the down x here; only x is compared, so vertical movement
                // never cancels a tap.
                activity.stickerRotation = event.getX();
                break;
            case MotionEvent.ACTION_UP: {
                // a tap (not a drag) selects the text item under the finger
                if (Math.abs(event.getX() - activity.stickerRotation) < 10.0f) {
                    if (activity.activeOverlay.hasItems()) {
                        HashMap<String, Float> map = activity.activeOverlay.getRectAt(event.getX());
                        // When getRectAt gives null, the tap changes nothing.
                        if(null != map){
                            activity.currentText = null;
                            activity.lastTouchX = map.get("rect_x1");
                            activity.rectX2 = map.get("rect_x2");
                            float left = (float) activity.textRangeBar.screenToNormalized(activity.lastTouchX);
                            // Example: left 0.3 gives a range from 0.3001 to 0.35.
                            activity.textRangeBar.setNormalizedRange(left + 0.0001, left + 0.05);
                            activity.activeOverlay.refreshView();
                            activity.showInputDialog();
                        }
                    }
                }
                break;
            }
        }
        // Returning true for every event, ACTION_DOWN included, keeps the view receiving the
        // ACTION_UP that follows.
        return true;
    }
}
