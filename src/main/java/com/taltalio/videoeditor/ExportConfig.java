/*
 * Copies the encoder's temporary video to the export path and reports the outcome to the editor's
 * handler. update keeps the handler from the latest timeline rebuild. muxAudioVideo then records
 * exportPath, posts the muxing-state message, copies the file through copy, removes the temp file
 * on success and posts the result. Both fields are static, so the last update and the last export
 * hold for the whole process.
 */
package com.taltalio.videoeditor;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.taltalio.videoeditor.model.Timeline;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Export session: the editor handler of the last timeline rebuild, and the path of the exported
 * file.
 */
public class ExportConfig {
    public static String exportPath = null;
    static Handler handler = null;

    /**
     * Only the handler is kept. If update is never called, muxAudioVideo still writes the file but
     * sends no messages.
     */
    public static void update(Timeline timeline, Handler h) {
        handler = h;
    }

    /**
     * Writes the encoded video of videoTempPath to outputPath (there is no separate audio
     * stream to interleave), then tells the editor: message 21 with state 1 while muxing, then
     * 23 when the file is written, or 22 when there is no encoded video.
     */
    public static void muxAudioVideo(Context context, String outputPath, String videoTempPath, int frameCount) {
        // Recorded first, so it holds outputPath even when the export then fails with message 22.
        exportPath = outputPath;
        if (handler != null) {
            Message msg = new Message();
            msg.what = 21;
            Bundle data = new Bundle();
            data.putInt("state", 1);
            data.putInt("progress", 100);
            msg.setData(data);
            handler.sendMessage(msg);
        }
        // A frameCount of 0 or less short-circuits, so copy is never tried and written is false.
        boolean written = frameCount > 0 && copy(new File(videoTempPath), new File(outputPath));
        if (written) {
            // The temp file is removed only after a full copy, so a failed copy leaves it in
            // place.
            new File(videoTempPath).delete();
        }
        if (handler != null) {
            handler.sendEmptyMessage(written ? 23 : 22);
        }
    }

    static boolean copy(File src, File dst) {
        // A missing or empty source returns false before dst is opened, so no empty output file is
        // created.
        if (!src.isFile() || src.length() == 0) {
            return false;
        }
        if (dst.getParentFile() != null) {
            dst.getParentFile().mkdirs();
        }
        byte[] buf = new byte[65536];
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // Any read or write error removes the partly written output before false is returned.
            dst.delete();
            return false;
        }
    }
}
