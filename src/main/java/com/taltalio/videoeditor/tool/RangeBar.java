/*
 * Works in three spaces: values (0..100), normalized positions (0..1) held in normalizedMin and
 * normalizedMax, and screen x. On screen the track is inset by thumbHalfWidth on each side, so
 * thumbs at the ends stay inside the view. onTouchEvent picks a thumb on down and moves it through
 * trackTouch on each move. It calls onThumbDown, onThumbMove and onThumbUp around the drag so
 * subclasses can report it.
 */
package com.taltalio.videoeditor.tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with a start and an end thumb over the values 0..100 (percent of a clip). Positions are
 * kept normalized (0..1); the start thumb never passes the end thumb. Subclasses report drags.
 */
abstract class RangeBar<T extends Number> extends View {

    public enum Thumb {MIN, MAX}

    /**
     * Fixed value range; the getters return values within it.
     */
    static final double ABS_MIN = 0, ABS_MAX = 100;

    /** The thumb being dragged; set to null to end the drag. */
    public Thumb pressedThumb;
    /**
     * Always 0 <= normalizedMin <= normalizedMax <= 1, kept by the two setters.
     */
    double normalizedMin = 0, normalizedMax = 1;
    final float thumbHalfWidth;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8 dp, e.g. 16 px at density 2.
        thumbHalfWidth = 8 * getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.GRAY);
        rangePaint.setColor(Color.rgb(33, 150, 243));
        thumbPaint.setColor(Color.WHITE);
    }

    public double valueToNormalized(Number value) {
        // E.g. 25 gives 0.25; values outside 0..100 clamp to 0 or 1.
        return clamp((value.doubleValue() - ABS_MIN) / (ABS_MAX - ABS_MIN));
    }

    double normalizedToValue(double normalized) {
        return ABS_MIN + normalized * (ABS_MAX - ABS_MIN);
    }

    public float normalizedToScreen(double normalized) {
        // E.g. in a 216 px view with an 8 px half-width, 0.5 maps to 8 + 0.5 * 200 = 108.
        return (float) (thumbHalfWidth + normalized * (getWidth() - 2 * thumbHalfWidth));
    }

    public double screenToNormalized(float x) {
        float usable = getWidth() - 2 * thumbHalfWidth;
        // Inverse of normalizedToScreen; a view too narrow for the thumbs gives 0 instead of
        // dividing by zero or a negative width.
        return usable <= 0 ? 0 : clamp((x - thumbHalfWidth) / usable);
    }

    static double clamp(double v) {
        return Math.min(1, Math.max(0, v));
    }

    @SuppressWarnings("unchecked")
    public T getSelectedMinValue() {
        // Always a Double whatever T is, through an unchecked cast.
        return (T) Double.valueOf(normalizedToValue(normalizedMin));
    }

    @SuppressWarnings("unchecked")
    public T getSelectedMaxValue() {
        return (T) Double.valueOf(normalizedToValue(normalizedMax));
    }

    public void setSelectedMinValue(Number value) {
        setNormalizedMinValue(valueToNormalized(value));
    }

    public void setSelectedMaxValue(Number value) {
        setNormalizedMaxValue(valueToNormalized(value));
    }

    public void setNormalizedMinValue(double value) {
        // Capped at the current max, so a start above the end stops at the end. To raise the whole
        // range, set max before min.
        normalizedMin = Math.min(clamp(value), normalizedMax);
        invalidate();
    }

    public void setNormalizedMaxValue(double value) {
        // Floored at the current min, so to lower the whole range, set min before max.
        normalizedMax = Math.max(clamp(value), normalizedMin);
        invalidate();
    }

    /** Moves the dragged thumb to screen x, stopping at the other thumb. */
    void trackTouch(float x) {
        double n = screenToNormalized(x);
        if (pressedThumb == Thumb.MIN) {
            setNormalizedMinValue(n);
        } else if (pressedThumb == Thumb.MAX) {
            setNormalizedMaxValue(n);
        }
    }

    /** The thumb within reach of x (the nearer one when both are), or null. */
    Thumb thumbAt(float x) {
        float dMin = Math.abs(x - normalizedToScreen(normalizedMin));
        float dMax = Math.abs(x - normalizedToScreen(normalizedMax));
        float reach = thumbHalfWidth * 2;
        // Reach is one full thumb width on either side of a thumb's center.
        if (dMin > reach && dMax > reach) {
            return null;
        }
        // When the thumbs coincide and the distances tie, a touch left of them takes the start
        // thumb and one at or right of them takes the end thumb, so they can be pulled apart in
        // either direction.
        return dMin < dMax || (dMin == dMax && x < normalizedToScreen(normalizedMin)) ? Thumb.MIN : Thumb.MAX;
    }

    int thumbIndex() {
        // 0 for the start thumb and 1 otherwise, including when no thumb is pressed.
        return pressedThumb == Thumb.MIN ? 0 : 1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float x1 = normalizedToScreen(normalizedMin), x2 = normalizedToScreen(normalizedMax);
        // Drawn from the bottom up: the full track, the selected range, then both thumbs as
        // full-height bars centered on their positions.
        canvas.drawRect(thumbHalfWidth, cy - 2, getWidth() - thumbHalfWidth, cy + 2, linePaint);
        canvas.drawRect(x1, cy - 4, x2, cy + 4, rangePaint);
        canvas.drawRect(x1 - thumbHalfWidth, 0, x1 + thumbHalfWidth, getHeight(), thumbPaint);
        canvas.drawRect(x2 - thumbHalfWidth, 0, x2 + thumbHalfWidth, getHeight(), thumbPaint);
    }

    abstract void onThumbDown();

    abstract void onThumbMove();

    abstract void onThumbUp();

    /** Whether a touch that misses both thumbs is taken. */
    boolean takesOtherTouches() {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedThumb = thumbAt(event.getX());
                if (pressedThumb == null) {
                    // Returning false declines the whole gesture, so later moves and the release
                    // go elsewhere.
                    return takesOtherTouches();
                }
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                onThumbDown();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != null) {
                    trackTouch(event.getX());
                    onThumbMove();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressedThumb != null) {
                    onThumbUp();
                    // Cleared after onThumbUp so the subclass can still read which thumb was
                    // released.
                    pressedThumb = null;
                }
                return true;
        }
        return true;
    }
}
