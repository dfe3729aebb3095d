/*
 * RangeBar subclass that passes down, move and up to a TrimRangeSeekListener. Each call carries
 * the current minimum, the maximum and the touched thumb's index, so a listener can tell the
 * start, each step and the end of a drag apart.
 */
package com.taltalio.videoeditor.tool;

import android.content.Context;
import android.util.AttributeSet;

/** The trim range of a clip, in percent of its length; reports touch down, each move and up. */
public class TrimRangeSeekBar<T extends Number> extends RangeBar<T> {

    private TrimRangeSeekListener<T> listener;

    public TrimRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRangeSeekBarChangeListener(TrimRangeSeekListener<T> listener) {
        this.listener = listener;
    }

    @Override
    void onThumbDown() {
        // With no listener set, all three events are dropped.
        if (listener != null) {
            listener.rangeSeekBarOnDown(this, getSelectedMinValue(), getSelectedMaxValue(), thumbIndex());
        }
    }

    @Override
    void onThumbMove() {
        if (listener != null) {
            listener.rangeSeekBarOnMove(this, getSelectedMinValue(), getSelectedMaxValue(), thumbIndex());
        }
    }

    @Override
    void onThumbUp() {
        // The values sent on up are the final selection of the drag.
        if (listener != null) {
            listener.rangeSeekBarOnUp(this, getSelectedMinValue(), getSelectedMaxValue(), thumbIndex());
        }
    }
}
