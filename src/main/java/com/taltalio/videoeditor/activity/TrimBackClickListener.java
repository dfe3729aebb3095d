/*
 * Back button on the trim screen. finish closes the screen directly and skips any onBackPressed
 * handling.
 */
package com.taltalio.videoeditor.activity;

import android.view.View;

class TrimBackClickListener implements View.OnClickListener {
	final TrimActivity activity;

	TrimBackClickListener(final TrimActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
