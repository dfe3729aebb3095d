/*
 * Turns the watermark tip off for good by setting a boolean under a fixed preferences key, then
 * closes the dialog and, when it came from Back, leaves the app.
 */
package com.taltalio.videoeditor.activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

/**
 * "Don't ask again": the tip stays off from now on; when it came from Back, Back goes on to leave
 * the app.
 */
class WatermarkNeverClick implements View.OnClickListener {
    final MainActivity activity;
    private final SharedPreferences prefs;
    private final Dialog dialog;
    private final boolean exitAfter;

    WatermarkNeverClick(MainActivity activity, SharedPreferences prefs, Dialog dialog, boolean exitAfter) {
        this.activity = activity;
        this.prefs = prefs;
        this.dialog = dialog;
        this.exitAfter = exitAfter;
    }

    @Override
    public void onClick(View view) {
        // commit writes synchronously and returns only once the value is stored, so the flag is
        // saved before exitApp runs just after.
        prefs.edit().putBoolean("removeWaterMark_tipnologer", true).commit();
        dialog.dismiss();
        if (exitAfter) {
            activity.exitApp();
        }
    }
}
