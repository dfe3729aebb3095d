/*
 * Posted by MusicSetClickListener so the voice guide appears after the music panel setup.
 */
package com.taltalio.videoeditor.activity;

class MusicSetRunnable implements Runnable {
    final MusicSetClickListener owner;

    MusicSetRunnable(MusicSetClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.showVoiceGuide();
    }
}
