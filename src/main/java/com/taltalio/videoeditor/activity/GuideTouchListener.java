/*
 * Touch listener for the home guide overlay that closes it when the finger lifts.
 */
package com.taltalio.videoeditor.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch anywhere on the home guide closes it.
 */
class GuideTouchListener implements View.OnTouchListener {
    final MainActivity activity;

    GuideTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.guideView.dismiss();
        }
        // Returning true consumes every event, so touches never reach the views under the guide.
        return true;
    }
}
