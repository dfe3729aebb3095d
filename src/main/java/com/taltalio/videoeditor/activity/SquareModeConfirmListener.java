/*
 * OK button of the square-mode dialog built by EditorChooseOkListener. It closes the dialog,
 * records in preferences that square mode was confirmed, then starts the editor with the flag
 * captured when the dialog was created.
 */
package com.taltalio.videoeditor.activity;

import android.app.Dialog;
import android.view.View;

import com.taltalio.videoeditor.tool.EditorPrefs;

class SquareModeConfirmListener implements View.OnClickListener {
	final EditorChooseOkListener parent;
	private final Dialog dialog;
	private final boolean enabled;

	SquareModeConfirmListener(final EditorChooseOkListener parent, Dialog dialog, boolean enabled) {
		super();
		this.parent = parent;
		this.dialog = dialog;
		this.enabled = enabled;
	}

	@Override
	public void onClick(final View view) {
		this.dialog.dismiss();
		// Stored before startEditor runs, so the confirmation is saved even if starting the editor
		// leaves this screen.
		EditorPrefs.setSquareModeConfirmed(parent.activity.context, true);
		parent.activity.startEditor(this.enabled);
	}
}
