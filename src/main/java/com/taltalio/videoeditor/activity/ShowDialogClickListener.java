/*
 * Shows a new AboutDialog with the Transparent style each time the view is tapped.
 */
package com.taltalio.videoeditor.activity;

import android.view.View;

import com.taltalio.videoeditor.R;

class ShowDialogClickListener implements View.OnClickListener {
    final SettingActivity activity;

    /**
     * 显示关于对话框
     */
    ShowDialogClickListener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public void onClick(View view) {
        new AboutDialog(activity.activityContext, R.style.Transparent).show();
    }
}
