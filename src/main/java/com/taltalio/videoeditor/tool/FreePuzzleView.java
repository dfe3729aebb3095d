/*
 * Keeps one TokenList per clip uuid in a map, and tokenList points at the active one. setTokenList
 * switches lists and creates an empty one on first use. Drawing shows every token visible at the
 * list's play time plus the current token. When that token is selected, it also shows a red circle
 * at the first corner point from getPoints and a blue one at the third. onTouchEvent picks a mode
 * on down (delete, rotate-scale, move or none) and changes the token's matrix on move. On up it
 * reports through StickerTouchCallback, TextChangeCallback, TokenChangeListener and the token's
 * own changeListener.
 */
package com.taltalio.videoeditor.tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The text or sticker layer over the preview: the tokens of the current clip (one TokenList per
 * clip uuid). A finger on a token selects and moves it; the handle at the bottom-right corner of
 * the selected token scales and rotates it; the one at the top-left corner deletes it.
 */
public class FreePuzzleView extends View {

    /** The tokens of one clip, with the current (selected) one and the play time. */
    public class TokenList implements Iterable<TokenItem> {
        /**
         * Order matters: later items are drawn on top, and find and hit search them first.
         */
        final List<TokenItem> items = new ArrayList<TokenItem>();
        TokenItem current;
        /**
         * -1 until setTime or selectByTime is called.
         */
        int time = -1;

        public Iterator<TokenItem> iterator() {
            return items.iterator();
        }

        public TokenItem getSelectedToken() {
            return current;
        }

        /** Makes the token of this type (0 text, 1 sticker) shown at timeMs current and selected. */
        public void selectByTime(int type, int timeMs) {
            time = timeMs;
            // Unlike setTime, this also updates the selected flags and redraws; if no token
            // matches, the selection is cleared.
            setSelected(find(type, timeMs));
        }

        /** Sets the play time: only tokens covering it are shown; the one of this type becomes current. */
        public void setTime(int type, int timeMs) {
            time = timeMs;
            // Changes current without touching the selected flags or asking for a redraw.
            current = find(type, timeMs);
        }

        TokenItem find(int type, int timeMs) {
            // Searches newest first, so among overlapping tokens the last one added wins.
            for (int i = items.size() - 1; i >= 0; i--) {
                TokenItem t = items.get(i);
                if (t.type == type && t.isVisibleAt(timeMs)) {
                    return t;
                }
            }
            return null;
        }

        public void setSelected(TokenItem token) {
            for (TokenItem t : items) {
                // At most one token ends up selected; null clears them all.
                t.selected = t == token;
            }
            current = token;
            // postInvalidate may be called from any thread, unlike invalidate.
            postInvalidate();
        }

        public void clearSelection() {
            setSelected(null);
        }

        public void remove(TokenItem token) {
            items.remove(token);
            if (current == token) {
                // Clearing current keeps drawing and touch handling away from a removed token.
                current = null;
            }
            postInvalidate();
        }

        public void refresh() {
            postInvalidate();
        }
    }

    /**
     * These values are passed to StickerTouchCallback as the mode, so changing them changes what
     * its implementers receive.
     */
    private static final int NONE = 0, MOVE = 1, ROTATE = 3, DELETE = 4;

    /**
     * Filled by setTokenList; nothing here removes entries.
     */
    private final HashMap<String, TokenList> lists = new HashMap<String, TokenList>();
    /**
     * A list outside the map, used until setTokenList is first called.
     */
    private TokenList tokenList = new TokenList();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 12 dp in pixels; the handles are drawn with it, and a touch within 1.5 times it hits a
     * handle.
     */
    private final float handleRadius;
    private StickerTouchCallback touchCallback;
    private TextChangeCallback textChangeCallback;
    private TokenChangeListener tokenChangeListener;
    private PointF center;
    /**
     * True by default, so a resize re-centres the current token.
     */
    private boolean resetLayout = true;

    private int mode = NONE;
    private boolean moved;
    /**
     * True when the down landed on the token that was already selected.
     */
    private boolean wasSelected;
    private float downX, downY, lastX, lastY;
    /**
     * The matrix and centre at down; rotate-scale rebuilds from them on every move, so rounding
     * errors do not add up.
     */
    private final Matrix startMatrix = new Matrix();
    private PointF startCenter;

    public FreePuzzleView(Context context) {
        this(context, null);
    }

