/*
 * Scanner connection callback for the home screen: it does nothing on connect and closes the
 * shared connection when a scan completes.
 */
package com.taltalio.videoeditor.activity;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Client of MainActivity.mediaScanner: lets the connection go once a scan is done.
 */
class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
    final MainActivity activity;

    MediaScanClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMediaScannerConnected() {
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // mediaScanner may be null by then; the check avoids calling disconnect on nothing.
        if (activity.mediaScanner != null) {
            activity.mediaScanner.disconnect();
        }
    }
}
