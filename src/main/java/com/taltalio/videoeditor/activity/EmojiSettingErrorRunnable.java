/*
 * Runs on the emoji screen's handler after a failed load: it dismisses the loading dialog when the
 * activity is live and the dialog is showing, then always shows the error message as a toast.
 */
package com.taltalio.videoeditor.activity;

import com.taltalio.videoeditor.tool.ToastUtil;

/**
 * Runnable to show error on emoji setting activity.
 */
class EmojiSettingErrorRunnable implements Runnable {
	final EmojiSettingCallback parent;
	private final String message;

	EmojiSettingErrorRunnable(EmojiSettingCallback parentCallback, String msg) {
		super();
		this.parent = parentCallback;
		this.message = msg;
	}

	@Override
	public void run() {
		// A null context or dialog, a finishing activity, or a hidden dialog skips dismissal; the
		// toast below runs either way.
		if(this.parent.activity.context == null || this.parent.activity.isFinishing() || this.parent.activity.loadingDialog == null || !this.parent.activity.loadingDialog.isShowing()) {
		} else {
			this.parent.activity.loadingDialog.dismiss();
		}

		ToastUtil.show(this.message, -1, 1);
	}
}
