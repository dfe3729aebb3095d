package com.taltalio.videoeditor.activity;

import android.view.View;

/** The video export starts from the quality dialog. */
class TrimVideoExportClickListener implements View.OnClickListener {
	final TrimActivity activity;

	TrimVideoExportClickListener(final TrimActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Opens the quality dialog, whose row handlers call exportTrim(false).
		activity.showExportQualityDialog();
	}
}
