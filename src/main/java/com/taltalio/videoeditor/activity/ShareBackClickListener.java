/*
 * Back arrow on the share screen. It goes through onBackPressed, so any back handling there also
 * runs.
 */
package com.taltalio.videoeditor.activity;

import android.view.View;

class ShareBackClickListener implements View.OnClickListener {
	final ShareActivity activity;

	ShareBackClickListener(final ShareActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.onBackPressed();
	}
}
