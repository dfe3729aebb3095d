/*
 * Closes the dialog it was built with when its view is clicked, and changes nothing else.
 */
package com.taltalio.videoeditor.fragment;

import android.app.Dialog;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
    private final Dialog dialog;

    CancelClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
