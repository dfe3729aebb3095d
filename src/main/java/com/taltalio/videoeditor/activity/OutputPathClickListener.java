/*
 * Settings row handler that switches the shared dialog to its output path list and opens it; the
 * static mode stays 2 until another row changes it.
 */
package com.taltalio.videoeditor.activity;

import android.view.View;

class OutputPathClickListener implements View.OnClickListener {
    final SettingActivity activity;

    /**
     * 输出路径
     */
    OutputPathClickListener(SettingActivity settingActivity) {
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
