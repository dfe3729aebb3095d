/*
 * Share button handler that passes ShareActivity's youtubePackage constant and its
 * youtubeMarketUrl field to shareToApp.
 */
package com.taltalio.videoeditor.activity;

import android.view.View;

class YoutubeClickListener implements View.OnClickListener {
	final ShareActivity activity;

	YoutubeClickListener(final ShareActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.shareToApp(ShareActivity.youtubePackage, activity.youtubeMarketUrl);
	}
}
