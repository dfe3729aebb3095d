/*
 * Closes the editor settings screen when its view is tapped.
 */
package com.taltalio.videoeditor.activity;

import android.view.View;

class FinishEditorClickListener implements View.OnClickListener {
    final SettingEditorActivity activity;

    FinishEditorClickListener(SettingEditorActivity settingEditorActivity) {
        activity = settingEditorActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
