/*
 * Takes over SeekBar's drawing and touch handling. onDraw paints one segment per clip in
 * proportion to its duration, or a single grey bar, then a blue fill up to the play position and a
 * round marker. onTouchEvent turns the finger's x into seconds for a SeekListener. Position and
 * length are kept in float seconds next to SeekBar's int values. The int setters take milliseconds
 * and update both, while the float setters change only the seconds.
 */
package com.taltalio.videoeditor.tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import org.xvideo.videoeditor.database.MediaClip;
import org.xvideo.videoeditor.database.MediaDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The editor's timeline: one segment per clip of the project (or one plain bar while a single
 * clip is edited) and a marker at the play position. Times are in seconds; a drag reports the
 * time under the finger.
 */
public class mSeekbar extends SeekBar {

    /**
     * Clip durations in ms, in clip order. Only their ratio to the sum affects the drawing.
     */
    private final List<Integer> segments = new ArrayList<Integer>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float maxSeconds;
    private float seconds;
    private boolean singleBackground;
    private SeekListener seekListener;

    public mSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Segment lengths from the clips' durations (ms). */
    public void setList(MediaDatabase database) {
        // Rebuilt from scratch on each call, so the segments always match the current clip list.
        segments.clear();
        for (MediaClip clip : database.getClipArray()) {
            segments.add(clip.getAvailableDuration());
        }
        invalidate();
    }

    public void setSingleBackGround(boolean single) {
        singleBackground = single;
        invalidate();
    }

    public void setSeekListener(SeekListener listener) {
        seekListener = listener;
    }

    /** Sets the length in ms. */
    @Override
    public synchronized void setMax(int ms) {
        super.setMax(ms);
        // Dividing by 1000f keeps fractions: 2500 ms becomes 2.5 s.
        maxSeconds = ms / 1000f;
        invalidate();
    }

    public void setMax(float maxSeconds) {
        // Changes only the drawn length, not SeekBar's own max.
        this.maxSeconds = maxSeconds;
        invalidate();
    }

    /** Sets the play position in ms. */
    @Override
    public synchronized void setProgress(int ms) {
        super.setProgress(ms);
        seconds = ms / 1000f;
        invalidate();
    }

    public void setProgress(float seconds) {
        // Changes only the drawn position, not SeekBar's own progress.
        this.seconds = seconds;
        invalidate();
    }

    public void setCurrentX(float seconds) {
        // Same as setProgress(float), so the value is in seconds, not ms.
        setProgress(seconds);
    }

    float secondsAt(float x) {
        // The usable width excludes padding. A width of zero or below, as before layout, maps
        // every x to 0.
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float f = w <= 0 ? 0 : (x - getPaddingLeft()) / w;
        // Clamps to the bar. With 20 px left padding, a usable width of 200 px and a 10 s length,
        // x 120 gives (120-20)/200 = 0.5, which is 5 s. An x past either end gives 0 or 10 s.
        return Math.min(1, Math.max(0, f)) * maxSeconds;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float left = getPaddingLeft(), w = getWidth() - left - getPaddingRight();
        // The bar fills the middle third of the view's height.
        float top = getHeight() / 3f, bottom = getHeight() * 2 / 3f;
        int total = 0;
        for (int d : segments) {
            total += d;
        }
        // One grey bar is drawn when asked for or when the durations sum to zero, which also keeps
        // the division below from running with a zero total.
        if (singleBackground || total <= 0) {
            paint.setColor(Color.DKGRAY);
            canvas.drawRect(left, top, left + w, bottom, paint);
        } else {
            float x = left;
            for (int i = 0; i < segments.size(); i++) {
                // Each segment's width is its share of the total: clips of 2000 and 6000 ms on 400
                // px get 100 and 300 px.
                float sw = w * segments.get(i) / total;
                // Alternating two shades tells neighbouring clips apart.
                paint.setColor(i % 2 == 0 ? Color.rgb(96, 125, 139) : Color.rgb(144, 164, 174));
                // The -1 leaves a 1 px gap between neighbouring segments.
                canvas.drawRect(x, top, x + sw - 1, bottom, paint);
                x += sw;
            }
        }
        // The fraction is capped at 1 and is 0 while no length is set.
        float px = left + (maxSeconds > 0 ? Math.min(1, seconds / maxSeconds) : 0) * w;
        paint.setColor(Color.rgb(33, 150, 243));
        canvas.drawRect(left, top, px, bottom, paint);
        paint.setColor(Color.WHITE);
        // The marker's radius is a quarter of the view height, and it is centred vertically on the
        // bar.
        canvas.drawCircle(px, getHeight() / 2f, getHeight() / 4f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar returns false, so the touch is not consumed and the position stays as it
        // was.
        if (!isEnabled()) {
            return false;
        }
        // Every action, cancel included, moves the position to the finger. Only down, move and up
        // call the listener.
        seconds = secondsAt(event.getX());
        invalidate();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (seekListener != null) {
                    seekListener.onSeekChanged(seconds);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (seekListener != null) {
                    seekListener.onSeekReleased(seconds);
                }
                break;
        }
        // Returning true keeps the later move and up events of the stream coming to this view.
        return true;
    }
}
