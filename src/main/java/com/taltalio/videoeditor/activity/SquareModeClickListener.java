/*
 * Settings row that opens the settings choice dialog for square mode. optionMode is static, so it
 * is shared with the other settings row handlers.
 */
package com.taltalio.videoeditor.activity;

import android.view.View;

class SquareModeClickListener implements View.OnClickListener {
    final SettingActivity activity;

    /**
     * 方形模式
     */
    SquareModeClickListener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public void onClick(View view) {
        // Set before the dialog is shown, because the dialog reads it. Mode 5 lists square mode on
        // and off.
        SettingActivity.optionMode = 5;
        activity.showEditorDialog();
    }
}
