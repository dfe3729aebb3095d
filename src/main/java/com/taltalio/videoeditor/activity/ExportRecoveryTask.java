/*
 * Cleanup that MainActivity runs with the paths an interrupted export saved in preferences. It
 * logs the log path and the track count, deletes the preview and engine images, and then removes
 * the three keys that recorded them.
 */
package com.taltalio.videoeditor.activity;

import android.content.SharedPreferences;

import com.taltalio.videoeditor.tool.Logger;
import com.taltalio.videoeditor.util.AppUtil;

/**
 * After an interrupted export: drops the images it left and forgets them, keeping its log.
 */
class ExportRecoveryTask implements Runnable {
    final MainActivity activity;
    private final String previewImagePath;
    private final String logPath;
    private final String jniImagePath;
    private final int bgMusicCount;
    private final SharedPreferences prefs;

    ExportRecoveryTask(MainActivity activity, String previewImagePath, String logPath, String jniImagePath,
            int bgMusicCount, SharedPreferences prefs) {
        this.activity = activity;
        this.previewImagePath = previewImagePath;
        this.logPath = logPath;
        this.jniImagePath = jniImagePath;
        this.bgMusicCount = bgMusicCount;
        this.prefs = prefs;
    }

    @Override
    public void run() {
        // Only logged: the log file itself is kept.
        Logger.debug("MainActivity", "interrupted export, log " + logPath + ", music tracks " + bgMusicCount);
        AppUtil.deleteFile(previewImagePath);
        AppUtil.deleteFile(jniImagePath);
        // The keys are removed after the deletes, all in one commit. An interruption before this
        // point still leaves the paths recorded for the next run.
        prefs.edit().remove("export_pre_image_path").remove("export_jni_image_path")
                .remove("export_bg_music_size").commit();
    }
}
