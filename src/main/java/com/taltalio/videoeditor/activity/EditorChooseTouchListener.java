/*
 * Touch listener that dismisses the chooser's guide view, when present, on every touch event. It
 * returns false so that the touch is not consumed and normal view handling continues.
 */
package com.taltalio.videoeditor.activity;

import android.view.MotionEvent;
import android.view.View;

class EditorChooseTouchListener implements View.OnTouchListener {
	final EditorChooseActivityNew activity;

	EditorChooseTouchListener(final EditorChooseActivityNew activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onTouch(final View view, final MotionEvent event) {
		if(this.activity.guideView != null) {
			this.activity.guideView.dismiss();
		}

		return false;
	}
}
