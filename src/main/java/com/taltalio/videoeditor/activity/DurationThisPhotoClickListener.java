/*
 * Click listener for the other option of the duration chooser. It works on the editor that opened
 * the chooser and on the chooser dialog itself, which it closes.
 */
package com.taltalio.videoeditor.activity;

import android.app.Dialog;
import android.view.View;

import com.taltalio.videoeditor.tool.EditorPrefs;

class DurationThisPhotoClickListener implements View.OnClickListener
{
	final EditorActivity	activity;
	private final Dialog	dialog;

	DurationThisPhotoClickListener(EditorActivity activity, Dialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		// Mode 1 is saved before its duration dialog opens, then this chooser closes.
		EditorPrefs.saveDurationMode(activity, 1);
		activity.showDurationDialog(1);
		dialog.dismiss();
	}
}
