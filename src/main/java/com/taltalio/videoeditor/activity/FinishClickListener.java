/*
 * Closes the settings screen, and first starts MainActivity when the screen came from a push and
 * the main-activity flag is not set.
 */
package com.taltalio.videoeditor.activity;

import android.content.Intent;
import android.view.View;

import com.taltalio.videoeditor.tool.EditorPrefs;

class FinishClickListener implements View.OnClickListener {
    final SettingActivity activity;

    FinishClickListener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public void onClick(View view) {

        if (activity.openedFromPush) {
            // The flag is compared as the string "false"; a null flag here would throw
            // NullPointerException.
            if (EditorPrefs.getMainActivityFlag(activity.activityContext).equals("false")) {
                Intent intent = new Intent();
                intent.setClass(activity.activityContext, MainActivity.class);
                activity.startActivity(intent);
            }

        }
        activity.finish();
    }
}
