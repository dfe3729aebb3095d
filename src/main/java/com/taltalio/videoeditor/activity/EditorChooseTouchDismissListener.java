/*
 * Touch listener that dismisses the chooser's guide view, if one exists, on any touch event. It
 * returns false, so the event still reaches the touched view's own handling.
 */
package com.taltalio.videoeditor.activity;

import android.view.MotionEvent;
import android.view.View;

class EditorChooseTouchDismissListener implements View.OnTouchListener {
	final EditorChooseActivityNew activity;

	EditorChooseTouchDismissListener(final EditorChooseActivityNew activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onTouch(final View view, final MotionEvent event) {
		if (activity.guideView != null) {
			activity.guideView.dismiss();
		}
		return false;
	}
}
