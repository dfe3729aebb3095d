/*
 * Confirm handler for the text dialog: when a token is selected and a text entity is being edited,
 * it rebuilds that text on the current clip from the typed title with the stored size, colour,
 * font and time range. The new entity gets a fresh token sized to its rendered width and height,
 * and token edits flow back through TextUpdateListener and TextMatrixChangeListener.
 */
package com.taltalio.videoeditor.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.tool.Logger;
import com.taltalio.videoeditor.tool.TokenItem;
import com.taltalio.videoeditor.tool.ToastUtil;

import org.xvideo.videoeditor.database.TextEntity;

class TextConfirmClickListener implements View.OnClickListener {
    final EditorActivity activity;
    private final Dialog dialog;
    private final EditText text;

    TextConfirmClickListener(EditorActivity activity, Dialog dialog, EditText text) {
        this.activity = activity;
        this.dialog = dialog;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes first, so it is gone even when the input is rejected.
        dialog.dismiss();
        activity.currentTitle = text.getText().toString();
        // An empty title shows a toast and leaves the current text as it was.
        if ((activity.currentTitle == null) || (activity.currentTitle.equals(""))) {
            ToastUtil.show(R.string.editor_text_info2, -1, 0);
            return;
        }
        // Without a token list or a selected token there is nothing to replace.
        if ((activity.puzzleView.getTokenList() == null)
                || (activity.puzzleView.getTokenList().getSelectedToken() == null)) {
            return;
        }
        TokenItem currentToken = activity.puzzleView.getTokenList().getSelectedToken();
        if (activity.currentText != null) {
            // The old token and clip text are removed only once AddText has made the new text;
            // if it returns null, both stay.
            TextEntity oldText = activity.currentText;
            // Anchor at half of centerX and centerY, e.g. 540 and 960 give 270 and 480; it is also
            // the new token's position.
            int[] align = {activity.centerX / 2, activity.centerY / 2};
            // AddText gets two bounds: the static view size fields and a fixed 1080 by 1920.
            int[] bouder = {EditorActivity.baseSize, EditorActivity.glHeight,
                    1080, 1920};
            int screenBouder[] = {EditorActivity.baseSize, EditorActivity.glHeight};
            int rotation = activity.currentClip.getVideoRotation();
            activity.currentText = activity.currentClip.AddText(activity.currentTitle,
                    activity.defaultTextSize, activity.currentColor, align[0], align[1], rotation,
                    bouder[0], bouder[1], bouder[2], bouder[3], screenBouder[0], screenBouder[1],
                    activity.textRangeStart, activity.textRangeEnd, activity.currentFontType);
            if (null == activity.currentText) {
                activity.currentText = oldText;
                ToastUtil.show(R.string.editor_text_info2, -1, 0);
                return;
            }
            activity.puzzleView.getTokenList().remove(currentToken);
            activity.currentClip.deleteText(oldText);
            int border[] = new int[4];
            border[0] = 0;
            border[1] = 0;
            border[2] = activity.currentText.text_width;
            border[3] = activity.currentText.text_height;

            Logger.debug( "dev", "findtext.text_width:" + activity.currentText.text_width + " | " +
                    "findtext.text_height:" + activity.currentText.text_height);
            Logger.debug( "dev", "glViewWidth:" + EditorActivity.baseSize + " | " +
                    "glViewHeight:" + EditorActivity.glHeight);

            TokenItem item = activity.puzzleView.addToken(
                    activity.currentTitle, border, false);
            activity.puzzleView.setTextChangeCallback(new TextUpdateListener(this));
            // The token's wrapped lines, height and line count are copied into the entity before
            // updateText, so the clip stores that layout.
            activity.currentText.texts = item.textLines;
            activity.currentText.tempH = item.textHeight;
            activity.currentText.hightLines = item.lineCount;
            activity.currentText.isRelText = true;
            activity.currentText.setBorder(border);
            activity.currentClip.updateText(activity.currentText);
            // freeTextSize takes the entity's size as it stands after updateText.
            activity.currentText.freeTextSize = activity.currentText.size;

            // The token takes the entity's size, palette colour, font and image, so it matches the
            // rendered text.
            item.setTextSize(activity.currentText.size);
            item.setColor(ColorPalette.colors[activity.currentText.color]);
            item.setFont(null, activity.currentText.font_type);

            item.setPosition(align[0], align[1]);

            item.setImagePath(activity.currentText.png_path);

            item.setMatrixChangeListener(new TextMatrixChangeListener(this, item));
        }
    }
}
