/*
 * Receiver held by the home screen that rebuilds it after a language change by starting a fresh
 * MainActivity and finishing the current one.
 */
package com.taltalio.videoeditor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A new language was chosen in the settings: the home screen opens again in it.
 */
class LanguageReceiver extends BroadcastReceiver {
    final MainActivity activity;

    LanguageReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity.isFinishing()) {
            return;
        }
        // The new instance is started before finish(), so the task is not left without a home
        // screen in between.
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
}
