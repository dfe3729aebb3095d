/*
 * Button handler that closes its dialog and then restores the editor's text selection, the same
 * step CancelListener runs when a dialog is cancelled.
 */
package com.taltalio.videoeditor.activity;

import android.app.Dialog;
import android.view.View;

class ResetClickListener implements View.OnClickListener {
    private final EditorActivity parent;
    private final Dialog dialog;

    ResetClickListener( EditorActivity editorActivity, Dialog dialog ) {
        parent = editorActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick( View view ) {
        dialog.dismiss();
        parent.refreshTextSelection();
    }
}
