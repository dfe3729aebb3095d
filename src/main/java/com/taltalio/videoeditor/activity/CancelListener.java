/*
 * Cancelling the dialog, by back key or outside touch, restores the editor's text selection
 * through refreshTextSelection.
 */
package com.taltalio.videoeditor.activity;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
    private final EditorActivity parent;

    CancelListener( EditorActivity editorActivity ) {
        parent = editorActivity;
    }

    @Override
    public void onCancel( DialogInterface dialogInterface ) {
        parent.refreshTextSelection();
    }
}
