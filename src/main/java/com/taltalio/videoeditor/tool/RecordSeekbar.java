/*
 * Draws three layers: a dark track, a red part up to recorded and a white position line at
 * progress, each scaled to the width by max. setProgress with recording true moves both the line
 * and the red part, so the red part grows while recording; a touch moves only the position.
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
 * The voice-over bar of one clip: its length, the recorded part and the position (ms). A touch
 * reports the time under the finger (seconds) with state 0 on down, 2 while moving, 1 on release.
 */
public class RecordSeekbar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int max;
    private float progress;
    private float recorded;
    private RecordStateListener listener;

    public RecordSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int ms) {
        max = ms;
        invalidate();
    }

    /** Moves the position; while recording the recorded part follows it. */
    public void setProgress(float ms, boolean recording) {
        progress = ms;
        if (recording) {
            recorded = ms;
        }
        invalidate();
    }

    public void setRecordStateListener(RecordStateListener listener) {
        this.listener = listener;
    }

    private float xOf(float ms) {
        // Positions past max stay at the right edge, and with max 0 or less everything draws at x
        // 0. E.g. 3000 of 6000 ms in a 400 px view gives 200.
        return max <= 0 ? 0 : getWidth() * Math.min(1f, (float) ms / max);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float top = getHeight() / 3f, bottom = getHeight() * 2 / 3f;
        paint.setColor(Color.DKGRAY);
        canvas.drawRect(0, top, getWidth(), bottom, paint);
        paint.setColor(Color.rgb(229, 57, 53));
        canvas.drawRect(0, top, xOf(recorded), bottom, paint);
        paint.setColor(Color.WHITE);
        canvas.drawRect(xOf(progress) - 2, 0, xOf(progress) + 2, getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Finger x as a fraction of the width, limited to 0..1 so a drag past either edge stops
        // there.
        float f = getWidth() <= 0 ? 0 : Math.min(1f, Math.max(0f, event.getX() / getWidth()));
        int state;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                state = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                state = 2;
                break;
            case MotionEvent.ACTION_UP:
                state = 1;
                break;
            // Other actions, such as cancel, are consumed without moving the position or
            // notifying.
            default:
                return true;
        }
        // E.g. a touch at 100 of 400 px with max 8000 sets 2000 ms and reports 2.0 s.
        progress = f * max;
        invalidate();
        if (listener != null) {
            listener.onRecordStateChanged(progress / 1000f, state);
        }
        return true;
    }
}
