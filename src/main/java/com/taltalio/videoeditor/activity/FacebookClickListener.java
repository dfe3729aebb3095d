/*
 * Facebook share button of the share screen.
 */
package com.taltalio.videoeditor.activity;

import android.view.View;

/** With background music the copyright tip comes first. */
class FacebookClickListener implements View.OnClickListener {
	final ShareActivity activity;

	FacebookClickListener(final ShareActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// hasMusic is static, so its value is shared by every ShareActivity instance.
		if (ShareActivity.hasMusic) {
			activity.showExitDialog();
		} else {
			activity.shareToFacebook();
		}
	}
}
