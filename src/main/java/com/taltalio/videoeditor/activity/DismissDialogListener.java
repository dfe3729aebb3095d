/*
 * Click listener that dismisses the dialog handed to its constructor, whatever view was clicked.
 */
package com.taltalio.videoeditor.activity;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final EditorActivity activity;
    private final Dialog dialog;

    DismissDialogListener(EditorActivity editorActivity, Dialog d) {
        this.activity = editorActivity;
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
