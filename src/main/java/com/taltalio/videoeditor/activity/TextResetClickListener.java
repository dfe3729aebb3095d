/*
 * Reset handler that closes the dialog and, unless no text is selected or FxConfig locks text
 * positions, sets the current text's offsets to the activity's stored view size changes and saves
 * it on the clip.
 */
package com.taltalio.videoeditor.activity;

import android.app.Dialog;
import android.view.View;

import hl.productor.fxlib.FxConfig;

class TextResetClickListener implements View.OnClickListener {
    final EditorActivity activity;
    private final Dialog dialog;

    TextResetClickListener(EditorActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (activity.currentText == null || FxConfig.textPositionLocked){
            return;
        }
        activity.currentText.change_y = EditorActivity.glViewHeightChange;
        activity.currentText.change_x = EditorActivity.glViewWidthChange;
        activity.currentClip.updateText(activity.currentText);
    }
}
