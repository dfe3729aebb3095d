// Stand-in for the native export engine com.photo.engine.PhotoEngine: it is not available in
// this build, so the export crash recovery that needs it never starts.
package com.photo.engine;

import android.content.Context;

public class PhotoEngine {

    public static boolean isAvailable(Context context) {
        return false;
    }

    public static PhotoEngine getEngine(Context context) {
        return new PhotoEngine();
    }

    public void release() {
    }
}
