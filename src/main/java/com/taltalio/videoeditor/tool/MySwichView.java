/*
 * Draws itself: a rounded track, green when on and gray when off, with a white knob at the right
 * or left end. setValue changes the state without notifying, while a click flips it and then
 * passes the new value to the BooleanCallback.
 */
package com.taltalio.videoeditor.tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** An on/off switch: a tap flips it and reports the new state. */
public class MySwichView extends View implements View.OnClickListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean on;
    private BooleanCallback callback;

    public MySwichView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setValue(boolean on) {
        this.on = on;
        invalidate();
    }

    public void setOnChangedListener(BooleanCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // The state is flipped before the callback, so the callback receives the value now shown.
        setValue(!on);
        if (callback != null) {
            callback.onValueChanged(on);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        // Asks for 52 by 28 dp, e.g. 104 by 56 pixels at density 2, unless the parent fixes the
        // size.
        setMeasuredDimension(resolveSize((int) (52 * d), widthMeasureSpec), resolveSize((int) (28 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight(), w = getWidth(), r = h / 2;
        paint.setColor(on ? Color.rgb(76, 175, 80) : Color.GRAY);
        canvas.drawRoundRect(new RectF(0, 0, w, h), r, r, paint);
        paint.setColor(Color.WHITE);
        // The knob radius is 3 px less than half the height, leaving a thin rim of track around
        // it.
        canvas.drawCircle(on ? w - r : r, r, r - 3, paint);
    }
}
