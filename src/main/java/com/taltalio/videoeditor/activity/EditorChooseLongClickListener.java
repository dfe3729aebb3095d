/*
 * Long-press handler for chooser items that takes no action and returns false, so the long press
 * is reported as not consumed.
 */
package com.taltalio.videoeditor.activity;

import android.view.View;
import android.widget.AdapterView;

class EditorChooseLongClickListener implements AdapterView.OnItemLongClickListener {
	final EditorChooseActivityNew activity;

	EditorChooseLongClickListener(final EditorChooseActivityNew activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		return false;
	}
}
