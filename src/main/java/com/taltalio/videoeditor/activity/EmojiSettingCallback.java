/*
 * Moves loader results onto the emoji settings screen's handler: a result posts
 * EmojiSettingListRunnable to show the list, and an error posts EmojiSettingErrorRunnable to show
 * a toast.
 */
package com.taltalio.videoeditor.activity;

class EmojiSettingCallback implements com.taltalio.videoeditor.callback.ResultCallback {
	final EmojiSettingActivity activity;

	EmojiSettingCallback(final EmojiSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object data) {
		this.activity.handler.post(new EmojiSettingListRunnable(this, data));
	}

	@Override
	public void onError(String errorMsg) {
		this.activity.handler.post(new EmojiSettingErrorRunnable(this, errorMsg));
	}
}
