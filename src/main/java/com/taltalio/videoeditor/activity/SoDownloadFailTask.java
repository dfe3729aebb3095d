/*
 * Posted to MainActivity.mainHandler after the library download fails. It closes the progress
 * dialog if it is still showing on a live screen, shows a try-again toast, and reopens the
 * missing-library dialog for the same type so the user can retry.
 */
package com.taltalio.videoeditor.activity;

import android.app.Dialog;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.tool.ToastUtil;

class SoDownloadFailTask implements Runnable {

	final SoDownloadTask task;

    private final Dialog dialog;
    private final int soType;

    SoDownloadFailTask(SoDownloadTask task, Dialog dialog, int soType) {
		this.task = task;
		this.dialog = dialog;
		this.soType = soType;
	}

	@Override
	public void run() {
		if (dialog != null && dialog.isShowing() && MainActivity.currentActivity != null
				&& !MainActivity.currentActivity.isFinishing()) {
			dialog.dismiss();
		}
		ToastUtil.show(task.activity.getResources().getString(R.string.download_fail_try_again), -1, 0);
		task.activity.showMissingSoDialog(soType);
	}
}
