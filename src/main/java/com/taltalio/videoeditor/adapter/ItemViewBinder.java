/*
 * Callback through which MusicListAdapter lets its owner set up each row once the texts are bound.
 */
package com.taltalio.videoeditor.adapter;

import android.view.View;

/** Binds the buttons of a MusicListAdapter row. */
public interface ItemViewBinder {
    void onBindItem(View row, int position);
}
