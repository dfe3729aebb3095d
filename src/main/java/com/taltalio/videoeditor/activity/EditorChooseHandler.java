/*
 * Handler bound to the chooser activity that overrides nothing; it only runs work posted to it on
 * the looper of the thread that created it.
 */
package com.taltalio.videoeditor.activity;

import android.os.Handler;

class EditorChooseHandler extends Handler {
	final EditorChooseActivityNew activity;

	EditorChooseHandler(final EditorChooseActivityNew activity) {
		super();
		this.activity = activity;
	}
}
