/*
 * Handles the two buttons of the dialog shown when the native library is missing. Confirm needs a
 * network connection and then opens the download dialog for the given library type. Cancel closes
 * both the dialog and the main activity.
 */
package com.taltalio.videoeditor.activity;

import android.app.Dialog;
import android.view.View;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.tool.ToastUtil;
import com.taltalio.videoeditor.util.NetworkUtil;

/**
 * 缺少SO库时对话框的点击监听器
 *
 */
class MissingSoDialogListener implements View.OnClickListener {

    final MainActivity activity;

    private final int soType;
    private final Dialog dialog;

    MissingSoDialogListener(MainActivity activity, int soType, Dialog dialog) {
        this.activity = activity;
        this.soType = soType;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_dialog_ok_missing_so:
                if (!NetworkUtil.isNetworkConnected(activity.context)) {
                    ToastUtil.show(activity.getResources().getString(R.string.network_bad), -1, 0);
                    // Without a network the dialog stays open, so the user can try again.
                    return;
                }
                // The download dialog is shown before this one is dismissed.
                activity.showDownloadSoDialog(soType);
                dialog.dismiss();
                break;
            case R.id.btn_dialog_cancel_missing_so:
                dialog.dismiss();
                activity.finish();
        }
    }
}
