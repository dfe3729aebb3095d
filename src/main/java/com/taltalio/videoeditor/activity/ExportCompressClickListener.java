/*
 * Exports with the compress option: it stores export mode 0, logs an analytics event, sets
 * clipPosition 1, closes the dialog and starts the export.
 */
package com.taltalio.videoeditor.activity;

import android.app.Dialog;
import android.view.View;

import com.taltalio.videoeditor.tool.EditorPrefs;
import com.taltalio.videoeditor.tool.Logger;
import com.umeng.analytics.MobclickAgent;

class ExportCompressClickListener implements View.OnClickListener
{
	final EditorActivity	activity;
	private final Dialog	dialog;

	ExportCompressClickListener(EditorActivity activity, Dialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		// When isRecentExportOptionTap returns true, the tap is ignored and no preference, event
		// or export happens.
		if (activity.isRecentExportOptionTap()) return;
		EditorPrefs.saveExportMode(activity, 0);
		MobclickAgent.onEvent(activity, "OUTPUT_CLICK_COMPRESS_QUALITY");
		// clipPosition is set before exportVideo is called; value 1 belongs to this option, and
		// the keep option uses 2.
		activity.clipPosition = 1;
		dialog.dismiss();
		Logger.debug("showExportDialog", "showExportDialog---66666");
		activity.exportVideo();
	}
}
