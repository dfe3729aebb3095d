package com.taltalio.videoeditor.activity;

class InvalidateRunnable2 implements Runnable {

    final TextAddClickListener owner;

    InvalidateRunnable2(TextAddClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Redraws the text canvas only if it exists; posted, so it runs after the click handler
        // returns.
        if (owner.activity.puzzleView != null) {
            owner.activity.puzzleView.postInvalidate();
        }
    }
}
