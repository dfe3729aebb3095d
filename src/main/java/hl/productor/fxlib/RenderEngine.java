/*
 * Keeps the render loop's state in plain fields: the current time in seconds, a play state of
 * stopped, playing or paused, the prepare mode, the output size and one listener. Setters that
 * change what is drawn call the requestRender hook, while stop and setOutputSize change state
 * without requesting a frame. Nothing is synchronized, so callers on different threads must
 * coordinate themselves.
 */
package hl.productor.fxlib;

/**
 * Clock and state of the render loop: time (s), play state, prepare mode and output size.
 * The surface that owns it renders a frame on requestRender().
 */
public class RenderEngine {
    static final int STOPPED = 0;
    static final int PLAYING = 1;
    static final int PAUSED = 2;

    float time = 0.0f;
    /**
     * Starts stopped; only resume, pause and stop change it.
     */
    int state = STOPPED;
    PrepareMode mode = PrepareMode.Preview;
    /**
     * Both sizes stay 0 until setOutputSize is called.
     */
    int outputWidth = 0;
    int outputHeight = 0;
    RenderListener listener = null;

    /**
     * Empty here; setTime, resume, pause, setMode and setRenderListener call it after updating
     * their field, so an override sees the new value.
     */
    protected void requestRender() {
    }

    public float getTime() {
        return time;
    }

    public void setTime(float time) {
        this.time = time;
        requestRender();
    }

    public void resume() {
        state = PLAYING;
        requestRender();
    }

    public void pause() {
        state = PAUSED;
        requestRender();
    }

    public void stop() {
        state = STOPPED;
    }

    public boolean isPlaying() {
        // A stopped engine is neither playing nor paused, so both checks return false.
        return state == PLAYING;
    }

    public boolean isPaused() {
        return state == PAUSED;
    }

    public void setMode(PrepareMode mode) {
        this.mode = mode;
        requestRender();
    }

    /**
     * The mode sources are prepared for: Preview, or Output while exporting.
     */
    public PrepareMode getMode() {
        return mode;
    }

    public void setOutputSize(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    public int getOutputWidth() {
        return outputWidth;
    }

    public int getOutputHeight() {
        return outputHeight;
    }

    public void setRenderListener(RenderListener listener) {
        this.listener = listener;
        requestRender();
    }

    public RenderListener getRenderListener() {
        return listener;
    }
}
