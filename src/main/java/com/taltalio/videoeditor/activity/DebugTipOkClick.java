/*
 * OK button of a dialog shown by MainActivity. A click only dismisses the dialog it was built
 * with, and nothing else changes.
 */
package com.taltalio.videoeditor.activity;

import android.app.Dialog;
import android.view.View;

class DebugTipOkClick implements View.OnClickListener {
    final MainActivity activity;
    private final Dialog dialog;

    DebugTipOkClick(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
