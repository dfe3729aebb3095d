/*
 * Closes the dialog it was built with and opens one of two application-wide URLs through
 * SettingActivity.openUrl, chosen by the option number.
 */
package com.taltalio.videoeditor.activity;

import android.app.Dialog;
import android.view.View;

import com.taltalio.videoeditor.VideoEditorApplication;

class ChooseOptionClickListener implements View.OnClickListener {
    final SettingActivity activity;

    private final Dialog dialog;
    private final int option;

    /**
     * 处理选择事件
     */
    ChooseOptionClickListener(SettingActivity settingActivity, Dialog proDialog, int mode) {
        activity = settingActivity;
        dialog = proDialog;
        option = mode;
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed first, so it also closes for an option other than 1 or 2, which
        // opens nothing.
        dialog.dismiss();
        if (option == 1) {
            activity.openUrl(VideoEditorApplication.optionOneUrl);
        } else if (option == 2) {
            activity.openUrl(VideoEditorApplication.optionTwoUrl);
        }
    }
}
