/*
 * Exports with the keep option: it stores export mode 0, logs its own analytics event, sets
 * clipPosition 2, closes the dialog and starts the export.
 */
package com.taltalio.videoeditor.activity;

import android.app.Dialog;
import android.view.View;

import com.taltalio.videoeditor.tool.EditorPrefs;
import com.taltalio.videoeditor.tool.Logger;
import com.umeng.analytics.MobclickAgent;

class ExportKeepClickListener implements View.OnClickListener
{
	final EditorActivity	activity;
	private final Dialog	dialog;

	ExportKeepClickListener(EditorActivity activity, Dialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		// When isRecentExportOptionTap returns true, the tap is ignored before anything is saved
		// or exported.
		if (activity.isRecentExportOptionTap()) return;
		EditorPrefs.saveExportMode(activity, 0);
		MobclickAgent.onEvent(activity, "OUTPUT_CLICK_KEEP_QUALITY");
		// Value 2 separates this choice from the compress option, which uses 1; both store the
		// same export mode.
		activity.clipPosition = 2;
		dialog.dismiss();
		Logger.debug("showExportDialog", "showExportDialog---88888");
		activity.exportVideo();
	}
}
