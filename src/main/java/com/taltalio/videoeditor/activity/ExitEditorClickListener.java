/*
 * Attached to the editor's back button. Whatever EditorActivity.onBackPressed does applies
 * unchanged to this button.
 */
package com.taltalio.videoeditor.activity;

import android.view.View;

/**
 * The editor's back button leaves the way the back key does.
 */
class ExitEditorClickListener implements View.OnClickListener {
    final EditorActivity activity;

    ExitEditorClickListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
