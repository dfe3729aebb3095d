/*
 * Settings click listener; SettingActivity.showEditorDialog reads the static optionMode to choose
 * which option list it shows.
 */
package com.taltalio.videoeditor.activity;

import android.view.View;

class ExportTypeClickListener implements View.OnClickListener {
    final SettingActivity activity;

    /**
     * 导出类型
     */
    ExportTypeClickListener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public void onClick(View view) {
        // Set before the dialog is shown. Mode 1 is the export type list, saved as export_type.
        SettingActivity.optionMode = 1;
        activity.showEditorDialog();
    }
}
