/*
 * Click handler that flips the editor's font type panel between shown and gone.
 */
package com.taltalio.videoeditor.activity;

import android.view.View;

/**
 * Toggles the font type panel. GONE, unlike INVISIBLE, also frees its layout space.
 */
class FontTypePanelToggleListener implements View.OnClickListener {
    final EditorActivity activity;

    FontTypePanelToggleListener(EditorActivity editorActivity) {
        activity = editorActivity;
    }

    @Override
    public void onClick(View view) {
        // Only VISIBLE hides the panel; INVISIBLE and GONE both lead to the panel being shown on
        // the next click.
        if (activity.fontTypeHsView.getVisibility() == View.VISIBLE) {
            activity.fontTypeHsView.setVisibility(View.GONE);
            return;
        }
        activity.fontTypeHsView.setVisibility(View.VISIBLE);
    }
}
