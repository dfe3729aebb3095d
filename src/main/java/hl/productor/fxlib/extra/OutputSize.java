/*
 * Holds the export size in process-wide static fields, both 0 until set stores a new pair.
 */
package hl.productor.fxlib.extra;

/**
 * Size of the video being exported.
 */
public class OutputSize {
    public static int width = 0;
    public static int height = 0;

    public static void set(int w, int h) {
        width = w;
        height = h;
    }
}
