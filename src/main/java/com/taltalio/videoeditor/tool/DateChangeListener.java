/*
 * One-method callback; the total arrives as a String, not a number.
 */
package com.taltalio.videoeditor.tool;

/** The selected clip of the HorizontalListView changed by a reorder: its index and the clip count. */
public interface DateChangeListener {
    void onDateChanged(int index, String total);
}
