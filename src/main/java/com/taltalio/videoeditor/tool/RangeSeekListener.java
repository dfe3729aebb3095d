/*
 * Receives the bar itself, so one listener can serve several bars.
 */
package com.taltalio.videoeditor.tool;

/** A thumb of a TextRangeSeekBar moved; pressedThumb is 0 for the start thumb, 1 for the end thumb. */
public interface RangeSeekListener<T extends Number> {
    void onRangeChanged(TextRangeSeekBar<T> bar, T minValue, T maxValue, int pressedThumb);
}
