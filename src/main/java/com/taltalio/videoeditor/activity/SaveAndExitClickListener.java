/*
 * Button handler that closes the dialog, stores the editor's mediaDatabase as draft data, saves it
 * and finishes the activity.
 */
package com.taltalio.videoeditor.activity;

import android.app.Dialog;
import android.view.View;

import com.taltalio.videoeditor.VideoEditorApplication;

class SaveAndExitClickListener implements View.OnClickListener {
    private final EditorActivity parent;
    private final Dialog dialog;

    SaveAndExitClickListener( EditorActivity editorActivity, Dialog dialog ) {
        parent = editorActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick( View view ) {
        dialog.dismiss();
        VideoEditorApplication.getInstance().getDraftBoxHandler().setDraftBoxData( parent.mediaDatabase, null, null, false );
        // saveDraftBoxData runs after setDraftBoxData so the stored project is what gets saved,
        // and finish runs only after both calls return.
        VideoEditorApplication.getInstance().getDraftBoxHandler().saveDraftBoxData( null, false, false );
        parent.finish();
    }
}
