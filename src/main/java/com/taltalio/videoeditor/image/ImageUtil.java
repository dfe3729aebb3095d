/*
 * Bitmap helpers: read an image's size and EXIF rotation without decoding pixels, scale to a
 * width, and build a colour-adjusted copy through a ColorMatrix. The scale and adjust methods can
 * recycle their source, after which the caller must not use it.
 */
package com.taltalio.videoeditor.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.media.ExifInterface;

import java.io.IOException;

public class ImageUtil {

    /**
     * Width, height and EXIF rotation in degrees of an image file.
     */
    public static int[] readImageInfo(String path) throws IOException {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // Only the bounds are read, so no pixels are allocated; a file that can't be decoded
        // leaves -1 in outWidth and outHeight.
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opt);
        int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);
        // Only the three pure rotations are mapped; mirrored and transposed orientations give 0.
        int rotation = 0;
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            rotation = 90;
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            rotation = 180;
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            rotation = 270;
        }
        // Width and height are as stored in the file, before the rotation is applied.
        return new int[]{opt.outWidth, opt.outHeight, rotation};
    }

    /**
     * Scales to the given width (at least 1), keeping the aspect.
     */
    public static Bitmap scaleBitmap(Bitmap src, int width, boolean recycle) {
        int w = Math.max(width, 1);
        // For example, a 400×300 source at width 200 gives 300*200/400 = 150; integer division
        // rounds down, and the floor of 1 keeps very wide images valid.
        int h = Math.max(1, src.getHeight() * w / src.getWidth());
        Bitmap out = Bitmap.createScaledBitmap(src, w, h, true);
        // createScaledBitmap may hand back the source itself when the size is unchanged, and
        // recycling it then would break the result.
        if (recycle && out != src) {
            src.recycle();
        }
        return out;
    }

    /**
     * Applies saturation, contrast, brightness (scales) and a colour turn of hue degrees about the red axis.
     */
    public static Bitmap adjustBitmap(Bitmap src, float saturation, float contrast, float brightness,
                                      int hue, boolean recycle) {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(saturation);
        // Contrast and brightness are folded into one scale on R, G and B, with alpha untouched;
        // for example, contrast 1.2 and brightness 0.5 give 0.6.
        float s = contrast * brightness;
        ColorMatrix scale = new ColorMatrix();
        scale.setScale(s, s, s, 1);
        cm.postConcat(scale);
        if (hue != 0) {
            ColorMatrix rotate = new ColorMatrix();
            // Axis 0 is red, so red stays fixed while green and blue turn by hue degrees.
            rotate.setRotate(0, hue);
            cm.postConcat(rotate);
        }
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        new Canvas(out).drawBitmap(src, 0, 0, paint);
        // The result is always a new bitmap, so the source can be recycled here.
        if (recycle) {
            src.recycle();
        }
        return out;
    }
}
