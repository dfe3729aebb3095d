package com.taltalio.videoeditor.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RangeBarTest {

    private static void touch(RangeBar<?> bar, int action, float x) {
        bar.onTouchEvent(MotionEvent.obtain(0, 0, action, x, 10, 0));
    }

    @Test
    public void trimThumbPositionMapsToPercentAndBack() {
        TrimRangeSeekBar<Number> bar = new TrimRangeSeekBar<Number>(RuntimeEnvironment.getApplication(), null);
        bar.layout(0, 0, 400, 40);
        final float[] moved = new float[2];
        bar.setOnRangeSeekBarChangeListener(new TrimRangeSeekListener<Number>() {
            public void rangeSeekBarOnDown(TrimRangeSeekBar<Number> b, Number min, Number max, int thumb) {
            }

            public void rangeSeekBarOnMove(TrimRangeSeekBar<Number> b, Number min, Number max, int thumb) {
                moved[0] = min.floatValue();
                moved[1] = thumb;
            }

            public void rangeSeekBarOnUp(TrimRangeSeekBar<Number> b, Number min, Number max, int thumb) {
            }
        });
        float quarter = bar.normalizedToScreen(0.25);
        touch(bar, MotionEvent.ACTION_DOWN, bar.normalizedToScreen(0));
        touch(bar, MotionEvent.ACTION_MOVE, quarter);
        touch(bar, MotionEvent.ACTION_UP, quarter);
        assertEquals(25f, moved[0], 0.01f);
        assertEquals(0f, moved[1], 0f);
        assertEquals(25.0, bar.getSelectedMinValue().doubleValue(), 0.01);
        assertEquals(quarter, bar.normalizedToScreen(bar.valueToNormalized(bar.getSelectedMinValue())), 0.01f);
        bar.setSelectedMaxValue(5000);
        assertEquals(100.0, bar.getSelectedMaxValue().doubleValue(), 0);
    }

    @Test
    public void textRangeStartThumbStopsAtEndAndADropEndsTheDrag() {
        final TextRangeSeekBar<Number> bar = new TextRangeSeekBar<Number>(RuntimeEnvironment.getApplication(), null);
        bar.layout(0, 0, 400, 40);
        bar.setNormalizedRange(0.2, 0.5);
        touch(bar, MotionEvent.ACTION_DOWN, bar.normalizedToScreen(0.2));
        touch(bar, MotionEvent.ACTION_MOVE, bar.normalizedToScreen(0.8));
        assertEquals(50.0, bar.getSelectedMinValue().doubleValue(), 0.01);
        assertEquals(50.0, bar.getSelectedMaxValue().doubleValue(), 0.01);

        bar.setOnRangeSeekBarChangeListener(new RangeSeekListener<Number>() {
            public void onRangeChanged(TextRangeSeekBar<Number> b, Number min, Number max, int thumb) {
                if (min.floatValue() < 30) {
                    b.pressedThumb = null;
                    b.setSelectedMinValue(30f);
                }
            }
        });
        touch(bar, MotionEvent.ACTION_MOVE, bar.normalizedToScreen(0.1));
        touch(bar, MotionEvent.ACTION_MOVE, bar.normalizedToScreen(0.0));
        assertEquals(30.0, bar.getSelectedMinValue().doubleValue(), 0.01);
        assertTrue(bar.pressedThumb == null);
    }
}
