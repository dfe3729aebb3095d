/*
 * Applies a color picked by position, storing the index as currentColor. When it differs from the
 * selected text's color, it writes it to the text and the selected token, saves the text into the
 * clip, and sends refresh message 12.
 */
package com.taltalio.videoeditor.activity;

import android.os.Message;
import android.view.View;

import com.taltalio.videoeditor.tool.ItemClickCallback;

class TextColorChangeListener implements ItemClickCallback {
    final EditorActivity activity;

    TextColorChangeListener(EditorActivity editorActivity) {
        activity = editorActivity;
    }

    @Override
    public void onItemClick(View view, int position) {
        activity.currentColor = position;
        if ((activity.currentText != null) && (activity.currentText.color != activity.currentColor)) {
            activity.currentText.color = activity.currentColor;
            if ((activity.puzzleView.getTokenList() != null) && (activity.puzzleView.getTokenList().getSelectedToken() != null)) {
                // The text keeps the palette index; only the token receives the actual color value
                // from ColorPalette.colors.
                activity.puzzleView.getTokenList().getSelectedToken().setColor(ColorPalette.colors[activity.currentText.color]);
                activity.puzzleView.postInvalidate();
            }
            activity.currentClip.updateText(activity.currentText);
            Message msg = new Message();
            msg.what = 12;
            activity.messageHandler.sendMessage(msg);
        }
    }
}
