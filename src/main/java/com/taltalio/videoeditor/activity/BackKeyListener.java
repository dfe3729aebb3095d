/*
 * Dialog key listener that calls the activity's stopExporting when Back is released on its first
 * press.
 */
package com.taltalio.videoeditor.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final EditorActivity activity;
    BackKeyListener(EditorActivity babyActivity){
        this.activity = babyActivity;
    }
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                activity.stopExporting();
            }
        }
        // Returning false never consumes the key, so the dialog still does its own Back handling.
        return false;
    }
}
