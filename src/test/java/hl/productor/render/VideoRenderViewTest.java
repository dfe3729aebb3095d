package hl.productor.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.taltalio.videoeditor.ExportConfig;
import com.taltalio.videoeditor.TimelineManager;

import hl.productor.fxlib.MediaPin;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.zip.InflaterInputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.xvideo.videoeditor.database.MediaClip;
import org.xvideo.videoeditor.database.MediaDatabase;
import org.xvideo.videoeditor.database.VideoEditData;

/**
 * Two 1 s pictures with a 0.5 s transition between them (2.5 s), played and exported through
 * TimelineManager and VideoRenderView.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoRenderViewTest {
    final ArrayList<Message> messages = new ArrayList<Message>();
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            messages.add(Message.obtain(msg));
        }
    };
    VideoRenderView view;

    String picture(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MediaDatabase db = new MediaDatabase(app.getCacheDir().getPath(), "p");
        for (int i = 0; i < 2; i++) {
            MediaClip c = new MediaClip();
            c.index = i;
            c.path = picture("p" + i + ".png");
            c.mediaType = VideoEditData.IMAGE_TYPE;
            c.duration = 1000;
            c.video_w_real = 64;
            c.video_h_real = 48;
            db.getClipArray().add(c);
        }
        db.getClip(1).fxTransEntityNew.transId = 2001;
        db.getClip(1).fxTransEntityNew.duration = 0.5f;
        MediaPin.reset();
        view = new VideoRenderView(app, handler);
        view.layout(0, 0, 320, 240);
        TimelineManager manager = new TimelineManager(app, view, handler);
        manager.setMediaDatabase(db);
        manager.refreshEngine(true, 0);
        for (int i = 0; i < 200 && view.getVideoTrack().getDuration() < 2.5f; i++) {
            frames(1);
        }
        messages.clear();
    }

    void frames(int n) throws InterruptedException {
        for (int i = 0; i < n; i++) {
            ShadowLooper.idleMainLooper(40, TimeUnit.MILLISECONDS);
            Thread.sleep(2);
        }
    }

    boolean received(int what) {
        for (Message m : messages) {
            if (m.what == what) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void previewTicksToTheEnd() throws Exception {
        view.resume();
        for (int i = 0; i < 200 && !received(0); i++) {
            frames(1);
        }
        assertTrue(received(0));
        float last = -1;
        int ticks = 0;
        for (Message m : messages) {
            if (m.what == 3) {
                float t = m.getData().getFloat("cur_time");
                assertTrue(t >= last);
                last = t;
                ticks++;
            }
        }
        assertTrue(ticks > 50);
        assertEquals(2.5f, last, 0.1f);
        assertFalse(view.isPlaying());
    }

    @Test
    public void exportWritesEveryFrameAndReportsSuccess() throws Exception {
        view.beginOutput(1);
        for (int i = 0; i < 200 && !received(23) && !received(22); i++) {
            frames(1);
        }
        assertTrue(received(23));
        assertTrue(received(21));
        assertEquals(2.5f / 0.04f, exportedFrames(), 1);
    }

    int exportedFrames() throws Exception {
        File out = new File(ExportConfig.exportPath);
        int frames = 0;
        try (DataInputStream in = new DataInputStream(new InflaterInputStream(new FileInputStream(out)))) {
            assertTrue(in.readInt() > 0);
            in.readInt();
            in.readFloat();
            while (true) {
                in.readFully(new byte[in.readInt()]);
                frames++;
            }
        } catch (EOFException end) {
            // all frames read
        }
        return frames;
    }

    @Test
    public void resumingDuringAnExportLeavesTheNextExportItsOwnFile() throws Exception {
        view.beginOutput(1);
        frames(10);
        view.resume();
        frames(2);
        messages.clear();
        view.beginOutput(1);
        for (int i = 0; i < 200 && !received(23) && !received(22); i++) {
            frames(1);
        }
        assertTrue(received(23));
        assertEquals(2.5f / 0.04f, exportedFrames(), 1);
    }
}
