/*
 * Music export button on the trim screen. It calls exportTrim(true) at once, with no quality
 * dialog, unlike the video export.
 */
package com.taltalio.videoeditor.activity;

import android.view.View;

class TrimMusicExportClickListener implements View.OnClickListener {
	final TrimActivity activity;

	TrimMusicExportClickListener(final TrimActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.exportTrim(true);
	}
}
