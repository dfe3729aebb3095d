/*
 * A surface that reports when it is ready and whether preview can start.
 */
package hl.productor.fxlib;

public interface PreviewSurface {
    void onSurfaceReady();

    boolean isPreviewReady();
}
