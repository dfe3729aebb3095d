/*
 * Posted by RotateImageClickListener after the rotate message, so the GL view's
 * setAllTransOnlyShowIndex(1) runs after that message is handled.
 */
package com.taltalio.videoeditor.activity;

class ResetTransRunnable implements Runnable {
    final RotateImageClickListener owner;

    ResetTransRunnable(RotateImageClickListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        owner.activity.glView.setAllTransOnlyShowIndex(1);
    }
}
