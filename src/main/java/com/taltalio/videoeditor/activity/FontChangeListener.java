/*
 * Applies a newly picked font to the text being edited. It parses the font number from
 * digitStrings, remeasures the text to reset its border, and rescales the selected token by the
 * ratio of its size after and before. Before scaling, any leftover rotation is taken off and then
 * put back, so the stretch acts on the unrotated shape. The text is saved into the current clip,
 * and the activity's handler gets refresh message 12.
 */
package com.taltalio.videoeditor.activity;

import android.graphics.PointF;
import android.os.Message;
import android.view.View;

import com.taltalio.videoeditor.tool.ItemClickCallback;
import com.taltalio.videoeditor.tool.Logger;
import com.taltalio.videoeditor.tool.TokenItem;

import com.taltalio.videoeditor.tool.TextMeasurer;

class FontChangeListener implements ItemClickCallback {
    final EditorActivity activity;

    FontChangeListener(EditorActivity editorActivity) {
        activity = editorActivity;
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes digitStrings, whose entry is parsed as an integer font type.
        activity.currentFontType = Integer.valueOf(activity.digitStrings[position]).intValue();
        // Nothing changes when no text is selected or the picked font equals the text's font.
        if ((activity.currentText != null) && (activity.currentFontType != activity.currentText.font_type)) {
            // Size before the border change is kept so scale ratios can be computed below.
            int old_bmp_w  = activity.currentText.text_width;
            int old_bmp_h = activity.currentText.text_height;
            activity.currentText.font_type = activity.currentFontType;
            int[] textSize = TextMeasurer.measure(activity.currentText.title, activity.defaultTextSize, activity.currentText.font_type);
            int[] border = new int[] { 0, 0, textSize[0], textSize[1] };
            activity.currentText.setBorder(border);
            activity.currentClip.updateText(activity.currentText);
            if ((activity.puzzleView != null) && (activity.puzzleView.getTokenList() != null)) {
                TokenItem tokenItem = activity.puzzleView.getTokenList().getSelectedToken();
                if (tokenItem != null) {
                    // Ratio of new to old size; e.g. a width going from 200 to 300 gives change_x
                    // 1.5.
                    float change_x = (float)activity.currentText.text_width / old_bmp_w;
                    float change_y = (float)activity.currentText.text_height / old_bmp_h;
                    tokenItem.setFont(null , activity.currentFontType);
                    float rotate_rest = 0.0F;
                    // With a leftover rotation, the token is rotated back by it here and rotated
                    // forward again after the scale.
                    if (activity.currentText.rotate_rest != 0.0F) {
                        rotate_rest = activity.puzzleView.getRestRotation(tokenItem);
                        activity.puzzleView.transform(1.0F, 1.0F, -rotate_rest);
                    }
                    activity.puzzleView.transform(change_x, change_y, 0.0F);
                    // The initial rotation is read after scaling but before the leftover rotation
                    // is restored, and stored as rotate_init.
                    float f2 = activity.puzzleView.getInitRotation(tokenItem);
                    if (activity.currentText.rotate_rest != 0.0F) {
                        activity.puzzleView.transform(1.0F, 1.0F, rotate_rest);
                    }
                    activity.currentText.rotate_init = f2;
                    // Matrix values and cell size are copied back so the saved text matches the
                    // token on screen, then the clip is updated a second time.
                    tokenItem.getMatrix().getValues(activity.currentText.matrix_value);
                    PointF p = tokenItem.getCellSize();
                    Logger.debug("FreeCell", "cellW:" + p.x + "| cellH:" + p.y);
                    activity.currentText.cellWidth = p.x;
                    activity.currentText.cellHeight = p.y;
                    activity.currentClip.updateText(activity.currentText);
                }
                // The refresh message is sent whenever the token list exists, even with no
                // selected token.
                Message message = new Message();
                message.what = 12;
                activity.messageHandler.sendMessage(message);
            }
        }
    }
}
