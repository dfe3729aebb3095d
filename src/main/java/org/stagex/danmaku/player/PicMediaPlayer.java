package org.stagex.danmaku.player;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

/**
 * AbsMediaPlayer for a still image: draws the picture, turned by setImageRotate, on the display.
 */
public class PicMediaPlayer extends AbsMediaPlayer {
    String path;
    Bitmap bitmap;
    SurfaceHolder holder;
    int rotation = 0;
    boolean playing = false;
    final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void reset() {
        release();
        path = null;
        playing = false;
    }

    @Override
    public void setDataSource(String path) {
        this.path = path;
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        this.holder = holder;
        draw();
    }

    @Override
    public void prepareAsync() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                bitmap = path == null ? null : BitmapFactory.decodeFile(path);
                if (bitmap == null) {
                    if (onErrorListener != null) {
                        onErrorListener.onError(PicMediaPlayer.this, 1, 0);
                    }
                    return;
                }
                draw();
                if (onVideoSizeChangedListener != null) {
                    onVideoSizeChangedListener.onVideoSizeChangedListener(PicMediaPlayer.this, getVideoWidth(), getVideoHeight());
                }
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(PicMediaPlayer.this);
                }
            }
        });
    }

    void draw() {
        if (holder == null || bitmap == null || holder.getSurface() == null || !holder.getSurface().isValid()) {
            return;
        }
        Canvas canvas = holder.lockCanvas();
        if (canvas == null) {
            return;
        }
        canvas.drawColor(Color.BLACK);
        Matrix m = new Matrix();
        m.postRotate(rotation, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        Bitmap shown = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        canvas.drawBitmap(shown, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
        holder.unlockCanvasAndPost(canvas);
    }

    @Override
    public void start() {
        playing = true;
    }

    @Override
    public void pause() {
        playing = false;
    }

    @Override
    public void seekTo(int msec) {
    }

    /** A still image has no length of its own: the project gives it one. */
    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public void release() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public int getVideoWidth() {
        return bitmap == null ? 0 : (rotation % 180 == 0 ? bitmap.getWidth() : bitmap.getHeight());
    }

    @Override
    public int getVideoHeight() {
        return bitmap == null ? 0 : (rotation % 180 == 0 ? bitmap.getHeight() : bitmap.getWidth());
    }

    @Override
    public void setVolume(float left, float right) {
    }

    @Override
    public void setFrameGrabMode(int mode) {
    }

    @Override
    public void setImageRotate(int degree) {
        rotation = degree;
        draw();
    }

    @Override
    public void setTimerStop(boolean stop) {
    }
}
