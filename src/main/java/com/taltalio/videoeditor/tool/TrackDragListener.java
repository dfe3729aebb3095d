/*
 * Single-method callback giving a clip's old and new slot indexes.
 */
package com.taltalio.videoeditor.tool;

/** A clip was dragged from one slot of the HorizontalListView to another. */
public interface TrackDragListener {
    void onDragMoved(int from, int to);
}
