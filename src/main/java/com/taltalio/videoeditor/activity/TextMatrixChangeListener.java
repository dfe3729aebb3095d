/*
 * Created with a TextConfirmClickListener as its outer object. Each transform of the token writes
 * its corner points, position, size and matrix into the activity's current text entity, syncs the
 * token's offset and size, updates the current clip and then signals the editor's handler. Points
 * must be stored first, because position and size are derived from them.
 */
package com.taltalio.videoeditor.activity;

import android.graphics.Matrix;
import android.os.Message;

import com.taltalio.videoeditor.tool.MatrixChangeListener;
import com.taltalio.videoeditor.tool.TokenItem;

/**
 * Copies a token's on-screen transform into the activity's current text entity and pushes it to
 * the clip.
 */
class TextMatrixChangeListener implements MatrixChangeListener {
    final TextConfirmClickListener outer;
    /**
     * The token whose transform is reported. Its offset and bitmap size are overwritten from the
     * entity on every change.
     */
    private final TokenItem text;

    TextMatrixChangeListener(TextConfirmClickListener outer, TokenItem text) {
        this.outer = outer;
        this.text = text;
    }

    @Override
    public void onMatrixChanged(float[] points, Matrix matrix) {
        // Transforms are ignored while there is no current text entity.
        if (outer.activity.currentText != null) {
            outer.activity.currentText.points = points;
            // ClipAnalyzer derives the bitmap's x and y from the new points; the size call below
            // reads the same points.
            int[] loc = ClipAnalyzer.getPosition(
                    outer.activity.currentText.points);
            outer.activity.currentText.bmp_x = loc[0];
            outer.activity.currentText.bmp_y = loc[1];

            int[] size = ClipAnalyzer.getSize(
                    outer.activity.currentText.points);
            outer.activity.currentText.bmp_w = size[0];
            outer.activity.currentText.bmp_h = size[1];

            // The token takes the entity's stored offset, so token and entity agree before the
            // clip is updated.
            text.setOffset(outer.activity.currentText.offset_x,
                    outer.activity.currentText.offset_y);

            text.setBitmapSize(outer.activity.currentText.bmp_w,
                    outer.activity.currentText.bmp_h);

            // getValues fills the entity's existing array in place, and Matrix.getValues needs at
            // least nine slots.
            matrix.getValues(outer.activity.currentText.matrix_value);

            // On every transform, any change offset set by the reset action is cleared before the
            // clip is updated.
            outer.activity.currentText.change_x = outer.activity.currentText.change_y = 0;
            outer.activity.currentClip.updateText(outer.activity.currentText);
            // Repositions the token only for drafts, and only when its offset differs from the
            // entity's.
            if (outer.activity.mediaDatabase.isDraft
                    && (int)text.getOffset().y !=
                    outer.activity.currentText.offset_y) {
                // Same centring formula as TextCenterTask.
                outer.activity.puzzleView.moveTo(
                        (int) (EditorActivity.glViewWidthChange + outer.activity.centerX / 2.0F),
                        (int) (EditorActivity.glViewTop + outer.activity.centerY / 2.0F));
            }

            // Message 12 is sent only after the clip has been updated with the new values.
            Message msg = new Message();
            msg.what = 12;
            outer.activity.messageHandler.sendMessage(msg);
        }
    }
}
