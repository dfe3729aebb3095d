/*
 * Click handler for the chooser screen that calls the activity's openFilePicker on each click.
 */
package com.taltalio.videoeditor.activity;

import android.view.View;

class EditorChooseActionListener implements View.OnClickListener {
	final EditorChooseActivityNew activity;

	EditorChooseActionListener(final EditorChooseActivityNew activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		this.activity.openFilePicker();
	}
}
