/*
 * A plain mutable rectangle held as four ints, tied to the editor that creates it.
 */
package com.taltalio.videoeditor.activity;

/**
 * Holds the four edge coordinates of a dragged view, all zero until set.
 */
class ClipSizeRect {
	final EditorActivity activity;
	int left;
	int top;
	int right;
	int bottom;

	ClipSizeRect(final EditorActivity activity) {
		this.activity = activity;
	}
}
