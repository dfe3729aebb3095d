/*
 * Plain serializable record; MediaClip.addSticker fills its size, place, time and rotation,
 * keeping the initial size and rotation apart from the current ones.
 */
package org.xvideo.videoeditor.database;

import java.io.Serializable;

/** A sticker on a clip: a file or a built-in resource, its clip-relative time in seconds and its placement. */
public class FxStickerEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    public String path;
    public int resId;
    public String resName;
    public float startTime;
    public float endTime;
    public float stickerPosX;
    public float stickerPosY;
    public float stickerWidth;
    public float stickerHeight;
    public float stickerInitWidth;
    public float stickerInitHeight;
    public float stickerRotation;
    public float stickerInitRotation;
    public float rotate_init;
    public float change_x;
    public float change_y;
    public float from_x;
    public float end_x;
    /**
     * Four ints, replaced by the caller's array in addSticker.
     */
    public int[] border = new int[4];
    /**
     * Nine values of a 3x3 matrix, starting as the identity.
     */
    public float[] matrix_value = { 1, 0, 0, 0, 1, 0, 0, 0, 1 };
}
