/*
 * Keeps the slots and a derived list of free spans. refresh must run after slots change, and after
 * layout because it reads getWidth, before getRectList, hasFreeRange and getCurrentRect are
 * current. Free spans and slot spans are passed out as maps with the keys rect_x1 and rect_x2.
 * Touch handling only marks a gesture as a drag once the finger has moved MIN_FREE pixels; it
 * never changes the slots.
 */
package com.taltalio.videoeditor.tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The overlay of one clip's texts or stickers on the range bar: each EffectSlot is a box over its
 * screen span; the selected one is highlighted. The free spans between the boxes (inside the bar's
 * thumb padding) are where a new slot may go.
 */
public class ClipView extends View {

    /**
     * Pixels: the narrowest free span kept, and the least finger travel that counts as a drag.
     */
    private static final float MIN_FREE = 10;

    private final List<EffectSlot> slots = new ArrayList<EffectSlot>();
    /**
     * Rebuilt only by refresh; each map holds rect_x1 and rect_x2 in screen pixels.
     */
    private final List<HashMap<String, Float>> freeRects = new ArrayList<HashMap<String, Float>>();
    private final Paint slotPaint = new Paint();
    private final Paint selectedPaint = new Paint();
    /**
     * Null when no slot is being edited; the selected slot is drawn with selectedPaint.
     */
    private EffectSlot selected;
    private int padding;
    /**
     * Set by addSlot and used up by the next refresh, which turns it into adding.
     */
    private boolean slotAdded;
    private boolean adding;
    private boolean dragging;
    private float downX;

    public ClipView(Context context) {
        super(context);
        slotPaint.setColor(Color.argb(160, 255, 193, 7));
        selectedPaint.setColor(Color.argb(200, 244, 67, 54));
    }

    public List<EffectSlot> getList() {
        return slots;
    }

    public boolean hasItems() {
        return !slots.isEmpty();
    }

    public void setpadding(int padding) {
        this.padding = padding;
    }

    public void addSlot(EffectSlot slot) {
        slots.add(slot);
        slotAdded = true;
        // Free spans are not recomputed here; they stay stale until refresh runs.
        invalidate();
    }

    public void removeSlot(EffectSlot slot) {
        slots.remove(slot);
        // Clearing the selection too means isEditing turns false when the edited slot is removed.
        if (selected == slot) {
            selected = null;
        }
        invalidate();
    }

    /** Marks the slot whose range the bar now edits. */
    public void selectSlot(EffectSlot slot) {
        selected = slot;
        invalidate();
    }

    public boolean isEditing() {
        return selected != null;
    }

    public void finishEditing() {
        selectSlot(null);
    }

    /**
     * Recomputes the free spans. Right after a slot was added, a free span means a new range is
     * being proposed there (isAdding) until the next refresh.
     */
    public void refresh() {
        freeRects.clear();
        // Works on a copy sorted by startX, so gaps are found left to right while the stored slot
        // order is kept.
        List<EffectSlot> sorted = new ArrayList<EffectSlot>(slots);
        java.util.Collections.sort(sorted, new java.util.Comparator<EffectSlot>() {
            public int compare(EffectSlot a, EffectSlot b) {
                return Float.compare(a.startX, b.startX);
            }
        });
        // The scan starts after the left padding, so space under the left thumb is never free.
        float from = padding;
        for (EffectSlot s : sorted) {
            addFree(from, s.startX);
            // max keeps an overlapping slot from moving the cursor back; e.g. slots 20–80 and
            // 50–60 leave from at 80, not 60.
            from = Math.max(from, s.startX + s.width);
        }
        // The last gap runs to the right padding; e.g. width 500, padding 10 and the last slot
        // ending at 300 give the span 300–490.
        addFree(from, getWidth() - padding);
        // adding is true only when a slot was just added and room still remains.
        adding = slotAdded && !freeRects.isEmpty();
        slotAdded = false;
        invalidate();
    }

    private void addFree(float x1, float x2) {
        // Drops gaps narrower than 10 px and the negative ones that overlapping slots produce.
        if (x2 - x1 >= MIN_FREE) {
            HashMap<String, Float> rect = new HashMap<String, Float>();
            rect.put("rect_x1", x1);
            rect.put("rect_x2", x2);
            freeRects.add(rect);
        }
    }

    public List<HashMap<String, Float>> getRectList() {
        return freeRects;
    }

    public boolean hasFreeRange() {
        return !freeRects.isEmpty();
    }

    /** The first free span, or null. */
    public HashMap<String, Float> getCurrentRect() {
        return freeRects.isEmpty() ? null : freeRects.get(0);
    }

    public boolean isAdding() {
        return adding;
    }

    public boolean isDragging() {
        return dragging;
    }

    public EffectSlot findSlotAt(float x) {
        for (EffectSlot s : slots) {
            // Both ends are inclusive, and when slots overlap the first one in insertion order
            // wins.
            if (x >= s.startX && x <= s.startX + s.width) {
                return s;
            }
        }
        return null;
    }

    /** The span of the slot at x as rect_x1 / rect_x2, or null. */
    public HashMap<String, Float> getRectAt(float x) {
        EffectSlot s = findSlotAt(x);
        if (s == null) {
            return null;
        }
        HashMap<String, Float> rect = new HashMap<String, Float>();
        rect.put("rect_x1", s.startX);
        rect.put("rect_x2", s.startX + s.width);
        return rect;
    }

    public void refreshView() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (EffectSlot s : slots) {
            // Each box fills the full view height; the selected slot takes the stronger red paint.
            canvas.drawRect(s.startX, 0, s.startX + s.width, getHeight(), s == selected ? selectedPaint : slotPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once set, dragging stays true until the next down resets it.
                dragging = dragging || Math.abs(event.getX() - downX) >= MIN_FREE;
                break;
        }
        // Consumes every touch so this view keeps getting the whole gesture.
        return true;
    }
}
