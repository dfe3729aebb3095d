/*
 * Click handler that cancels the AboutDialog it holds whenever its view is clicked.
 */
package com.taltalio.videoeditor.activity;

import android.view.View;

class DialogCancelListener implements View.OnClickListener {
    final AboutDialog dialog;

    DialogCancelListener(AboutDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.cancel();
    }
}
