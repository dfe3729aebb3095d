/*
 * Mostly plain fields that MediaClip.AddText fills; setBorder is the one method and keeps
 * text_width and text_height matched to the border.
 */
package org.xvideo.videoeditor.database;

import java.io.Serializable;

/** A text on a clip: content, style, placement on the view, and its clip-relative time in ms. */
public class TextEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Unique within its clip, assigned by MediaClip.AddText.
     */
    public int TextId;
    public String title;
    public String[] texts;
    public float tempH;
    public int hightLines;
    public String png_path;
    public float size;
    public float freeTextSize;
    public int color;
    public int font_type;
    public boolean isRelText;
    public boolean isNotOpgl;
    public int start_time;
    public int end_time;
    public float from_x;
    public float end_x;
    public float offset_x;
    public float offset_y;
    public float change_x;
    public float change_y;
    public float local_x;
    public float local_y;
    public float cellWidth;
    public float cellHeight;
    public int text_width;
    public int text_height;
    public int bmp_x;
    public int bmp_y;
    public int bmp_w;
    public int bmp_h;
    public float[] points = new float[8];
    /**
     * Null until setBorder is called.
     */
    public int[] border;
    /**
     * Nine values of a 3x3 matrix, starting as the identity; scale starts at 1 below.
     */
    public float[] matrix_value = { 1, 0, 0, 0, 1, 0, 0, 0, 1 };
    public int rotate;
    public float rotate_rest;
    public float rotate_init;
    public float rotate_degrees;
    public float saverotate_degrees;
    public float scale_sx = 1.0f;
    public float scale_sy = 1.0f;
    public int screen_width;
    public int screen_height;
    public int display_width;
    public int displaye_height;
    /**
     * Size of the video area the placement refers to, as AddText passes it.
     */
    public int video_width;
    public int video_height;

    /** Border {left, top, right, bottom}; the text size follows it. */
    public void setBorder(int[] border) {
        this.border = border;
        // border needs at least four entries; {0, 0, 88, 24} gives text_width 88 and text_height
        // 24.
        text_width = border[2] - border[0];
        text_height = border[3] - border[1];
    }
}
