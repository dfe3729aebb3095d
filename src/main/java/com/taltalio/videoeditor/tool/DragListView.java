/*
 * Lets the user move a row by dragging its handle. onInterceptTouchEvent claims a down press that
 * lands on a row's handle and records the start position and a bitmap snapshot of the row.
 * onTouchEvent then follows the finger and, on release, passes from and to to the DropListener.
 * dispatchDraw paints the translucent snapshot under the finger. A drag starts only when a
 * DropListener is set.
 */
package com.taltalio.videoeditor.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A list whose rows are reordered by dragging their sort handle (the view with the id given to
 * setSortView); the drop is reported to the adapter's DropListener.
 */
public class DragListView extends ListView {

    /** Moves the row at from to position to. */
    public interface DropListener {
        void onDrop(int from, int to);
    }

    private int sortViewId;
    private DropListener dropListener;
    /**
     * INVALID_POSITION means no drag is running, and onTouchEvent then leaves the touch to
     * ListView.
     */
    private int dragFrom = INVALID_POSITION;
    private Bitmap dragImage;
    /**
     * dragY is the finger's y; grabOffset is where inside the row it pressed, so the snapshot
     * keeps that point under the finger.
     */
    private float dragY, grabOffset;
    private final Paint paint = new Paint();

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Alpha 180 of 255 makes the dragged snapshot partly see-through.
        paint.setAlpha(180);
    }

    public void setSortView(int viewId) {
        sortViewId = viewId;
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    /** Whether (x, y) is on the sort handle of the row at position. */
    private boolean onHandle(int position, int x, int y) {
        // getChildAt takes an index among visible children, hence subtracting the first visible
        // position.
        View row = getChildAt(position - getFirstVisiblePosition());
        View handle = row == null ? null : row.findViewById(sortViewId);
        if (handle == null) {
            return false;
        }
        Rect r = new Rect();
        handle.getHitRect(r);
        // getHitRect is relative to the handle's parent, so the rect is shifted by every ancestor
        // up to the row and by the row itself, giving list coordinates.
        r.offset(row.getLeft(), row.getTop());
        for (View p = (View) handle.getParent(); p != row && p != null; p = (View) p.getParent()) {
            r.offset(p.getLeft(), p.getTop());
        }
        return r.contains(x, y);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && dropListener != null) {
            int position = pointToPosition((int) ev.getX(), (int) ev.getY());
            if (position != INVALID_POSITION && onHandle(position, (int) ev.getX(), (int) ev.getY())) {
                View row = getChildAt(position - getFirstVisiblePosition());
                dragFrom = position;
                dragY = ev.getY();
                grabOffset = ev.getY() - row.getTop();
                // A zero-size row cannot back a bitmap; the drag still runs, just with no snapshot
                // drawn.
                if (row.getWidth() > 0 && row.getHeight() > 0) {
                    dragImage = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
                    row.draw(new Canvas(dragImage));
                }
                // Returning true takes the gesture from ListView, so the following events reach
                // onTouchEvent.
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragFrom == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                dragY = ev.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                int to = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (to == INVALID_POSITION) {
                    // A release above the list drops at the first visible row; any other miss,
                    // such as below the last row, drops at the last item.
                    to = ev.getY() < 0 ? getFirstVisiblePosition() : getCount() - 1;
                }
                // Dropping on the starting row reports nothing.
                if (to != dragFrom) {
                    dropListener.onDrop(dragFrom, to);
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // Release and cancel both end here, clearing the drag state and the snapshot.
                dragFrom = INVALID_POSITION;
                dragImage = null;
                invalidate();
                break;
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragImage != null) {
            // Drawn after the children so it floats over the rows; x stays 0, so it moves only up
            // and down.
            canvas.drawBitmap(dragImage, 0, dragY - grabOffset, paint);
        }
    }
}
