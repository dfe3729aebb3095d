package com.taltalio.videoeditor.activity;

import android.view.View;

class FinishEditorAltClickListener implements View.OnClickListener {
    final SettingEditorActivity activity;

    FinishEditorAltClickListener(SettingEditorActivity settingEditorActivity) {
        activity = settingEditorActivity;
    }

    /**
     * Same as FinishEditorClickListener: closes the screen and saves nothing.
     */
    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
