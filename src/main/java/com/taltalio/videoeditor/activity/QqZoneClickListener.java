/*
 * Click handler that asks the share screen to show its QZone tip overlay; QqZoneCallback takes it
 * down again.
 */
package com.taltalio.videoeditor.activity;

import android.view.View;

class QqZoneClickListener implements View.OnClickListener {
	final ShareActivity activity;

	QqZoneClickListener(final ShareActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.showQqZoneOverlay();
	}
}
