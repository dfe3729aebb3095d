package com.taltalio.videoeditor.activity;

import android.view.View;

/**
 * Click listener that toggles play/pause of the editor's preview.
 */
 class PlayerClickListener implements View.OnClickListener {
    /** The editor whose preview is toggled. */
    final EditorActivity editor;
    /**
     * Construct a new listener instance for the given editor.
     *
     * @param parent The editor activity
     */
    PlayerClickListener(EditorActivity parent) {
        editor = parent;
    }

    /**
     * Button.OnClickListener override
     *
     * @param view The view resource that was clicked
     */
    @Override
    public void onClick(View view) {
        // Passes the current playing state so the editor switches to the opposite one.
        editor.onPlayPauseClicked(editor.glView.isPlaying(), true);
    }
}
