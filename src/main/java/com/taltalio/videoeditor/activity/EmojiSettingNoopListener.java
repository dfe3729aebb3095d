/*
 * Click listener for the emoji settings screen whose onClick is empty, so a view it is attached to
 * has a handler that takes no action.
 */
package com.taltalio.videoeditor.activity;

import android.view.View;

class EmojiSettingNoopListener implements View.OnClickListener {
	final EmojiSettingActivity activity;

	EmojiSettingNoopListener(EmojiSettingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
	}
}
