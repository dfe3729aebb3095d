/*
 * onClipDeleted carries the removed clip's index and path; onClipDeleteComplete carries nothing.
 */
package com.taltalio.videoeditor.tool;

/** A clip was dropped on the delete frame of the HorizontalListView and removed from the MediaDatabase. */
public interface ClipDeleteListener {
    void onClipDeleted(int index, String path);

    void onClipDeleteComplete();
}
