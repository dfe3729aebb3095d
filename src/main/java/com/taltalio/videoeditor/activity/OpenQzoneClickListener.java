/*
 * Click handler that asks the share screen to open the Qzone client.
 */
package com.taltalio.videoeditor.activity;

import android.view.View;

class OpenQzoneClickListener implements View.OnClickListener {
	final ShareActivity activity;

	OpenQzoneClickListener(final ShareActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.openQzoneClient();
	}
}
