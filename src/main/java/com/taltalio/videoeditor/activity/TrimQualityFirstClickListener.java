/*
 * Handler for one row of the export quality dialog. It holds both row buttons, so the chosen one
 * is selected and the other cleared before the dialog closes and exportTrim(false) runs.
 */
package com.taltalio.videoeditor.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageButton;

/** Marks its quality row chosen, closes the dialog and exports the video. */
class TrimQualityFirstClickListener implements View.OnClickListener {
	final TrimActivity activity;
	/**
	 * TrimQualitySecondClickListener passes these two swapped, so one class serves both rows.
	 */
	private final ImageButton chosen;
	private final ImageButton other;
	private final Dialog dialog;

	TrimQualityFirstClickListener(final TrimActivity activity, ImageButton chosen, ImageButton other, Dialog dialog) {
		super();
		this.activity = activity;
		this.chosen = chosen;
		this.other = other;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		chosen.setSelected(true);
		other.setSelected(false);
		dialog.dismiss();
		activity.exportTrim(false);
	}
}
