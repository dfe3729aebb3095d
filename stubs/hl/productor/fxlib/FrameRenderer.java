// Stand-in for the engine's native GL frame renderer (textures, drawing, pixel read-back).
// Drawing is a no-op; readPixels hands back the frame buffer it was given, sized w*h*bpp.
package hl.productor.fxlib;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Keeps only rotation, size and a given frame buffer; readPixels returns a duplicate of it if it
 * holds width×height×bytes per pixel (2, 4 or 3 by pixelFormat), else a new direct buffer.
 */
public class FrameRenderer {
    /** 1 RGB565, 2 RGBA8888, 3 RGB24. */
    public static int pixelFormat = 1;

    ByteBuffer frameBuffer;
    int width;
    int height;
    int rotation;

    public FrameRenderer() {
    }

    public FrameRenderer(int textureId) {
    }

    public boolean isReady() {
        return true;
    }

    public boolean loadBitmap(Bitmap bitmap, boolean keep) {
        return bitmap != null && !bitmap.isRecycled();
    }

    public void loadCroppedBitmap(Bitmap bitmap, int x, int y, int w, int h) {
    }

    public void loadFrameBuffer(int w, int h, ByteBuffer buffer) {
    }

    public void loadFrameBufferCropped(ByteBuffer buffer, int w, int h, int x, int y, int cw, int ch) {
    }

    public void drawVideoFrame(FrameRenderer source, float[] matrix, int w, int h) {
    }

    public void drawVideoFrameCropped(FrameRenderer source, float[] matrix, int w, int h, int x, int y, int cw, int ch) {
    }

    public void setOverlay(FrameRenderer overlay) {
    }

    public void setFrameTime(int time) {
    }

    public void clearFrame() {
    }

    public void clearBuffer() {
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setFrameBuffer(ByteBuffer buffer) {
        frameBuffer = buffer;
    }

    public void setSize(int w, int h) {
        width = w;
        height = h;
    }

    public ByteBuffer readPixels() {
        int bpp = pixelFormat == 1 ? 2 : pixelFormat == 2 ? 4 : 3;
        int size = Math.max(0, width * height * bpp);
        ByteBuffer buf = frameBuffer != null && frameBuffer.capacity() >= size
                ? frameBuffer.duplicate() : ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder());
        buf.clear();
        buf.limit(size);
        return buf;
    }
}
