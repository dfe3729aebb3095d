/*
 * Callback for the three phases of a trim drag. Each call passes the bar, the selected minimum and
 * maximum in the bar's number type, and the index of the touched thumb.
 */
package com.taltalio.videoeditor.tool;

/** Touch down, move and up on a TrimRangeSeekBar thumb (0 start, 1 end). */
public interface TrimRangeSeekListener<T extends Number> {
    void rangeSeekBarOnDown(TrimRangeSeekBar<T> bar, T minValue, T maxValue, int thumb);

    void rangeSeekBarOnMove(TrimRangeSeekBar<T> bar, T minValue, T maxValue, int thumb);

    void rangeSeekBarOnUp(TrimRangeSeekBar<T> bar, T minValue, T maxValue, int thumb);
}
