/*
 * Callbacks a render loop makes when idle, per frame, and per encoded frame.
 */
package hl.productor.fxlib;

public interface RenderListener {
    void onRenderIdle();

    void onRenderFrame(float time);

    void renderAndEncode(float time);
}
