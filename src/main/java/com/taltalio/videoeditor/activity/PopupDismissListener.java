/*
 * On popup dismissal, resets the activity's emoji view if one exists and clears the activity's
 * popupWindow reference.
 */
package com.taltalio.videoeditor.activity;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final EditorActivity activity;

    PopupDismissListener(EditorActivity babyActivity) {
        this.activity = babyActivity;
    }

    @Override
    public void onDismiss() {
        if (activity.emojiView != null) {
            activity.emojiView.reset();
        }
        activity.popupWindow = null;
    }
}
