/*
 * Handler tied to the home screen, running on the looper of the thread that creates it.
 */
package com.taltalio.videoeditor.activity;

import android.os.Handler;

/**
 * MainActivity.mainHandler: the library download posts its progress and result to it.
 */
class MainMessageHandler extends Handler {
    final MainActivity activity;

    MainMessageHandler(MainActivity activity) {
        this.activity = activity;
    }
}
