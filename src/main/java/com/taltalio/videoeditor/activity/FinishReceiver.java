/*
 * Finishes the settings activity on any broadcast it receives; which actions arrive depends on the
 * filter it is registered with.
 */
package com.taltalio.videoeditor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishReceiver extends BroadcastReceiver {
    final SettingActivity activity;

    FinishReceiver(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
