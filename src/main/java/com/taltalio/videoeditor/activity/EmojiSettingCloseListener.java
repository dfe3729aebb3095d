/*
 * Click handler that closes the emoji settings screen by finishing its activity.
 */
package com.taltalio.videoeditor.activity;

import android.view.View;

class EmojiSettingCloseListener implements View.OnClickListener {
	final EmojiSettingActivity activity;

	EmojiSettingCloseListener(EmojiSettingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.finish();
	}
}
