/*
 * The scan starts as a side effect of construction and runs asynchronously. With null MIME types,
 * the type is inferred from the file extension, and no completion callback is given.
 */
package com.taltalio.videoeditor.helper;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Makes a new video known to the device's media store, so other apps (galleries, share targets)
 * see it.
 */
public class ShareFileHelper {

    public ShareFileHelper(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[] { file.getAbsolutePath() }, null, null);
    }
}
