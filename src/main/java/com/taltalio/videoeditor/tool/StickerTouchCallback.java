/*
 * Callback a touch view uses to report gestures on its selected token. A touch opens with
 * onTransformStart and closes with onTransformStop. While a gesture runs it sends
 * onTransformScaled, and onTransformMoved marks its end. onTransformDone stands for a tap instead
 * of a drag.
 */
package com.taltalio.videoeditor.tool;

import android.graphics.Matrix;

/**
 * Gestures on the selected FreePuzzleView token. state: 1 move, 2 scale, 3 rotate.
 * onTransformMoved ends a gesture; onTransformScaled reports it while it runs, with the scale and
 * rotation relative to the gesture start.
 */
public interface StickerTouchCallback {
    void onTransformStart();

    void onTransformStop();

    /** A tap on the already selected token. */
    void onTransformDone();

    void onTransformMoved(int state, Matrix matrix, float dx, float dy, float scale, float centerX,
                          float centerY, boolean silent);

    void onTransformScaled(int state, Matrix matrix, float dx, float dy, float scaleX, float scaleY,
                           float degrees, float[] points, float centerX, float centerY, float rotation,
                           double cosDegree, float distance);
}
