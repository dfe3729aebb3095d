/*
 * Click handler that switches activity.colorHsView between shown and hidden.
 */
package com.taltalio.videoeditor.activity;

import android.view.View;

/**
 * Toggles the color panel. GONE, unlike INVISIBLE, also frees its layout space.
 */
class ColorPanelToggleListener implements View.OnClickListener {
    final EditorActivity activity;

    ColorPanelToggleListener(EditorActivity editorActivity) {
        activity = editorActivity;
    }

    @Override
    public void onClick(View view) {
        // Only VISIBLE hides the panel; INVISIBLE or GONE both lead to VISIBLE.
        if (activity.colorHsView.getVisibility() == View.VISIBLE) {
            activity.colorHsView.setVisibility(View.GONE);
            return;
        }
        activity.colorHsView.setVisibility(View.VISIBLE);
    }
}
