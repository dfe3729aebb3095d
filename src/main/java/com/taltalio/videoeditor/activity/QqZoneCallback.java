/*
 * Click handler that takes the QZone tip overlay off the window and clears the shown flag. The
 * flag check means a second click does nothing.
 */
package com.taltalio.videoeditor.activity;

import android.view.View;

/** Closes the QZone tip overlay. */
class QqZoneCallback implements View.OnClickListener {
	final ShareActivity activity;

	QqZoneCallback(final ShareActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.overlayShown) {
			activity.windowManager.removeViewImmediate(activity.qqZoneView);
			activity.overlayShown = false;
		}
	}
}
