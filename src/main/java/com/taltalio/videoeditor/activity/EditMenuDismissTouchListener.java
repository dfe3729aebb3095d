/*
 * On any touch, closes the guide overlay if it exists and stores false under the editop_menu
 * preference. It returns false so the view still receives the touch.
 */
package com.taltalio.videoeditor.activity;

import android.view.MotionEvent;
import android.view.View;

import com.taltalio.videoeditor.VideoEditorApplication;

class EditMenuDismissTouchListener implements View.OnTouchListener {
    final EditorActivity activity;

    EditMenuDismissTouchListener(EditorActivity editorActivity) {
        activity = editorActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (activity.guideOverlay != null) {
            activity.guideOverlay.dismiss();
            // commit writes the preference synchronously before the listener returns.
            VideoEditorApplication.getPreferences().edit().putBoolean("editop_menu", false).commit();
        }
        return false;
    }
}
