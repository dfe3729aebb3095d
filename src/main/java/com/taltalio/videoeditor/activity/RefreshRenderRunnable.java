package com.taltalio.videoeditor.activity;

class RefreshRenderRunnable implements Runnable {
    final PlaybackHandler owner;

    RefreshRenderRunnable(PlaybackHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Re-renders the clip at clipPosition in the preview.
        owner.editorActivity.glView.refreshClip(owner.editorActivity.clipPosition);
    }
}
