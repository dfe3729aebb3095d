/*
 * Settings row handler that switches the shared settings dialog to its language list and opens it;
 * optionMode is static, so it stays 3 until another row sets it.
 */
package com.taltalio.videoeditor.activity;

import android.view.View;

class LanguageClickListener implements View.OnClickListener {
    final SettingActivity activity;

    /**
     * 语言设置
     */
    LanguageClickListener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public void onClick(View view) {
        // Set before the dialog is shown. Mode 3 is the language list; picking the current
        // language changes nothing.
        SettingActivity.optionMode = 3;
        activity.showEditorDialog();
    }
}
