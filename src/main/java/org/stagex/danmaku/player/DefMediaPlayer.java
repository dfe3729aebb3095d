/*
 * Adapts android.media.MediaPlayer to AbsMediaPlayer. The wrapped player calls back into this
 * object, which forwards each event to the matching listener with the wrapper as the source. A
 * self-rescheduling task on the main looper feeds progress every half second. Failures in
 * setDataSource, prepareAsync and start reach the error listener as MEDIA_ERROR_UNKNOWN, while
 * other calls print or swallow IllegalStateException and return 0 or false.
 */
package org.stagex.danmaku.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

/**
 * AbsMediaPlayer over android.media.MediaPlayer; reports progress every 500 ms while playing
 * until setTimerStop(true).
 */
public class DefMediaPlayer extends AbsMediaPlayer implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnVideoSizeChangedListener {

    MediaPlayer player = new MediaPlayer();
    /**
     * Main-looper handler, so progress callbacks run on the main thread whatever thread called
     * start.
     */
    final Handler timer = new Handler(Looper.getMainLooper());
    /**
     * start does not clear it; after setTimerStop(true), reports resume only once
     * setTimerStop(false) is called and start runs again.
     */
    boolean timerStopped = false;
    final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // Checked on every tick, so release or setTimerStop(true) ends the loop at the next
            // tick even with a post pending.
            if (timerStopped || player == null) {
                return;
            }
            try {
                // While paused the task keeps polling every 500 ms but reports nothing, so pausing
                // does not end the loop.
                if (player.isPlaying() && onProgressUpdateListener != null) {
                    onProgressUpdateListener.onProgressUpdate(DefMediaPlayer.this,
                            player.getCurrentPosition(), player.getDuration());
                }
            } catch (IllegalStateException e) {
                // An IllegalStateException from a player in a state that rejects these queries
                // ends the loop without rescheduling.
                return;
            }
            timer.postDelayed(this, 500);
        }
    };

    public DefMediaPlayer() {
        // All six events of the wrapped player are routed to this object's callbacks below.
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setOnVideoSizeChangedListener(this);
    }

    /**
     * Prints the exception and reports MEDIA_ERROR_UNKNOWN with extra 0; with no error listener
     * the failure is only printed.
     */
    void fail(Exception e) {
        e.printStackTrace();
        if (onErrorListener != null) {
            onErrorListener.onError(this, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    @Override
    public void reset() {
        player.reset();
    }

    @Override
    public void setDataSource(String path) {
        try {
            player.setDataSource(path);
        } catch (Exception e) {
            fail(e);
        }
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        try {
            player.setDisplay(holder);
        } catch (Exception e) {
            // Display errors are printed only, never passed to the error listener.
            e.printStackTrace();
        }
    }

    @Override
    public void prepareAsync() {
        try {
            player.prepareAsync();
        } catch (Exception e) {
            fail(e);
        }
    }

    @Override
    public void start() {
        try {
            player.start();
            // Removing first keeps repeated starts from running two loops at once; the post makes
            // the first report on the next main-loop turn.
            timer.removeCallbacks(progressTask);
            timer.post(progressTask);
        } catch (IllegalStateException e) {
            fail(e);
        }
    }

    @Override
    public void pause() {
        try {
            player.pause();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void seekTo(int msec) {
        try {
            player.seekTo(msec);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getDuration() {
        try {
            return player.getDuration();
        } catch (IllegalStateException e) {
            // 0 when the player is in no state to report a duration.
            return 0;
        }
    }

    @Override
    public void release() {
        // Setting the flag before releasing makes an already queued tick return at once instead of
        // querying the released player.
        timerStopped = true;
        player.release();
    }

    @Override
    public boolean isPlaying() {
        try {
            return player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    @Override
    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    @Override
    public void setVolume(float left, float right) {
        player.setVolume(left, right);
    }

    @Override
    public void setFrameGrabMode(int mode) {
    }

    @Override
    public void setImageRotate(int degree) {
    }

    @Override
    public void setTimerStop(boolean stop) {
        timerStopped = stop;
        if (stop) {
            timer.removeCallbacks(progressTask);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(this);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion(this);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Without a listener this returns false, which MediaPlayer treats as unhandled and follows
        // with onCompletion.
        return onErrorListener != null && onErrorListener.onError(this, what, extra);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return onInfoListener != null && onInfoListener.onInfo(this, what, extra);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (onBufferingUpdateListener != null) {
            onBufferingUpdateListener.onBufferingUpdate(this, percent);
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (onVideoSizeChangedListener != null) {
            onVideoSizeChangedListener.onVideoSizeChangedListener(this, width, height);
        }
    }
}
