/*
 * Share button handler that asks ShareActivity.shareToApp to share to the app with this fixed
 * package name, passing the activity's weiboUrl.
 */
package com.taltalio.videoeditor.activity;

import android.view.View;

class WeiboClickListener implements View.OnClickListener {
	final ShareActivity activity;

	WeiboClickListener(final ShareActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.shareToApp("com.sina.weibo", activity.weiboUrl);
	}
}
