/*
 * Touch listener for the sticker timeline. The down x is kept in the activity. An up within 10 px
 * of it picks the sticker rect at that x, stores its edges and narrows the sticker range bar to
 * just past the rect's left edge.
 */
package com.taltalio.videoeditor.activity;

import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;

/**
 * Same tap logic as subtitles but for stickers, and it opens no dialog.
 */
class StickerOverlayTouchListener implements View.OnTouchListener {
    final EditorActivity activity;

    StickerOverlayTouchListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // stickerRotation holds the down x here, not an angle, and is compared on
                // ACTION_UP.
                activity.stickerRotation = event.getX();
                break;
            case MotionEvent.ACTION_UP: {
                // Movement under 10 px between down and up counts as a tap, not a drag.
                if (Math.abs(event.getX() - activity.stickerRotation) < 10.0f) {
                    if (activity.currentStickerEditView.hasItems()) {
                        // A null map, meaning no rect at that x, leaves all state unchanged.
                        HashMap<String, Float> map = activity.currentStickerEditView.getRectAt(event.getX());
                        if(null != map){
                            // currentText is cleared so that no text entity stays current while a
                            // sticker is picked.
                            activity.currentText = null;
                            activity.lastTouchX = map.get("rect_x1");
                            activity.rectX2 = map.get("rect_x2");
                            float left = (float) activity.stickerRangeSeekBar.screenToNormalized(activity.lastTouchX);
                            // The range starts 0.0001 past the rect's left edge and ends 0.05 past
                            // it. For example, left 0.3 gives 0.3001 to 0.35.
                            activity.stickerRangeSeekBar.setNormalizedRange(left + 0.0001, left + 0.05);
                            activity.currentStickerEditView.refreshView();
                        }
                    }
                }
                break;
            }
        }
        // Consuming every event keeps ACTION_UP coming.
        return true;
    }
}
