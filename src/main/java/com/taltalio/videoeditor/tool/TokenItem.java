/*
 * Holds one overlay's geometry, timing and style. Its local width x height box is mapped to view
 * coordinates by its own Matrix, and the text lines and line height are recomputed whenever
 * content, size or font change. Hit tests invert the matrix, and corners and centre are mapped
 * through it. setMatrix and notifyMatrixChanged re-derive the rotation fields from the matrix.
 * draw paints the content under the matrix, then a frame along the mapped corners when any
 * selection-like flag is set.
 */
package com.taltalio.videoeditor.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import java.io.File;

/**
 * One text (type 0) or sticker (type 1) on a FreePuzzleView: a width x height box placed by a
 * matrix, shown while the play time is in [startTime, endTime] (ms).
 */
public class TokenItem {

    public int type;
    public String content;
    public boolean selected;
    public boolean defaultRotation = true;
    public float startTime;
    /**
     * Integer.MAX_VALUE as the end keeps a new token visible until setTimeRange narrows its range.
     */
    public float endTime = Integer.MAX_VALUE;
    /** The current rotation in degrees, under the names its callers read it by. */
    public float initialRotation;
    public float rotation;
    public float initRotation;
    /** Text layout: the lines, one line's height and the line count. */
    public String[] textLines;
    public float textHeight;
    public int lineCount;

    /**
     * The unscaled box in local coordinates; the matrix adds scale, rotation and position.
     */
    float width;
    float height;
    /**
     * getMatrix hands out this instance. A caller that changes the returned matrix moves the token
     * directly, without syncRotation or the listener running.
     */
    private final Matrix matrix = new Matrix();
    private final PointF localPosition = new PointF();
    private final PointF offset = new PointF();
    private int bitmapWidth;
    private int bitmapHeight;
    private float textSize = 40;
    private int color = Color.WHITE;
    private int fontType;
    private Bitmap image;
    private boolean highlighted;
    private boolean active;
    private boolean editing;
    private boolean restored;
    private boolean finished;
    /**
     * Set through the setters; notifyMatrixChanged calls matrixListener.
     */
    MatrixChangeListener matrixListener;
    TokenChangeListener changeListener;

    public TokenItem(int type, String content, float width, float height) {
        this.type = type;
        this.content = content;
        this.width = width;
        this.height = height;
        // Text is laid out at once, so textLines, lineCount and textHeight are filled before any
        // draw, for stickers as well.
        layoutText();
    }

    private void layoutText() {
        // The -1 limit keeps trailing empty lines, so "Hi\n" has two lines. Null content gives one
        // empty line.
        textLines = (content == null ? "" : content).split("\n", -1);
        lineCount = textLines.length;
        Paint.FontMetrics fm = TextMeasurer.getPaint(textSize, fontType).getFontMetrics();
        // One line's ascent-to-descent height at the current size and font, which draw uses as the
        // step between baselines.
        textHeight = fm.descent - fm.ascent;
    }

    public String getText() {
        return content;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public void setMatrix(Matrix m) {
        // Copies the values instead of keeping m, so later changes to the caller's matrix leave
        // the token where it is.
        matrix.set(m);
        syncRotation();
    }

    void syncRotation() {
        float[] v = new float[9];
        matrix.getValues(v);
        // atan2 of the skew-y and scale-x entries gives the angle in degrees, in (-180, 180]. A 90
        // degree rotation has scale-x 0 and skew-y positive, which gives 90. All three fields get
        // the same value.
        rotation = initialRotation = initRotation =
                (float) Math.toDegrees(Math.atan2(v[Matrix.MSKEW_Y], v[Matrix.MSCALE_X]));
    }

    public void setBorder(int[] border) {
        // Only border[2] and border[3] are read, as width and height. A null or shorter array
        // leaves the box as it was.
        if (border != null && border.length >= 4) {
            width = border[2];
            height = border[3];
        }
    }

    /** The four corners (x0,y0..x3,y3) of the box on the view. */
    public float[] getPoints() {
        // Corners run top-left, top-right, bottom-right, bottom-left, so each pair of consecutive
        // corners forms one frame edge.
        float[] p = {0, 0, width, 0, width, height, 0, height};
        matrix.mapPoints(p);
        return p;
    }

    public RectF getBounds() {
        RectF r = new RectF(0, 0, width, height);
        // mapRect returns the axis-aligned rectangle around the mapped box, which is larger than
        // the box itself when the token is rotated.
        matrix.mapRect(r);
        return r;
    }

    /** The centre of the box on the view. */
    public PointF getPosition() {
        float[] c = {width / 2, height / 2};
        matrix.mapPoints(c);
        return new PointF(c[0], c[1]);
    }

    /** The offset its text entity holds; a drag moves the token, not this record. */
    public PointF getOffset() {
        // Returns a copy, so changing the result leaves the stored offset untouched.
        return new PointF(offset.x, offset.y);
    }

    public void setPosition(float x, float y) {
        PointF c = getPosition();
        // Post-translating by the difference moves the centre to (x, y) and keeps scale and
        // rotation as they are.
        matrix.postTranslate(x - c.x, y - c.y);
    }

    public void setOffset(float x, float y) {
        offset.set(x, y);
    }

    public void setLocalPosition(float x, float y) {
        localPosition.set(x, y);
    }

    public PointF computeCellSize(Matrix m) {
        float[] v = new float[9];
        m.getValues(v);
        // The scale of each axis is the length of its matrix column, which stays right under
        // rotation. Scaled 2x and rotated 30 degrees, each column has length 2, so a 100x50 box
        // gives 200x100.
        float sx = (float) Math.hypot(v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y]);
        float sy = (float) Math.hypot(v[Matrix.MSKEW_X], v[Matrix.MSCALE_Y]);
        return new PointF(width * sx, height * sy);
    }

