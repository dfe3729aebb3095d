/*
 * Draws a gray track and a blue filled part whose length follows progress; the bar takes whatever
 * width the label leaves.
 */
package com.taltalio.videoeditor.tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A horizontal progress bar (0..100); in progress mode 1 it shows the percent beside the bar. */
public class NumberProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;
    private int mode;

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 sp text, which also sets the bar's height.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setProgressMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is 1.5 times the text size unless the parent sets it; width takes what is
        // offered.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                resolveSize((int) (paint.getTextSize() * 1.5f), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String label = mode == 1 ? progress + "%" : "";
        // Leaves an 8 px gap before the label; with no label the bar spans the full width.
        float labelWidth = paint.measureText(label) + (label.isEmpty() ? 0 : 8);
        float barWidth = getWidth() - labelWidth, cy = getHeight() / 2f;
        // E.g. a 300 px bar at 40 gives a 120 px filled part.
        float reached = barWidth * progress / 100f;
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(reached, cy - 2, barWidth, cy + 2, paint);
        paint.setColor(Color.rgb(33, 150, 243));
        canvas.drawRect(0, cy - 3, reached, cy + 3, paint);
        // Subtracting half of ascent plus descent centers the text vertically on the bar.
        canvas.drawText(label, barWidth + 8, cy - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
