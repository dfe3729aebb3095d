// Stand-in for the engine's GL surface view and its native render loop. It holds the
// RenderEngine and the VideoTrack and, on the main looper at 25 frames a second, calls the
// listener's onRenderFrame and renderAndEncode while playing or exporting (and once after each
// change of time or state), advancing the render time while playing and pausing when it
// reaches the track's end. A view taken off its window renders no more frames.
package hl.productor.fxlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

public class FxSurfaceView extends SurfaceView {
    static final float FRAME_TIME = 0.04f;

    final VideoTrack videoTrack = new VideoTrack();
    final Handler frameHandler = new Handler(Looper.getMainLooper());
    final Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            renderFrame();
        }
    };
    final RenderEngine engine = new RenderEngine() {
        @Override
        protected void requestRender() {
            frameHandler.removeCallbacks(frameTask);
            if (!detached) {
                frameHandler.postDelayed(frameTask, (long) (FRAME_TIME * 1000));
            }
        }
    };
    boolean detached = false;

    public FxSurfaceView(Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        detached = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        detached = true;
        frameHandler.removeCallbacks(frameTask);
        super.onDetachedFromWindow();
    }

    public RenderEngine getRender() {
        return engine;
    }

    public VideoTrack getVideoTrack() {
        return videoTrack;
    }

    public void setRenderTime(float time) {
        engine.setTime(time);
    }

    void renderFrame() {
        RenderListener listener = engine.getRenderListener();
        if (listener == null) {
            return;
        }
        float time = engine.getTime();
        listener.onRenderFrame(time);
        listener.renderAndEncode(time);
        float duration = videoTrack.getDuration();
        if (engine.isPlaying()) {
            // A track that is being rebuilt (its first clip only, until the rebuild thread is
            // done) can end before the time: only crossing the end pauses.
            if (time < duration && time + FRAME_TIME >= duration) {
                engine.setTime(duration);
                engine.pause();
            } else {
                setRenderTime(time + FRAME_TIME);
            }
        } else if (engine.getMode() == PrepareMode.Output && engine.getTime() < duration) {
            engine.requestRender();
        }
    }
}
