/*
 * Lays out one child per adapter item side by side from x 0, each as tall as the strip. It moves
 * through them by scrolling its own content (scrollX) rather than moving the children. Adapter
 * changes reach it through the DataSetObserver, which sets rebuild so the next onLayout recreates
 * every child. Touches go to the GestureDetector unless a drag is active (dragIndex >= 0). During
 * a drag, onTouchEvent follows the finger, dispatchDraw paints a bitmap of the carried clip, and
 * endDrag on release deletes or moves the clip in the MediaDatabase, which refreshes the strip
 * through the same observer.
 */
package com.taltalio.videoeditor.tool;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.Scroller;

import com.taltalio.videoeditor.adapter.ClipAdapter;

import org.xvideo.videoeditor.database.MediaClip;
import org.xvideo.videoeditor.database.MediaDatabase;

import java.util.ArrayList;

/**
 * The clip strip: its adapter's views in a row that scrolls sideways. A tap selects a clip and
 * reports an item click. A long press (unless the long-click listener takes it) picks a clip up:
 * dropping it on another slot moves it in the MediaDatabase, dropping it on the delete frame
 * removes it.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * Every adapter change, including onInvalidated, marks the children stale and asks for a
     * layout and a redraw. setAdapter, moveClip and deleteClip also call it directly.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };
    /**
     * Starts true so the first layout builds the children; onLayout clears it after rebuilding.
     */
    private boolean rebuild = true;
    private final Scroller scroller;
    private final GestureDetector gestures;
    private MediaDatabase mediaDB;
    private View preview;
    private int barHeight;
    private FrameLayout deleteFrame;
    private boolean keepLastClip;
    private ClipDeleteListener deleteListener;
    private TrackDragListener moveListener;
    private DateChangeListener dateChangeListener;

    /**
     * -1 when no drag is active; otherwise the child index of the clip being carried, which sends
     * onTouchEvent past the gesture detector.
     */
    private int dragIndex = -1;
    /**
     * Snapshot of the picked-up child; it stays null when the child had no size, and then nothing
     * is drawn while dragging.
     */
    private Bitmap dragShadow;
    /**
     * Finger x in view coordinates, without the scroll offset.
     */
    private float dragX;
    private final Paint shadowPaint = new Paint();

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        // Alpha 180 of 255 draws the carried clip partly see-through.
        shadowPaint.setAlpha(180);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any running fling so the strip holds still under the finger.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx is the distance since the last scroll event and is positive when the finger
                // moves left, so adding it moves the content with the finger; clampScroll keeps
                // the result within 0..maxScroll.
                scrollTo(clampScroll(getScrollX() + (int) dx), 0);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // The velocity is negated because a leftward fling (negative vx) must increase
                // scrollX. The scroller's bounds keep the fling inside 0..maxScroll, and
                // computeScroll advances it on each frame.
                scroller.fling(getScrollX(), 0, (int) -vx, 0, 0, maxScroll(), 0, 0);
                postInvalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // The child index equals the adapter position because onLayout adds exactly one
                // child per item, in order.
                int i = indexAt(e.getX());
                if (i >= 0) {
                    if (adapter instanceof ClipAdapter) {
                        ((ClipAdapter) adapter).setSelectedIndex(i);
                    }
                    performItemClick(getChildAt(i), i, adapter.getItemId(i));
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                int i = indexAt(e.getX());
                OnItemLongClickListener l = getOnItemLongClickListener();
                // A press on no clip, or one that the long-click listener consumes by returning
                // true, starts no drag.
                if (i < 0 || (l != null && l.onItemLongClick(HorizontalListView.this, getChildAt(i), i, adapter.getItemId(i)))) {
                    return;
                }
                startDrag(i, e.getX());
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter is unregistered first so its later changes no longer rebuild this strip.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Forces a rebuild even when the adapter is null, which leaves the strip empty.
        observer.onChanged();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        // Only scrolls; nothing is marked selected here.
        scrollToClip(position);
    }

    public void setMediaDB(MediaDatabase db) {
        mediaDB = db;
    }

    /** The preview, refreshed after a clip is moved or deleted. */
    public void setPreview(View preview) {
        this.preview = preview;
    }

    /** How far above the finger the picked-up clip is drawn. */
    public void setBarHeight(int height) {
        barHeight = height;
    }

    public void setDeleteFrame(FrameLayout frame, boolean inputMode) {
        deleteFrame = frame;
    }

    /** The editor's delete area: a project being edited keeps its last clip. */
    public void setDeleteArea(FrameLayout frame, boolean inputMode) {
        setDeleteFrame(frame, inputMode);
        // With keepLastClip set, startDrag does not show the delete frame while only one clip is
        // left.
        keepLastClip = true;
    }

    public void setDeleteListener(ClipDeleteListener listener) {
        deleteListener = listener;
    }

    public void setMoveListener(TrackDragListener listener) {
        moveListener = listener;
    }

    public void setDateChangeListener(DateChangeListener listener) {
        dateChangeListener = listener;
    }

    /** Scrolls back to the first clip and selects it. */
    public void resetSelection() {
        // Scroll 0 puts the left edge of the first clip at the view's left.
        scrollTo(0, 0);
        if (adapter instanceof ClipAdapter) {
            ((ClipAdapter) adapter).setSelectedIndex(0);
        }
    }

    /** Scrolls so that the clip at index is in view. */
    public void scrollToClip(int index) {
        View child = getChildAt(index);
        // Scrolls only when part of the clip lies outside the visible range, and then lines its
        // left edge up with the view's left, clamped to maxScroll. For example, a clip at 600..700
        // in a 400-wide view with 1000 of content scrolls to 600.
        if (child != null && (child.getLeft() < getScrollX() || child.getRight() > getScrollX() + getWidth())) {
            scrollTo(clampScroll(child.getLeft()), 0);
        }
    }

    int indexAt(float x) {
        // Adds the scroll offset to turn a view x into a content x, since children are laid out in
        // content coordinates; returns -1 over empty space past the last clip.
        float sx = x + getScrollX();
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (sx >= c.getLeft() && sx < c.getRight()) {
                return i;
            }
        }
        return -1;
    }

    /** The slot a clip dropped at x lands in. */
    int slotAt(float x) {
        int i = indexAt(x);
        if (i >= 0) {
            return i;
        }
        // A drop left of all content goes to slot 0 and any other miss (past the last clip) goes
        // to the last slot; with no children the result is 0.
        return x + getScrollX() < 0 || getChildCount() == 0 ? 0 : getChildCount() - 1;
    }

    private int maxScroll() {
        // Content width is the right edge of the last child, since children start at 0 and touch.
        // A row narrower than the view gives 0, so it cannot scroll.
        int right = getChildCount() == 0 ? 0 : getChildAt(getChildCount() - 1).getRight();
        return Math.max(0, right - getWidth());
    }

    private int clampScroll(int x) {
        return Math.max(0, Math.min(x, maxScroll()));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (rebuild) {
            // Views are created anew with no convertView, so every rebuild costs one getView per
            // item.
            removeAllViewsInLayout();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                View v = adapter.getView(i, null, this);
                LayoutParams lp = v.getLayoutParams();
                if (lp == null) {
                    // Items without their own params fill the strip's height and size their width
                    // to their content.
                    lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(v, -1, lp, true);
            }
            rebuild = false;
        }
        int x = 0, h = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            // A positive width in the params is used exactly. WRAP_CONTENT or MATCH_PARENT
            // (negative constants) fall back to at most the strip height, so such items are no
            // wider than they are tall.
            int wSpec = c.getLayoutParams().width > 0
                    ? MeasureSpec.makeMeasureSpec(c.getLayoutParams().width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST);
            c.measure(wSpec, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            c.layout(x, 0, x + c.getMeasuredWidth(), h);
            // Each child starts where the previous one ended, with no gap.
            x += c.getMeasuredWidth();
        }
        // Clamps the scroll again because the content may have shrunk, e.g. after a delete.
        scrollTo(clampScroll(getScrollX()), 0);
    }

    @Override
    public void computeScroll() {
        // Runs while a fling is in progress; postInvalidate schedules the next frame, which calls
        // this again until the scroller finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(clampScroll(scroller.getCurrX()), 0);
            postInvalidate();
        }
    }

    void startDrag(int index, float x) {
        View child = getChildAt(index);
        dragIndex = index;
        dragX = x;
        // A child not yet laid out has no size and gets no shadow bitmap, but the drag still runs.
        if (child.getWidth() > 0 && child.getHeight() > 0) {
            dragShadow = Bitmap.createBitmap(child.getWidth(), child.getHeight(), Bitmap.Config.ARGB_8888);
            child.draw(new Canvas(dragShadow));
        }
        if (getParent() != null) {
            // Keeps a scrolling parent from taking the rest of the gesture while the clip is
            // carried.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (deleteFrame != null && !(keepLastClip && adapter.getCount() == 1)) {
            deleteFrame.setVisibility(VISIBLE);
        }
        invalidate();
    }

    private boolean overDeleteFrame(MotionEvent e) {
        if (deleteFrame == null || deleteFrame.getVisibility() != VISIBLE) {
            return false;
        }
        int[] loc = new int[2];
        deleteFrame.getLocationOnScreen(loc);
        // Compares screen coordinates (raw x/y against getLocationOnScreen) because the frame lies
        // outside this view; a hidden frame never counts.
        return new Rect(loc[0], loc[1], loc[0] + deleteFrame.getWidth(), loc[1] + deleteFrame.getHeight())
                .contains((int) e.getRawX(), (int) e.getRawY());
    }

    /** Moves the clip at from to slot to in the database and the strip, and reports it. */
    void moveClip(int from, int to) {
        if (from == to || mediaDB == null) {
            return;
        }
        ArrayList<MediaClip> clips = mediaDB.getClipArray();
        // Removing and then inserting shifts the clips in between: moving 0 to 2 in [A,B,C,D]
        // gives [B,C,A,D].
        clips.add(to, clips.remove(from));
        // Every clip's index field is rewritten, since a move changes positions across the whole
        // range between from and to.
        for (int i = 0; i < clips.size(); i++) {
            clips.get(i).index = i;
        }
        // Marks the strip for rebuilding so it is laid out from the adapter again.
        observer.onChanged();
        if (moveListener != null) {
            moveListener.onDragMoved(from, to);
        }
        if (dateChangeListener != null) {
            // Reports the destination slot and the clip count as text.
            dateChangeListener.onDateChanged(to, String.valueOf(clips.size()));
        }
        if (preview != null) {
            preview.postInvalidate();
        }
    }

    /** Removes the clip at index from the database and reports it. */
    void deleteClip(int index) {
        if (mediaDB == null) {
            return;
        }
        ArrayList<MediaClip> clips = mediaDB.getClipArray();
        // index must be a valid position; the removed clip is kept so its path can be reported.
        MediaClip clip = clips.remove(index);
        // Only clips after the removed one change position, so renumbering starts at index.
        for (int i = index; i < clips.size(); i++) {
            clips.get(i).index = i;
        }
        observer.onChanged();
        if (deleteListener != null) {
            deleteListener.onClipDeleted(index, clip.path);
            deleteListener.onClipDeleteComplete();
        }
        if (preview != null) {
            preview.postInvalidate();
        }
    }

    private void endDrag(MotionEvent e) {
        // Drag state is cleared before the delete or move, so the rebuild they trigger draws no
        // shadow.
        int from = dragIndex;
        dragIndex = -1;
        dragShadow = null;
        // Checked before the frame is hidden, because overDeleteFrame ignores a frame that is not
        // visible.
        boolean delete = overDeleteFrame(e);
        if (deleteFrame != null) {
            deleteFrame.setVisibility(GONE);
        }
        if (delete) {
            deleteClip(from);
        } else if (e.getAction() == MotionEvent.ACTION_UP) {
            moveClip(from, slotAt(e.getX()));
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // While a drag is active every event is consumed here, and the gesture detector sees none
        // of them.
        if (dragIndex >= 0) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    dragX = e.getX();
                    if (deleteFrame != null) {
                        // The frame is marked selected only while the finger is over it.
                        deleteFrame.setSelected(overDeleteFrame(e));
                    }
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    endDrag(e);
                    break;
            }
            return true;
        }
        return gestures.onTouchEvent(e);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragShadow != null) {
            // Centers the shadow horizontally on the finger. scrollX is added because the canvas
            // is already shifted by the scroll. The shadow is raised above the top by barHeight,
            // at most a quarter of the view's height.
            canvas.drawBitmap(dragShadow, getScrollX() + dragX - dragShadow.getWidth() / 2f,
                    -Math.min(barHeight, getHeight() / 4), shadowPaint);
        }
    }
}
