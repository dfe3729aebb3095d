/*
 * Calls initTracks on the view with the view's pendingType when run.
 */
package hl.productor.render;

/**
 * Rebuilds the tracks once the first clip has its pin.
 */
class ReinitRunnable implements Runnable {
    final VideoRenderView view;

    ReinitRunnable(VideoRenderView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // pendingType is read at run time, not at construction, so the latest value set before
        // execution is used.
        view.initTracks(view.pendingType);
    }
}
