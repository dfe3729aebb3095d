/*
 * Handler for the emoji settings screen whose handleMessage ignores every message, so it serves
 * only as a target for posted runnables such as those from EmojiSettingCallback.
 */
package com.taltalio.videoeditor.activity;

import android.os.Handler;
import android.os.Message;

class EmojiSettingHandler extends Handler {
	final EmojiSettingActivity activity;

	EmojiSettingHandler(final EmojiSettingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		switch(msg.what) {
		default: {
			return;
		}
		}
	}

}
