/*
 * Settings row handler that sets the shared option mode, then asks the settings screen to open its
 * choice dialog with the push choices.
 */
package com.taltalio.videoeditor.activity;

import android.view.View;

class PushClickListener implements View.OnClickListener {
    final SettingActivity activity;

    PushClickListener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public void onClick(View view) {
        // Must be set first, because the dialog and its click handler read it. Mode 4 is the push
        // on/off list.
        SettingActivity.optionMode = 4;
        activity.showEditorDialog();
    }
}
