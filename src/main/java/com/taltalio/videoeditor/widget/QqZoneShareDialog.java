/*
 * Wires a share tip overlay so taps on it reach the caller's close callback; the caller inflates
 * the overlay and passes it to attach after construction.
 */
package com.taltalio.videoeditor.widget;

import android.app.Activity;
import android.view.View;

/** The QQ Zone share tip overlay: a tap outside its button closes it through the callback. */
public class QqZoneShareDialog {

    private final Activity activity;
    private final View.OnClickListener closeCallback;

    public QqZoneShareDialog(Activity activity, View.OnClickListener closeCallback) {
        this.activity = activity;
        this.closeCallback = closeCallback;
    }

    /** Binds the inflated overlay: its background closes it. */
    public void attach(View overlay) {
        // A clickable overlay consumes taps itself instead of passing them to the views beneath;
        // child views that handle their own clicks keep those taps.
        overlay.setClickable(true);
        overlay.setOnClickListener(closeCallback);
    }
}
