/*
 * Guards a native library load with a static flag shared by the whole process.
 */
package com.taltalio.videoeditor.activity;

/**
 * Loads the native codec library for the editor, as MainActivity.initEnvironment does; a second
 * call in the same process has nothing left to do.
 */
class LibraryLoader {
    private static boolean loaded;

    /**
     * synchronized makes the check and the load one step, so two threads calling together load
     * once.
     */
    static synchronized void init() {
        if (!loaded) {
            System.loadLibrary("ffmpeg");
            // Set only after loadLibrary returns; if loading throws, a later call tries again.
            loaded = true;
        }
    }
}
