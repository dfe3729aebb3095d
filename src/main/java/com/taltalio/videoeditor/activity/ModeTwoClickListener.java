package com.taltalio.videoeditor.activity;

import android.view.View;

class ModeTwoClickListener implements View.OnClickListener {
    final SettingActivity activity;

    /**
     * 输出路径
     */
    ModeTwoClickListener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public void onClick(View view) {
        // Set before the dialog is shown. Mode 2 is the output path list, where rows with ispress
        // "false" are locked.
        SettingActivity.optionMode = 2;
        activity.showEditorDialog();
    }
}