    public FreePuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        handleRadius = 12 * density;
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        deletePaint.setColor(Color.RED);
        handlePaint.setColor(Color.rgb(33, 150, 243));
    }

    public TokenList getTokenList() {
        return tokenList;
    }

    /** Switches to the tokens of the clip with this uuid. */
    public void setTokenList(String uuid) {
        TokenList list = lists.get(uuid);
        if (list == null) {
            list = new TokenList();
            lists.put(uuid, list);
        }
        tokenList = list;
        postInvalidate();
    }

    public TokenItem addToken(String content, int[] border, boolean sticker) {
        // Type 1 for stickers, 0 for text; the token is added at the end, so it draws on top, and
        // it becomes the selected one.
        TokenItem item = new TokenItem(sticker ? 1 : 0, content, 0, 0);
        item.setBorder(border);
        // Falls back to the view centre; before layout getWidth is 0, so that is (0, 0).
        PointF c = center != null ? center : new PointF(getWidth() / 2f, getHeight() / 2f);
        item.setPosition(c.x, c.y);
        tokenList.items.add(item);
        tokenList.setSelected(item);
        return item;
    }

    public void setBorder(int[] border) {
        TokenItem t = tokenList.current;
        if (t != null) {
            PointF c = t.getPosition();
            // The centre is saved first and put back afterwards, so the token keeps its centre
            // when its border changes.
            t.setBorder(border);
            t.setPosition(c.x, c.y);
            postInvalidate();
        }
    }

    /** The point new tokens are centred on (the view centre until set). */
    public void setCenter(int x, int y) {
        center = new PointF(x, y);
    }

    /** Whether a size change re-centres the current token. */
    public void setResetLayout(boolean reset) {
        resetLayout = reset;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (resetLayout && tokenList.current != null) {
            // Only the current token is moved, to the new centre; the others keep their positions.
            tokenList.current.setPosition(w / 2f, h / 2f);
        }
    }

    public void setTransformListener(StickerTouchCallback callback) {
        touchCallback = callback;
    }

    public void setTextChangeCallback(TextChangeCallback callback) {
        textChangeCallback = callback;
    }

    public void setOnTokenChangeListener(TokenChangeListener listener) {
        tokenChangeListener = listener;
    }

    public void clearSelection() {
        tokenList.clearSelection();
    }

    /** Ends any gesture in progress and redraws. */
    public void reset() {
        mode = NONE;
        postInvalidate();
    }

    public void refresh() {
        postInvalidate();
    }

    public void moveTo(float x, float y) {
        TokenItem t = tokenList.current;
        if (t != null) {
            t.setPosition(x, y);
            // Like transform and onTouchEvent, this calls notifyMatrixChanged after each matrix
            // change.
            t.notifyMatrixChanged();
            postInvalidate();
        }
    }

    /** Scales the current token by (sx, sy) and rotates it by degrees, about its centre. */
    public void transform(float sx, float sy, float degrees) {
        TokenItem t = tokenList.current;
        if (t != null) {
            PointF c = t.getPosition();
            // Scale, then rotate, both about the token's centre, so the centre stays in place.
            t.getMatrix().postScale(sx, sy, c.x, c.y);
            t.getMatrix().postRotate(degrees, c.x, c.y);
            t.notifyMatrixChanged();
            postInvalidate();
        }
    }

    public float getRestRotation(TokenItem token) {
        // syncRotation runs before the read, as in the touch path before rotation is reported.
        token.syncRotation();
        return token.rotation;
    }

    public float getInitRotation(TokenItem token) {
        token.syncRotation();
        return token.initRotation;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (TokenItem t : tokenList.items) {
            // The current token is drawn even outside its time span, so it can still be seen and
            // hit.
            if (t.isVisibleAt(tokenList.time) || t == tokenList.current) {
                t.draw(canvas, framePaint);
            }
        }
        TokenItem t = tokenList.current;
        if (t != null && t.selected) {
            float[] p = t.getPoints();
            canvas.drawCircle(p[0], p[1], handleRadius, deletePaint);
            canvas.drawCircle(p[4], p[5], handleRadius, handlePaint);
        }
    }

    private boolean near(float x, float y, float px, float py) {
        // E.g. at density 2, handleRadius is 24 px, so a touch counts within 36 px of the handle's
        // centre.
        return Math.hypot(x - px, y - py) <= handleRadius * 1.5f;
    }

    private TokenItem hit(float x, float y) {
        // Searches top-down, the reverse of drawing order, so the token hit is the one on top.
        for (int i = tokenList.items.size() - 1; i >= 0; i--) {
            TokenItem t = tokenList.items.get(i);
            if ((t.isVisibleAt(tokenList.time) || t == tokenList.current) && t.contains(x, y)) {
                return t;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        TokenItem t = tokenList.current;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                downX = lastX = x;
                downY = lastY = y;
                // Handles respond only while the current token is selected.
                float[] p = t != null && t.selected ? t.getPoints() : null;
                if (p != null && near(x, y, p[0], p[1])) {
                    mode = DELETE;
                    // Delete is armed on down but acts only on up, and no transform start is
                    // reported for it.
                    return true;
                }
                if (p != null && near(x, y, p[4], p[5])) {
                    mode = ROTATE;
                } else {
                    TokenItem hit = hit(x, y);
                    if (hit == null) {
                        mode = NONE;
                        // Returning false on a miss declines the gesture, so touches outside
                        // tokens reach the views beneath.
                        return false;
                    }
                    // A still tap on the already selected token later reports onTransformDone.
                    wasSelected = hit == t && t.selected;
                    if (!wasSelected) {
                        tokenList.setSelected(hit);
                    }
                    t = hit;
                    mode = MOVE;
                }
                // Both move and rotate take the snapshot; only rotate rebuilds from it on each
                // move.
                startMatrix.set(t.getMatrix());
                startCenter = t.getPosition();
                if (touchCallback != null) {
                    touchCallback.onTransformStart();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (t == null || mode == NONE || mode == DELETE) {
                    // Delete mode takes moves without acting on them; with no gesture, they are
                    // declined.
                    return mode != NONE;
                }
                // Nothing moves until the finger passes half the handle radius, e.g. 12 px at
                // density 2.
                if (!moved && Math.hypot(x - downX, y - downY) < handleRadius / 2) {
                    return true;
                }
                moved = true;
                // dist starts as the travel from the down point; in rotate mode it becomes the
                // distance to the centre.
                float scale = 1, degrees = 0, dist = (float) Math.hypot(x - downX, y - downY);
                if (mode == MOVE) {
                    // Move adds the step since the last event, so the matrix changes bit by bit.
                    t.getMatrix().postTranslate(x - lastX, y - lastY);
                } else {
                    float d0 = (float) Math.hypot(downX - startCenter.x, downY - startCenter.y);
                    dist = (float) Math.hypot(x - startCenter.x, y - startCenter.y);
                    // Scale is the ratio of finger distances from the centre, e.g. 50 px at down
                    // and 100 px now doubles the size; a down exactly on the centre gives 1.
                    scale = d0 > 0 ? dist / d0 : 1;
                    // The angle swept around the centre since down; the two atan2 values are not
                    // normalised, so the difference lies between -360 and 360.
                    degrees = (float) Math.toDegrees(Math.atan2(y - startCenter.y, x - startCenter.x)
                            - Math.atan2(downY - startCenter.y, downX - startCenter.x));
                    // Reset to the down snapshot on every move, so scale and angle are absolute
                    // for the gesture, not multiplied together.
                    t.getMatrix().set(startMatrix);
                    t.getMatrix().postScale(scale, scale, startCenter.x, startCenter.y);
                    t.getMatrix().postRotate(degrees, startCenter.x, startCenter.y);
                }
                lastX = x;
                lastY = y;
                // The callback stores the new offset before the matrix listener compares with it.
                t.syncRotation();
                if (touchCallback != null) {
                    PointF c = t.getPosition();
                    // In move mode scale stays 1 and degrees 0, so those arguments carry no
                    // change.
                    touchCallback.onTransformScaled(mode, t.getMatrix(), x - downX, y - downY, scale, scale,
                            degrees, t.getPoints(), c.x, c.y, t.rotation, Math.cos(Math.toRadians(degrees)), dist);
                }
                t.notifyMatrixChanged();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // Deletion needs both down and up on the delete handle; the view does not remove
                // the token, it only tells the three listeners.
                if (t != null && mode == DELETE && near(x, y, t.getPoints()[0], t.getPoints()[1])) {
                    if (textChangeCallback != null) {
                        textChangeCallback.onTextChanged(t);
                    }
                    if (tokenChangeListener != null) {
                        tokenChangeListener.onTokenChanged(t);
                    }
                    if (t.changeListener != null) {
                        t.changeListener.onTokenChanged(t);
                    }
                } else if (t != null && mode != NONE && touchCallback != null) {
                    // After a real move, final offsets are reported with a cell-size-to-width
                    // ratio, width floored at 1 to avoid dividing by zero; a still tap on the
                    // selected token reports onTransformDone instead.
                    if (moved) {
                        PointF c = t.getPosition();
                        touchCallback.onTransformMoved(mode, t.getMatrix(), x - downX, y - downY,
                                t.getCellSize().x / Math.max(1, t.width), c.x, c.y, false);
                    } else if (mode == MOVE && wasSelected) {
                        touchCallback.onTransformDone();
                    }
                    // Sent after every up that ends a gesture other than a finished delete.
                    touchCallback.onTransformStop();
                }
                mode = NONE;
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Cancel ends the gesture without any callback or redraw.
                mode = NONE;
                return true;
        }
        // Other actions, such as extra pointers, are taken only while a gesture is active.
        return mode != NONE;
    }
}
