/*
 * Opens the settings option dialog for the activity's currentState by passing it to showProDialog.
 */
package com.taltalio.videoeditor.activity;

import android.view.View;

class ExportPathClickListener implements View.OnClickListener {
    final SettingActivity activity;

    ExportPathClickListener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public void onClick(View view) {
        activity.showProDialog(activity.currentState);
    }
}
