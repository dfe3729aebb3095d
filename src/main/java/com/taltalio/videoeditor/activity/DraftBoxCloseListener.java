/*
 * Closes the draft box screen on click by finishing its DraftBoxActivity, without setting a
 * result.
 */
package com.taltalio.videoeditor.activity;

import android.view.View;

class DraftBoxCloseListener implements View.OnClickListener {
	final DraftBoxActivity activity;

	DraftBoxCloseListener(final DraftBoxActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.finish();
	}
}
