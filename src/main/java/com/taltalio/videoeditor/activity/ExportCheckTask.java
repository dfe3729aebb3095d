/*
 * Runnable from MainActivity that deletes the encoder's temporary video at
 * Config.getVideoTempPath() and touches nothing else.
 */
package com.taltalio.videoeditor.activity;

import com.taltalio.videoeditor.config.Config;
import com.taltalio.videoeditor.util.AppUtil;

/**
 * At start no export runs: the encoder's leftover temp file goes.
 */
class ExportCheckTask implements Runnable {
    final MainActivity activity;

    ExportCheckTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppUtil.deleteFile(Config.getVideoTempPath());
    }
}
