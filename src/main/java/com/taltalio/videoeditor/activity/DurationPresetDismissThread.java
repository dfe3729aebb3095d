/*
 * Closes a dialog from run(). It is posted to a handler rather than started, so run() executes on
 * that handler's thread.
 */
package com.taltalio.videoeditor.activity;

import android.app.Dialog;

class DurationPresetDismissThread extends Thread
{
	final DurationPresetItemClickListener	parent;
	private final Dialog					dialog;

	DurationPresetDismissThread(DurationPresetItemClickListener parent, Dialog dialog)
	{
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void run()
	{
		dialog.dismiss();
	}
}
