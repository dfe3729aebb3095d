/*
 * Writes a changed transform matrix into the current sticker, stores the sticker back in the
 * current clip and posts message 33; with no current sticker it does nothing.
 */
package com.taltalio.videoeditor.activity;

import android.graphics.Matrix;
import android.os.Message;

import com.taltalio.videoeditor.tool.MatrixChangeListener;

class StickerMatrixCallback implements MatrixChangeListener {
    final EditorActivity activity;

    StickerMatrixCallback(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMatrixChanged(float pValues[], Matrix pCurrent) {

        if (activity.currentSticker != null) {

            // Zeroing change_x and change_y drops any view-size deltas recorded by
            // StickerTouchListener, leaving placement to the nine values getValues copies into
            // matrix_value.
            activity.currentSticker.change_x = 0;
            activity.currentSticker.change_y = 0;

            pCurrent.getValues(activity.currentSticker.matrix_value);

            activity.currentClip.updateStickerEntity(activity.currentSticker);
            Message msg_sticker_refresh = new Message();
            msg_sticker_refresh.what = 33;
            activity.messageHandler.sendMessage(msg_sticker_refresh);
        }

    }
}
