/*
 * Sort choice in the folder dialog. It stores folder sort mode 0, marks its button, re-sorts the
 * shared MainActivity.mediaList and refreshes the adapter, then closes the dialog.
 */
package com.taltalio.videoeditor.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageButton;

import com.taltalio.videoeditor.tool.EditorPrefs;

class SortByCountClickListener implements View.OnClickListener {
	final EditorChooseActivityNew activity;
	private final ImageButton button;
	private final Dialog dialog;

	SortByCountClickListener(final EditorChooseActivityNew activity, ImageButton btn, Dialog dlg) {
		super();
		this.activity = activity;
		this.button = btn;
		this.dialog = dlg;
	}

	@Override
	public void onClick(final View view) {
		// Choosing the mode already in use only closes the dialog.
		if(EditorPrefs.getFolderSortMode(this.activity) != 0) {
			// Mode 0 sorts by item count, largest first; the shared list is re-sorted and handed
			// to the adapter again.
			EditorPrefs.setFolderSortMode(this.activity, 0);
			// Only this button is set selected here; the other button keeps its state.
			this.button.setSelected(true);
			// The mode is read back from prefs, so the sort uses what was just stored.
			this.activity.sortFolders(EditorPrefs.getFolderSortMode(this.activity), MainActivity.mediaList);
			this.activity.folderAdapter.setFolders(MainActivity.mediaList);
		}

		this.dialog.dismiss();
	}
}
