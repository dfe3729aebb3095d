package com.taltalio.videoeditor.activity;

/**
 * Holds the four edge coordinates of a dragged view, all zero until set.
 */
class EditorDragState {
	final EditorActivity activity;
	int left;
	int top;
	int right;
	int bottom;

	EditorDragState(final EditorActivity activity) {
		this.activity = activity;
	}
}
