/*
 * Global layout listener for the chooser whose callback is empty, so registering it has no visible
 * effect.
 */
package com.taltalio.videoeditor.activity;

import android.view.ViewTreeObserver;

class EditorChooseLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final EditorChooseActivityNew activity;

	EditorChooseLayoutListener(final EditorChooseActivityNew activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
	}
}
