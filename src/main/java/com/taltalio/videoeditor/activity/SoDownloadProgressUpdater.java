/*
 * Copies the download percent from activity.mediaCount, which SoDownloadTask writes, into the
 * progress bar, after setting the bar's progress mode to 1.
 */
package com.taltalio.videoeditor.activity;

class SoDownloadProgressUpdater implements Runnable {

    final SoDownloadTask task;

    SoDownloadProgressUpdater(SoDownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.downloadProgressBar.setProgressMode(1);
        task.activity.downloadProgressBar.setProgress(task.activity.mediaCount);
    }
}
