/*
 * Passes the settings activity to ActivityUtil.open when tapped; what opens is decided there.
 */
package com.taltalio.videoeditor.activity;

import android.view.View;

import com.taltalio.videoeditor.util.ActivityUtil;

class ToolClickListener implements View.OnClickListener {
    final SettingActivity activity;

    ToolClickListener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public void onClick(View view) {
        ActivityUtil.open(activity);
    }
}
