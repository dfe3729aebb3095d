/*
 * Checks that TimelineManager turns a MediaDatabase into a timeline. It covers clip start times,
 * the clip found at a given time, where text and sticker times land, and the total duration, all
 * after trims, transitions and a clip removal. Each test builds the three-clip project from the
 * class comment in setUp and then calls setMediaDatabase. Results are read back from
 * TimelineManager's static ClipListProvider and timeline. Because they are static, each test
 * rebuilds them through setMediaDatabase before reading.
 */
package com.taltalio.videoeditor;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;

import com.taltalio.videoeditor.model.ClipEntity;
import com.taltalio.videoeditor.model.TextClip;

import hl.productor.fxlib.MediaPin;
import hl.productor.render.VideoRenderView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xvideo.videoeditor.database.FxStickerEntity;
import org.xvideo.videoeditor.database.MediaClip;
import org.xvideo.videoeditor.database.MediaDatabase;
import org.xvideo.videoeditor.database.TextEntity;
import org.xvideo.videoeditor.database.VideoEditData;

/**
 * Video A (10 s trimmed to 2-7 s), image B (3 s, 1 s transition in), video C (4 s, 0.5 s
 * transition in): A 0-5, transition 5-6, B 6-9, transition 9-9.5, C 9.5-13.
 */
@RunWith(RobolectricTestRunner.class)
public class TimelineManagerTest {
    /**
     * Rebuilt in setUp for every test, so changes one test makes to clips never reach another.
     */
    MediaDatabase db;
    TimelineManager manager;

    /**
     * Builds one clip with times in milliseconds: duration is the source length, trimStart and
     * trimEnd bound the kept part, and transId with trans (seconds) describe the transition into
     * this clip. The path embeds the duration, so the three setUp clips get distinct paths. Every
     * clip is given a 640x480 size.
     */
    static MediaClip clip(int type, int duration, int trimStart, int trimEnd, int transId, float trans) {
        MediaClip c = new MediaClip();
        c.mediaType = type;
        c.path = "/sdcard/clip" + duration;
        c.duration = duration;
        c.startTime = trimStart;
        c.endTime = trimEnd;
        c.fxTransEntityNew.transId = transId;
        c.fxTransEntityNew.duration = trans;
        c.video_w_real = 640;
        c.video_h_real = 480;
        return c;
    }

    @Before
    public void setUp() {
        // The project lives in the Robolectric app cache directory, so no external storage is
        // needed.
        db = new MediaDatabase(RuntimeEnvironment.getApplication().getCacheDir().getPath(), "p");
        db.getClipArray().add(clip(VideoEditData.VIDEO_TYPE, 10000, 2000, 7000, -1, 0));
        db.getClipArray().add(clip(VideoEditData.IMAGE_TYPE, 3000, 0, 0, 2001, 1.0f));
        db.getClipArray().add(clip(VideoEditData.VIDEO_TYPE, 4000, 0, 4000, 2005, 0.5f));
        // Each clip's index is set to its position in the array so it matches the indices the
        // manager's getters take.
        for (int i = 0; i < 3; i++) {
            db.getClip(i).index = i;
        }
        // No render view is passed, so these tests exercise only the timeline arithmetic; the
        // removal test builds its own manager with a real view.
        manager = new TimelineManager(RuntimeEnvironment.getApplication(), null, new Handler(Looper.getMainLooper()));
    }

    @Test
    public void clipStartTimesFollowTrimsAndTransitions() {
        manager.setMediaDatabase(db);
        ArrayList<ClipEntity> clips = TimelineManager.ClipListProvider.getClipList();
        // The 2000 ms trim start of clip A comes back in seconds.
        assertEquals(2.0f, clips.get(0).trimStartTime, 1e-4);
        // Starts are where each clip's incoming transition begins: B's 1 s transition begins at 5
        // when A's 5 s trimmed part ends, and C's begins at 9 when B ends.
        assertEquals(0.0f, manager.getClipStart(0), 1e-4);
        assertEquals(5.0f, manager.getClipStart(1), 1e-4);
        assertEquals(9.0f, manager.getClipStart(2), 1e-4);
        assertEquals(13.0f, TimelineManager.ClipListProvider.getTotalDuration(), 1e-4);
        // two clip items for A, B, C and the two transitions
        assertEquals(5, TimelineManager.timeline.getItems().size());
    }

