/*
 * Click handler that shares through the app named by ShareActivity.instagramPackage, also passing
 * instagramMarketUrl.
 */
package com.taltalio.videoeditor.activity;

import android.view.View;

class InstagramClickListener implements View.OnClickListener {
	final ShareActivity activity;

	InstagramClickListener(final ShareActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.shareToApp(ShareActivity.instagramPackage, activity.instagramMarketUrl);
	}
}
