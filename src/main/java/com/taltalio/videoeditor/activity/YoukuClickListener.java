/*
 * Share button handler that asks ShareActivity.shareToApp to share to the app with this fixed
 * package name, passing the activity's youkuUrl.
 */
package com.taltalio.videoeditor.activity;

import android.view.View;

class YoukuClickListener implements View.OnClickListener {
	final ShareActivity activity;

	YoukuClickListener(final ShareActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.shareToApp("com.youku.phone", activity.youkuUrl);
	}
}
