/*
 * Share button handler that asks ShareActivity.shareToApp to share to the app with this fixed
 * package name, passing the activity's weixinUrl.
 */
package com.taltalio.videoeditor.activity;

import android.view.View;

class WeixinClickListener implements View.OnClickListener {
	final ShareActivity activity;

	WeixinClickListener(final ShareActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.shareToApp("com.tencent.mm", activity.weixinUrl);
	}
}
