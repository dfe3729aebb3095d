/*
 * Button handler that only closes its dialog and changes nothing in the editor, unlike
 * ResetClickListener, which also refreshes the text selection.
 */
package com.taltalio.videoeditor.activity;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
    private final EditorActivity parent;
    private final Dialog dialog;

    DismissClickListener( EditorActivity editorActivity, Dialog dialog ) {
        parent = editorActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick( View view ) {
        dialog.dismiss();
    }
}
