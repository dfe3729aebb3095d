package com.taltalio.videoeditor.activity;

class RefreshRenderRunnable implements Runnable {
    final PlaybackHandler owner;

    RefreshRenderRunnable(PlaybackHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Starts the export at quality clipPosition once the view has taken its export size.
        owner.editorActivity.glView.beginOutput(owner.editorActivity.clipPosition);
    }
}