    public PointF getCellSize() {
        return computeCellSize(matrix);
    }

    /** Whether a view point falls inside the (rotated) box. */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // A singular matrix, for example one scaled to zero, cannot be inverted, so no point
        // counts as a hit.
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] p = {x, y};
        inverse.mapPoints(p);
        // Mapping the point back into local space makes the test follow rotation and scale. Points
        // on the edges count as inside.
        return p[0] >= 0 && p[0] <= width && p[1] >= 0 && p[1] <= height;
    }

    public boolean isVisibleAt(int timeMs) {
        // A negative time counts as visible whatever the range. Both ends are inclusive: with
        // 1000..3000, times 1000 and 3000 both show the token.
        return timeMs < 0 || (timeMs >= startTime && timeMs <= endTime);
    }

    public void setTimeRange(int startMs, int endMs) {
        startTime = startMs;
        endTime = endMs;
    }

    public void setBitmapSize(int w, int h) {
        bitmapWidth = w;
        bitmapHeight = h;
    }

    public void setTextSize(float size) {
        // Sizes of zero or below are ignored, so the last valid size and its layout stay in place.
        if (size > 0) {
            textSize = size;
            layoutText();
        }
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setFont(FontCallback callback, int fontType) {
        this.fontType = fontType;
        // Laying the text out again updates textHeight to the metrics of the new face.
        layoutText();
    }

    public void setImagePath(String path) {
        // Without an existing file the image stays null, and draw then falls back to the text or
        // draws nothing. A file that fails to decode also gives null.
        image = path != null && new File(path).isFile() ? BitmapFactory.decodeFile(path) : null;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    public void setRestored(boolean restored) {
        this.restored = restored;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setMatrixChangeListener(MatrixChangeListener l) {
        matrixListener = l;
    }

    public void setChangeListener(TokenChangeListener l) {
        changeListener = l;
    }

    void notifyMatrixChanged() {
        // The rotation fields are refreshed before the listener receives the new corners and the
        // live matrix.
        syncRotation();
        if (matrixListener != null) {
            matrixListener.onMatrixChanged(getPoints(), matrix);
        }
    }

    /** Draws the text lines or the picture into the box; a sticker shows only its frame. */
    void draw(Canvas canvas, Paint framePaint) {
        canvas.save();
        // Concatenating the matrix lets the content below be drawn in local box units.
        canvas.concat(matrix);
        if (image != null) {
            // The picture is stretched to fill the box, whatever its aspect ratio.
            canvas.drawBitmap(image, null, new RectF(0, 0, width, height), null);
        } else if (type == 0 && width > 0 && height > 0) {
            Paint paint = TextMeasurer.getPaint(textSize, fontType);
            paint.setColor(color);
            int[] size = TextMeasurer.measure(content, textSize, fontType);
            // Scales the measured text to fill the box exactly. Text measuring 200x50 in a 100x50
            // box is squeezed to half its width. max(1, ...) prevents a division by zero for empty
            // text.
            canvas.scale(width / Math.max(1, size[0]), height / Math.max(1, size[1]));
            // The first baseline sits one ascent below the top, so the first line starts at y 0.
            float y = -paint.getFontMetrics().ascent;
            for (String line : textLines) {
                canvas.drawText(line, 0, y, paint);
                y += textHeight;
            }
        }
        // Restoring before the frame makes the frame lines use view coordinates, so framePaint's
        // stroke is not scaled by the matrix.
        canvas.restore();
        if (selected || highlighted || active || editing) {
            float[] p = getPoints();
            for (int i = 0; i < 8; i += 2) {
                // The % 8 wraps the index, so the last edge joins the fourth corner back to the
                // first.
                canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], framePaint);
            }
        }
    }
}
