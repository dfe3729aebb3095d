/*
 * Opens the activity's main dialog through showMainDialog when the row is tapped.
 */
package com.taltalio.videoeditor.activity;

import android.view.View;

class SettingMethodClickListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingMethodClickListener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public void onClick(View view) {
        activity.showMainDialog();
    }
}
