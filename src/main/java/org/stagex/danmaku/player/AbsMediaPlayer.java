/*
 * Defines a common player API and listener set so the editor can drive the system player or a
 * native one alike. getMediaPlayer picks the implementation, and the abstract methods mirror the
 * usual cycle of reset, set source and display, prepare asynchronously, start, pause, seek and
 * release. Each listener slot holds one listener, and subclasses report through these protected
 * fields, passing the wrapper itself as the player argument.
 */
package org.stagex.danmaku.player;

import android.view.SurfaceHolder;

import com.taltalio.videoeditor.activity.ClipAnalyzer;

/**
 * A player of one media file on a SurfaceHolder, reporting through the listeners below.
 */
public abstract class AbsMediaPlayer {

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(AbsMediaPlayer mp, int percent);
    }

    public interface OnCompletionListener {
        void onCompletion(AbsMediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(AbsMediaPlayer mp, int what, int extra);
    }

    /**
     * No field or setter in this class takes this listener type or OnOutOfMemoryErrorListener.
     */
    public interface OnImageSizeChangedListener {
        void onImageSizeChangedListener(AbsMediaPlayer mp, int width, int height, int degree);
    }

    public interface OnInfoListener {
        boolean onInfo(AbsMediaPlayer mp, int what, int extra);
    }

    public interface OnOutOfMemoryErrorListener {
        void onOutOfMemoryError(AbsMediaPlayer mp);
    }

    public interface OnPreparedListener {
        void onPrepared(AbsMediaPlayer mp);
    }

    public interface OnProgressUpdateListener {
        void onProgressUpdate(AbsMediaPlayer mp, int progress, int duration);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChangedListener(AbsMediaPlayer mp, int width, int height);
    }

    /**
     * Each slot keeps only the latest listener set, and null clears it; DefMediaPlayer checks for
     * null before every call.
     */
    protected OnBufferingUpdateListener onBufferingUpdateListener;
    protected OnCompletionListener onCompletionListener;
    protected OnErrorListener onErrorListener;
    protected OnInfoListener onInfoListener;
    protected OnPreparedListener onPreparedListener;
    protected OnProgressUpdateListener onProgressUpdateListener;
    protected OnVideoSizeChangedListener onVideoSizeChangedListener;

    /**
     * True gives the system player; false the native one (the ARMv6 build on ARMv6 CPUs).
     */
    public static AbsMediaPlayer getMediaPlayer(boolean isDefMediaPlayer) {
        // true always gives DefMediaPlayer whatever the CPU; the ARM check runs only for the
        // native choice, and any version other than 6 gets VlcMediaPlayer.
        if (isDefMediaPlayer) {
            return new DefMediaPlayer();
        }
        if (ClipAnalyzer.getArmVersion() == 6) {
            return new VlcMediaPlayerv6();
        }
        return new VlcMediaPlayer();
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
        onBufferingUpdateListener = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnInfoListener(OnInfoListener l) {
        onInfoListener = l;
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnProgressUpdateListener(OnProgressUpdateListener l) {
        onProgressUpdateListener = l;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
        onVideoSizeChangedListener = l;
    }

    public abstract void reset();

    public abstract void setDataSource(String path);

    public abstract void setDisplay(SurfaceHolder holder);

    public abstract void prepareAsync();

    public abstract void start();

    public abstract void pause();

    public abstract void seekTo(int msec);

    /** The frame-exact seek; every player here seeks exactly with seekTo. */
    public void seekToExtra(int msec) {
        // Defaults to plain seekTo; a subclass can override it with its own seek.
        seekTo(msec);
    }

    public abstract int getDuration();

    public abstract void release();

    public abstract boolean isPlaying();

    public abstract int getVideoWidth();

    public abstract int getVideoHeight();

    public abstract void setVolume(float left, float right);

    /**
     * Native-player hooks; DefMediaPlayer ignores frame grab mode and rotation and uses
     * setTimerStop to halt its progress reports.
     */
    public abstract void setFrameGrabMode(int mode);

    public abstract void setImageRotate(int degree);

    public abstract void setTimerStop(boolean stop);
}
