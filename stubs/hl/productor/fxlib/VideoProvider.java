// Stand-in for the engine's native video decoder (ffmpeg). It reads the file's facts through
// MediaMetadataRetriever and steps through the trimmed range at the file's frame rate, marking
// each frame's number at the head of the buffer instead of decoding pixels.
package hl.productor.fxlib;

import android.media.MediaMetadataRetriever;

import java.nio.ByteBuffer;

/**
 * loadFromFile resets all state and reads size, rotation, duration and capture rate, keeping 25
 * when the rate is absent; nextFrame advances while start plus the next frame's time stays below
 * the end, so start 0 and end 1 s at 25 fps give 25 frames.
 */
public class VideoProvider {
    int width;
    int height;
    int rotation;
    float fps = 25.0f;
    double durationSec;
    double startSec;
    double endSec;
    int frameIndex = -1;

    public static void AbortEncoding() {
    }

    public static int getRealTrimSpot(String path, int ms) {
        return ms;
    }

    public void loadFromFile(String path) {
        width = height = rotation = 0;
        durationSec = startSec = endSec = 0;
        frameIndex = -1;
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(path);
            width = parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            rotation = parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            durationSec = parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000.0;
            int rate = parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE));
            if (rate > 0) {
                fps = rate;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                r.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    static int parse(String value) {
        try {
            return value == null ? 0 : (int) Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void SetStartTime(float sec) {
        startSec = sec;
    }

    public void SetEndTime(double sec) {
        endSec = sec;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public float getFPS() {
        return fps;
    }

    public int getVideoRotation() {
        return rotation;
    }

    /** Steps to the next frame; false past the end of the range. */
    public boolean nextFrame(ByteBuffer buffer) {
        double end = endSec > 0 ? endSec : durationSec;
        if (startSec + (frameIndex + 1) / fps >= end) {
            return false;
        }
        frameIndex++;
        if (buffer != null && buffer.capacity() >= 4) {
            buffer.putInt(0, frameIndex);
        }
        return true;
    }

    public float getCurrentTimeStamp() {
        return Math.max(frameIndex, 0) / fps;
    }

    public float getPreviousTimeStamp() {
        return Math.max(frameIndex - 1, 0) / fps;
    }
}
