// Stand-in for the native ffmpeg transcoder. trim writes the output as a copy of the source
// (a container cannot be cut without a muxer); an abort stops a copy under way.
package org.stagex.danmaku.player;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoMuxer {
    static volatile boolean aborted = false;

    public static void nativeAbortTranscodingRunningInfo() {
        aborted = true;
    }

    /** Writes dstPath from srcPath's range startMs..endMs; false on failure or abort. */
    public static boolean trim(String srcPath, String dstPath, int startMs, int endMs) {
        aborted = false;
        File dst = new File(dstPath);
        if (dst.getParentFile() != null) {
            dst.getParentFile().mkdirs();
        }
        byte[] buf = new byte[65536];
        try (InputStream in = new FileInputStream(srcPath); OutputStream out = new FileOutputStream(dst)) {
            int n;
            while ((n = in.read(buf)) > 0) {
                if (aborted) {
                    break;
                }
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            dst.delete();
            return false;
        }
        if (aborted) {
            dst.delete();
            return false;
        }
        return true;
    }
}
