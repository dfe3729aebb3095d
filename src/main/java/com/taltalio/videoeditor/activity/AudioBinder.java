/*
 * Binder wrapping an AudioService, so whoever holds it can call the service directly through
 * getService.
 */
package com.taltalio.videoeditor.activity;

import android.os.Binder;

class AudioBinder extends Binder {

    final AudioService service;

    AudioBinder(AudioService service) {
        this.service = service;
    }

    AudioService getService() {
        return this.service;
    }
}
