/*
 * Click listener that closes the dialog it was built with and does nothing else.
 */
package com.taltalio.videoeditor.activity;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener
{
	final EditorActivity	activity;
	private final Dialog	dialog;

	DialogDismissListener(EditorActivity activity, Dialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
	}
}
