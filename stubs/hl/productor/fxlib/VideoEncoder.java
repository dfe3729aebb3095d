// Stand-in for the engine's native video encoder (ffmpeg/H.264). It writes a small header
// (width, height, fps, frame size) and then each frame it is handed, deflated, to the file.
package hl.productor.fxlib;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

/**
 * All state is static and shared: newEncFile and the size and rate setters must come before
 * prepareEncode, which reopens the stream; each encode call writes the whole buffer from position
 * zero after its byte count, and AbortEncode also deletes the file.
 */
public class VideoEncoder {
    static String path;
    static int width;
    static int height;
    static float fps;
    static DataOutputStream out;
    static byte[] frame = new byte[0];

    public static void newEncFile(String file) {
        path = file;
    }

    public static void setWidth(int w) {
        width = w;
    }

    public static void setHeight(int h) {
        height = h;
    }

    public static void setFPS(float f) {
        fps = f;
    }

    public static synchronized void prepareEncode() {
        close();
        try {
            File f = new File(path);
            if (f.getParentFile() != null) {
                f.getParentFile().mkdirs();
            }
            out = new DataOutputStream(new DeflaterOutputStream(new FileOutputStream(f),
                    new Deflater(Deflater.BEST_SPEED)));
            out.writeInt(width);
            out.writeInt(height);
            out.writeFloat(fps);
        } catch (IOException e) {
            e.printStackTrace();
            out = null;
        }
    }

    public static boolean encodeFramefromRgb565(ByteBuffer buffer) {
        return encode(buffer);
    }

    public static boolean encodeFramefromRgb32(ByteBuffer buffer) {
        return encode(buffer);
    }

    public static boolean encodeFramefromRgb24(ByteBuffer buffer) {
        return encode(buffer);
    }

    static synchronized boolean encode(ByteBuffer buffer) {
        if (out == null || buffer == null) {
            return false;
        }
        try {
            ByteBuffer b = buffer.duplicate();
            b.position(0);
            int n = b.remaining();
            if (frame.length != n) {
                frame = new byte[n];
            }
            b.get(frame);
            out.writeInt(n);
            out.write(frame);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static synchronized void endEncode() {
        close();
    }

    public static synchronized void AbortEncode() {
        close();
        if (path != null) {
            new File(path).delete();
        }
    }

    static void close() {
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            out = null;
        }
    }
}
