package com.taltalio.videoeditor.activity;

import android.app.Dialog;
import android.view.View;

class DismissDialogAltClickListener implements View.OnClickListener {
    final SettingActivity activity;

    private final Dialog dialog;

    /**
     * 关闭对话框
     */
    DismissDialogAltClickListener(SettingActivity settingActivity, Dialog proDialog) {
        activity = settingActivity;
        dialog = proDialog;
    }

    /**
     * Closes only the dialog passed in at construction; nothing is saved.
     */
    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
