/*
 * RangeBar subclass that passes only thumb moves to a RangeSeekListener, with the selected
 * minimum, the maximum and the moved thumb's index. Down and up report nothing. setTextTouch
 * decides whether touches that miss the thumbs are consumed too, and setNormalizedRange places
 * both thumbs from code.
 */
package com.taltalio.videoeditor.tool;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The time range of a text or sticker on the current clip, in percent of its length. A drag
 * reports every move; the listener may end it by setting pressedThumb to null.
 */
public class TextRangeSeekBar<T extends Number> extends RangeBar<T> {

    private RangeSeekListener<T> listener;
    private boolean textTouch;

    public TextRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRangeSeekBarChangeListener(RangeSeekListener<T> listener) {
        this.listener = listener;
    }

    /** When set, touches that miss the thumbs are taken too, so tap listeners see them end. */
    public void setTextTouch(boolean textTouch) {
        this.textTouch = textTouch;
    }

    @Override
    boolean takesOtherTouches() {
        return textTouch;
    }

    /** The thumb half width: the inset of the bar's ends on the screen. */
    public int getpadding() {
        return (int) thumbHalfWidth;
    }

    public void setNormalizedRange(double min, double max) {
        // Sorting the inputs keeps the minimum at or below the maximum even when the caller swaps
        // them: (0.8, 0.2) sets 0.2 and 0.8. Each value then goes through clamp before the redraw.
        normalizedMin = clamp(Math.min(min, max));
        normalizedMax = clamp(Math.max(min, max));
        invalidate();
    }

    @Override
    void onThumbDown() {
    }

    @Override
    void onThumbMove() {
        // Without a listener the moves are not reported.
        if (listener != null) {
            listener.onRangeChanged(this, getSelectedMinValue(), getSelectedMaxValue(), thumbIndex());
        }
    }

    @Override
    void onThumbUp() {
    }
}
