/*
 * Its points array holds eight floats, one x and one y per corner.
 */
package com.taltalio.videoeditor.tool;

import android.graphics.Matrix;

/** A token was moved, scaled or rotated: its four corners (x0,y0..x3,y3) and its matrix. */
public interface MatrixChangeListener {
    void onMatrixChanged(float[] points, Matrix matrix);
}
