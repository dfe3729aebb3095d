/*
 * Called with the tapped item's view and its index in the row.
 */
package com.taltalio.videoeditor.tool;

import android.view.View;

/** A tap on an item of a SlidingLayout. */
public interface ItemClickCallback {
    void onItemClick(View view, int position);
}
