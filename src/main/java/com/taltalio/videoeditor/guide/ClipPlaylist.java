/*
 * A full-screen overlay drawn in one pass: a translucent black layer with a hole cut for every
 * kind-0 item, then texts and bitmaps on top. showGuide copies the items and redraws. dismiss
 * removes the view from its parent, while reset only hides it, so after reset it can be shown
 * again in place.
 */
package com.taltalio.videoeditor.guide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The guide overlay: dims the screen except the highlighted controls and shows the guide texts
 * and pictures. The caller adds it to the window and dismisses it on touch.
 */
public class ClipPlaylist extends View {

    /**
     * Own copy of the shown items; changes to the caller's list after showGuide aren't seen.
     */
    private final List<ClipItem> items = new ArrayList<ClipItem>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int windowTop;

    public ClipPlaylist(Context context) {
        super(context);
        // 18 scaled pixels, so the text follows the user's font size setting.
        paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** Shows these items; windowTop is the window's top inset, taken off every y. */
    public void showGuide(List<ClipItem> guideItems, int windowTop) {
        items.clear();
        items.addAll(guideItems);
        // For example, an item at y 300 with windowTop 75 is drawn at 225.
        this.windowTop = windowTop;
        setVisibility(VISIBLE);
        invalidate();
    }

    public void setGuideItems(List<ClipItem> guideItems, int windowTop) {
        showGuide(guideItems, windowTop);
    }

    public void show(List<ClipItem> guideItems, int windowTop) {
        showGuide(guideItems, windowTop);
    }

    /**
     * Keeps the view visible; with no items onDraw draws nothing, so the overlay becomes
     * transparent.
     */
    public void clear() {
        items.clear();
        invalidate();
    }

    /** Hides the overlay and drops its items. */
    public void reset() {
        clear();
        setVisibility(GONE);
    }

    /** Takes the overlay off the screen. */
    public void dismiss() {
        setVisibility(GONE);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public void release() {
        // Items are cleared after removal, so the bitmaps they reference are no longer held here.
        dismiss();
        items.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) {
            return;
        }
        Path dim = new Path();
        // Even-odd filling turns each inner rectangle into a hole in the full-view rectangle;
        // where two highlights overlap, the shared part is filled, and so dimmed, again.
        dim.setFillType(Path.FillType.EVEN_ODD);
        dim.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        for (ClipItem item : items) {
            if (item.kind() == 0) {
                dim.addRect(new RectF(item.x, item.y - windowTop, item.x + item.width,
                        item.y - windowTop + item.height), Path.Direction.CW);
            }
        }
        // Alpha 170 of 255 lets about a third of the screen show through.
        paint.setColor(Color.argb(170, 0, 0, 0));
        canvas.drawPath(dim, paint);
        // Texts and bitmaps are drawn after the dim layer, so they stay undimmed; items of other
        // kinds, or with no text or bitmap, draw nothing here.
        paint.setColor(Color.WHITE);
        for (ClipItem item : items) {
            if (item.kind() == 2 && item.text != null) {
                // Align decides whether x is the text's left edge, centre or right edge; the
                // baseline sits at y.
                paint.setTextAlign(item.align);
                canvas.drawText(item.text, item.x, item.y - windowTop, paint);
            } else if (item.kind() == 3 && item.bitmap != null) {
                canvas.drawBitmap(item.bitmap, item.x, item.y - windowTop, null);
            }
        }
    }
}