    @Test
    public void clipAtTime() {
        manager.setMediaDatabase(db);
        // 5.5 lies inside the A-to-B transition and already maps to B, while 4.9 is still A.
        assertEquals(0, manager.getClipIndexByTime(4.9f));
        assertEquals(1, manager.getClipIndexByTime(5.5f));
        assertEquals(1, manager.getClipIndexByTime(8.9f));
        assertEquals(2, manager.getClipIndexByTime(12.9f));
        // 13.0 equals the total duration and is expected to map back to clip 0 rather than past
        // the last clip.
        assertEquals(0, manager.getClipIndexByTime(13.0f));
    }

    @Test
    public void textAndStickerTimesFollowTheClipAcrossATrim() {
        TextEntity text = new TextEntity();
        text.title = "hi";
        // Text times are in milliseconds relative to clip C, while the sticker times below are in
        // seconds relative to clip B.
        text.start_time = 1000;
        text.end_time = 2000;
        db.getClip(2).textList.add(text);
        FxStickerEntity sticker = new FxStickerEntity();
        sticker.path = "/sdcard/s.png";
        sticker.startTime = 0.5f;
        sticker.endTime = 1.5f;
        db.getClip(1).stickerList.add(sticker);

        manager.setMediaDatabase(db);
        TextClip t = TimelineManager.timeline.getTexts().get(0);
        // C's own content begins at 9.5 after its 0.5 s transition, so 1000 ms becomes 9.5 + 1.0 =
        // 10.5 s.
        assertEquals(10.5f, t.startTime, 1e-4);
        assertEquals(11.5f, t.endTime, 1e-4);
        FxStickerEntity s = TimelineManager.timeline.getStickers().get(0);
        // B's content begins at 6 after its 1 s transition, so 0.5 s becomes 6.5 s.
        assertEquals(6.5f, s.startTime, 1e-4);
        assertEquals(7.5f, s.endTime, 1e-4);

        // Widening A's kept part from 5 s to 6 s (2000-8000 ms) must move everything after it by 1
        // s, and setMediaDatabase is called again so the timeline is rebuilt.
        db.getClip(0).updateTrimDuration(2000, 8000);
        manager.setMediaDatabase(db);
        t = TimelineManager.timeline.getTexts().get(0);
        assertEquals(11.5f, t.startTime, 1e-4);
        assertEquals(12.5f, t.endTime, 1e-4);
        assertEquals(7.5f, TimelineManager.timeline.getStickers().get(0).startTime, 1e-4);
    }

    @Test
    public void removingTheFirstClipStartsTheNextAtZero() {
        // Unlike the other tests, this one passes a real VideoRenderView to the manager, and
        // MediaPin.reset() is called before that view is built.
        MediaPin.reset();
        Handler handler = new Handler(Looper.getMainLooper());
        manager = new TimelineManager(RuntimeEnvironment.getApplication(),
                new VideoRenderView(RuntimeEnvironment.getApplication(), handler), handler);
        manager.setMediaDatabase(db);
        manager.removeClip(0, true);
        // B 0-3, transition 3-3.5, C 3.5-7
        assertEquals(0.0f, manager.getClipStart(0), 1e-4);
        // Without A, B runs 0-3 and C's transition begins at 3; the total is 3 + 0.5 + 3.5 = 7.
        assertEquals(3.0f, manager.getClipStart(1), 1e-4);
        assertEquals(7.0f, TimelineManager.ClipListProvider.getTotalDuration(), 1e-4);
    }
}
