/*
 * Downloads the native library for soType into app-private storage from a Runnable. Progress,
 * success and failure are posted to MainActivity.mainHandler as separate tasks. Progress reaches
 * the UI through activity.mediaCount as a percent.
 */
package com.taltalio.videoeditor.activity;

import android.app.Dialog;
import android.content.Context;

import com.taltalio.videoeditor.VideoEditorApplication;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xvideo.videoeditor.database.ConfigServer;

/**
 * SO下载Runnable
 *
 */
class SoDownloadTask implements Runnable {

    final MainActivity activity;

    private final int soType;
    private final Dialog dialog;

    SoDownloadTask(MainActivity activity, int soType, Dialog dialog) {
        this.activity = activity;
        this.soType = soType;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        try {
                URL url = new URL(ConfigServer.getSoDownloadUrl(soType));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                int fileSize = connection.getContentLength();
                InputStream is = connection.getInputStream();
                FileOutputStream fos = null;

                // Type 1 is saved as libffmpegv6.so, and every other type as libffmpegx86.so.
                String name = (soType == 1) ? "libffmpegv6.so" : "libffmpegx86.so";
                fos = VideoEditorApplication.getInstance().openFileOutput(name, Context.MODE_PRIVATE);
                // The file is read in 1024-byte chunks. Each chunk updates the percent and posts a
                // progress update.
                byte[] buf = new byte[1024];
                int ch = -1;
                int count = 0;
                while ((ch = is.read(buf)) != -1) {
                    count += ch;
                    // The float cast avoids integer division; for example, 512000 of 1024000 bytes
                    // gives 50.
                    activity.mediaCount = (int) ((float) count / fileSize * 100);
                    MainActivity.mainHandler.post(new SoDownloadProgressUpdater(this));
                    fos.write(buf, 0, ch);
                }
                fos.flush();
                fos.close();
                is.close();
                // Success is posted only after the file has been flushed and closed.
                MainActivity.mainHandler.post(new SoDownloadSuccessTask(this, dialog, soType));
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while connecting, reading or writing posts the failure task instead.
            MainActivity.mainHandler.post(new SoDownloadFailTask(this, dialog, soType));
        }
    }
}
