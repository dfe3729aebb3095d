/*
 * Runnable that opens the home screen and finishes the splash, so Back from home does not return
 * to it.
 */
package com.taltalio.videoeditor.activity;

import android.content.Intent;

/**
 * Leaves the splash for the home screen.
 */
class LogoNavigator implements Runnable {
    final LogoActivity activity;

    LogoNavigator(LogoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
}
