/*
 * Home screen click handler that opens the settings screen on top of the home screen and passes no
 * extras.
 */
package com.taltalio.videoeditor.activity;

import android.content.Intent;
import android.view.View;

class SettingClick implements View.OnClickListener {
    final MainActivity activity;

    SettingClick(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, SettingActivity.class));
    }
}
