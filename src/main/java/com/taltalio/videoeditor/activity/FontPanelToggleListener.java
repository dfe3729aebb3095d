/*
 * Click handler that flips the editor's font panel between shown and gone.
 */
package com.taltalio.videoeditor.activity;

import android.view.View;

/**
 * Toggles the font panel. GONE, unlike INVISIBLE, also frees its layout space.
 */
class FontPanelToggleListener implements View.OnClickListener {
    final EditorActivity activity;

    FontPanelToggleListener(EditorActivity editorActivity) {
        activity = editorActivity;
    }

    @Override
    public void onClick(View view) {
        // Any state other than VISIBLE counts as hidden, including INVISIBLE, so a click in that
        // state shows the panel.
        if (activity.fontHsView.getVisibility() == View.VISIBLE) {
            activity.fontHsView.setVisibility(View.GONE);
            return;
        }
        activity.fontHsView.setVisibility(View.VISIBLE);
    }
}
