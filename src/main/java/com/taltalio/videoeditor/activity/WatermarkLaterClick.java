/*
 * Click handler for the Later choice of the watermark tip dialog; it writes no preference and only
 * closes the dialog, going on to leave the app when the dialog came from Back.
 */
package com.taltalio.videoeditor.activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

/**
 * "Later": closes the tip; when it came from Back, Back goes on to leave the app.
 */
class WatermarkLaterClick implements View.OnClickListener {
    final MainActivity activity;
    private final Dialog dialog;
    private final boolean exitAfter;

    WatermarkLaterClick(MainActivity activity, SharedPreferences prefs, Dialog dialog, boolean exitAfter) {
        this.activity = activity;
        this.dialog = dialog;
        this.exitAfter = exitAfter;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // exitAfter is fixed when the dialog is built, so one dialog always behaves the same way
        // on this button.
        if (exitAfter) {
            activity.exitApp();
        }
    }
}
