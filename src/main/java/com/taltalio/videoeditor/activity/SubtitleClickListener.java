/*
 * Click handler on the share screen's title text. Any back handling in ShareActivity.onBackPressed
 * also applies to title clicks.
 */
package com.taltalio.videoeditor.activity;

import android.view.View;

/** The title text goes back as the back button does. */
class SubtitleClickListener implements View.OnClickListener {
	final ShareActivity activity;

	SubtitleClickListener(final ShareActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.onBackPressed();
	}
}
