/*
 * Plain holder read by ClipPlaylist's onDraw, which picks how to draw each item by kind() and
 * offsets its y by the window's top inset.
 */
package com.taltalio.videoeditor.guide;

import android.graphics.Bitmap;
import android.graphics.Paint;

/**
 * One element of a guide overlay, in window coordinates. Kind (type, or mode when type is left
 * 0): 0 a highlighted control (x, y, width, height), 2 a text at (x, y) with align, 3 a bitmap
 * with its top-left at (x, y).
 */
public class ClipItem {

    public float x;
    public float y;
    public int width;
    public int height;
    public int type;
    public int mode;
    public String text;
    public Paint.Align align = Paint.Align.LEFT;
    public Bitmap bitmap;

    int kind() {
        // For example, type 0 with mode 3 draws a bitmap, while type 2 wins over any mode.
        return type != 0 ? type : mode;
    }
}
