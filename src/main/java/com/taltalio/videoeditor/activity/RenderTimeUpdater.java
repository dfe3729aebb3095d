package com.taltalio.videoeditor.activity;

/**
 * Moves the GL view to the frame shown in the middle of the current text's range.
 */
class RenderTimeUpdater implements Runnable {
    private final TextTransformBridge parent;

    RenderTimeUpdater( TextTransformBridge textTransformBridge ) {
        parent = textTransformBridge;
    }

    @Override
    public void run() {
        // Render the frame at the middle of the text's display range
        int time = (parent.parent.activity.currentText.start_time + parent.parent.activity.currentText.end_time) / 2;
        // Milliseconds become seconds from the clip's project start: 2000 to 6000 ms with
        // clipStartSeconds 10 gives 14.0.
        parent.parent.activity.glView.setRenderTime( time / 1000f + parent.parent.activity.clipStartSeconds );
    }
}
