/*
 * Built with Handler's no-argument constructor, so it is bound to the looper of the thread that
 * creates it.
 */
package com.taltalio.videoeditor.activity;

import android.os.Handler;

/**
 * MainActivity.exportHandler, kept while the export engine recovers an interrupted export.
 */
class ExportResultHandler extends Handler {
    final MainActivity activity;

    ExportResultHandler(MainActivity activity) {
        this.activity = activity;
    }
}
