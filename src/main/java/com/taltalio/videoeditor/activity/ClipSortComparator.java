/*
 * Orders FolderItem entries by one of two modes fixed at construction. compare casts its raw
 * Object arguments to FolderItem and delegates to compareClips.
 */
package com.taltalio.videoeditor.activity;

import com.taltalio.videoeditor.tool.FolderItem;

import java.util.Comparator;

class ClipSortComparator implements Comparator {
	final EditorChooseActivityNew activity;
	private final int sortMode;

	ClipSortComparator(final EditorChooseActivityNew activity, int sortMode) {
		super();
		this.activity = activity;
		this.sortMode = sortMode;
	}

	// mode 0: by item count, descending; mode 1: by name
	public int compareClips(FolderItem item1, FolderItem item2) {
		// Any sort mode other than 0 or 1 keeps this value, so every pair compares as 1.
		int result = 1;
		if(this.sortMode == 0) {
			// Larger folders come first: sizes 3 and 7 give 7 - 3 = 4, which places the 7-clip
			// folder ahead.
			result = item2.clips.size() - item1.clips.size();
		} else if(this.sortMode == 1) {
			result = item1.name.compareTo(item2.name);
		}

		return result;
	}

	@Override
	public int compare(Object item1, Object item2) {
		return this.compareClips(((FolderItem)item1), ((FolderItem)item2));
	}
}
