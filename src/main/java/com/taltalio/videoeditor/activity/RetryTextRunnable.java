package com.taltalio.videoeditor.activity;

/**
 * Deferred call to showInputDialog; TextAddClickListener posts it 200 ms later when there is no
 * current text yet.
 */
class RetryTextRunnable implements Runnable {

    final TextAddClickListener owner;

    RetryTextRunnable(TextAddClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.showInputDialog();
    }
}
