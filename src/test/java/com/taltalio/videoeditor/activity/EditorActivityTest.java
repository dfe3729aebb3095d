package com.taltalio.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.VideoEditorApplication;
import com.taltalio.videoeditor.TimelineManager;
import com.taltalio.videoeditor.core.ExportResultSaver;
import com.taltalio.videoeditor.filter.FxFilterEntity;
import com.taltalio.videoeditor.tool.FreePuzzleView;
import com.taltalio.videoeditor.tool.SlidingLayout;
import com.taltalio.videoeditor.tool.TextRangeSeekBar;
import com.taltalio.videoeditor.tool.TokenItem;
import com.taltalio.videoeditor.tool.TrimRangeSeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;
import org.xvideo.videoeditor.database.DraftBoxEntity;
import org.xvideo.videoeditor.database.DraftBoxHandler;
import org.xvideo.videoeditor.database.FxStickerEntity;
import org.xvideo.videoeditor.database.MediaDatabase;
import org.xvideo.videoeditor.database.TextEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EditorActivityTest {

    @Before
    public void setUp() {
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        EditorActivity.isTextEditing = false;
        EditorActivity.isSaving = false;
        EditorActivity.isPreviewing = false;
        EditorActivity.isBusy = false;
        EditorActivity.isClipPreview = false;
    }

    static String image(String name) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return f.getPath();
    }

    static String video(String name) throws Exception {
        String path = image(name);
        new FileOutputStream(path).close();
        String[][] meta = {{"" + MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes"},
                {"" + MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes"},
                {"" + MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640"},
                {"" + MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360"},
                {"" + MediaMetadataRetriever.METADATA_KEY_DURATION, "8000"}};
        for (String[] m : meta) {
            ShadowMediaMetadataRetriever.addMetadata(path, Integer.parseInt(m[0]), m[1]);
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(8000, 0));
        return path;
    }

    static MediaDatabase project(String... paths) {
        MediaDatabase db = new MediaDatabase(new File(Environment.getExternalStorageDirectory(), "proj").getPath(), "p");
        for (String p : paths) {
            assertEquals(0, db.addClip(p));
        }
        return db;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The editor as the chooser starts it, paused after its first auto-play. */
    static EditorActivity open(MediaDatabase db) {
        return open(new Intent().putExtra("serializableImgData", db).putExtra("isone_clip", "false"));
    }

    static EditorActivity open(Intent intent) {
        EditorActivity a = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
        a.onWindowFocusChanged(true);
        idle();
        if (a.glView.isPlaying()) {
            click(a, R.id.img_video);
        }
        return a;
    }

    /** Leaves with back (the draft is saved) and opens that draft as My studio does. */
    static EditorActivity reopen(EditorActivity a) {
        click(a, R.id.bt_back);
        click(ShadowDialog.getLatestDialog(), R.id.bt_dialog_ok);
        DraftBoxHandler drafts = VideoEditorApplication.getInstance().getDraftBoxHandler();
        drafts.setProjectDraftName(drafts.getDraftBoxAllFilesName(true).get(0));
        DraftBoxEntity draft = drafts.getDraftBoxData(null, false);
        return open(new Intent().putExtra("serializableImgData", draft.getPreviewProjectDatabase())
                .putExtra("draftboxentity", draft));
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        idle();
    }

    static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    static void drag(View v, float from, float to) {
        touch(v, MotionEvent.ACTION_DOWN, from, v.getHeight() / 2f);
        touch(v, MotionEvent.ACTION_MOVE, to, v.getHeight() / 2f);
        touch(v, MotionEvent.ACTION_UP, to, v.getHeight() / 2f);
        idle();
    }

    static void pick(EditorActivity a, int slidingId, int position) {
        ((android.view.ViewGroup) ((SlidingLayout) a.findViewById(slidingId)).getChildAt(0)).getChildAt(position).performClick();
        idle();
    }

    @Test
    public void opensTheProjectTheChooserSends() throws Exception {
        EditorActivity a = open(project(image("a.png"), image("b.png")));
        assertEquals(2, a.clipAdapter.getCount());
        assertEquals(4, EditorActivity.currentMode);
        assertTrue(EditorActivity.baseSize > 0);
    }

    @Test
    public void playButtonStartsAndPausesThePreview() throws Exception {
        EditorActivity a = open(project(image("a.png"), image("b.png")));
        click(a, R.id.img_video);
        assertTrue(a.glView.isPlaying());
        click(a, R.id.img_video);
        assertFalse(a.glView.isPlaying());
    }

    @Test
    public void seekBarMovesThePreview() throws Exception {
        EditorActivity a = open(project(image("a.png"), image("b.png")));
        View bar = a.findViewById(R.id.SeekBar01);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() * 3 / 4f, 1);
        idle();
        assertTrue(a.glView.getRenderTime() > a.mediaDatabase.getTotalDuration() / 2000f);
        assertEquals(1, a.currentClip.index);
    }

    @Test
    public void clipStripSelectsAndReordersClips() throws Exception {
        String first = image("a.png");
        EditorActivity a = open(project(first, image("b.png"), image("c.png")));
        View strip = a.clipListView;
        select(a, 1);
        assertEquals(1, a.currentClip.index);

        View one = a.clipListView.getChildAt(0);
        touch(strip, MotionEvent.ACTION_DOWN, one.getWidth() / 2f, 1);
        idle();
        touch(strip, MotionEvent.ACTION_MOVE, one.getWidth() * 2.5f, 1);
        touch(strip, MotionEvent.ACTION_UP, one.getWidth() * 2.5f, 1);
        idle();
        assertEquals(first, a.mediaDatabase.getClip(2).path);
    }

    /** Taps the clip at index in the strip. */
    static void select(EditorActivity a, int index) {
        a.clipListView.performItemClick(a.clipListView.getChildAt(index), index, index);
        idle();
    }

    /** The project: photo1, photo2 and clip.mp4 (10 s). */
    static EditorActivity threeClips() throws Exception {
        return open(project(image("photo1.png"), image("photo2.png"), video("clip.mp4")));
    }

    /** Drags the clip at index onto the bin; the next tap comes before any frame is drawn. */
    static void dropOnBin(EditorActivity a, int index) {
        View strip = a.clipListView;
        touch(strip, MotionEvent.ACTION_DOWN, a.clipListView.getChildAt(0).getWidth() * (index + 0.5f), 1);
        idle();
        int[] at = new int[2];
        a.findViewById(R.id.ed_fm_delete).getLocationOnScreen(at);
        touch(strip, MotionEvent.ACTION_UP, at[0] + 1, at[1] + 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deletingAClipSelectsOneThatExistsAndKeepsTheLast() throws Exception {
        EditorActivity a = threeClips();
        select(a, 2);
        dropOnBin(a, 2);
        assertEquals(2, a.clipAdapter.getCount());
        click(a, R.id.ln_top_rotate);
        assertEquals(View.VISIBLE, a.findViewById(R.id.bt_rotate).getVisibility());
        assertEquals(a.mediaDatabase.getCurrentClip(), a.currentClip);
        click(a, R.id.btn_editorsecond_ok);
        dropOnBin(a, 1);
        dropOnBin(a, 0);
        idle();
        assertEquals(1, a.mediaDatabase.getClipArray().size());
        assertEquals(a.mediaDatabase.getClip(0), a.currentClip);
    }

    @Test
    public void addClipsTakesTheChoosersProject() throws Exception {
        EditorActivity a = open(project(image("a.png")));
        click(a, R.id.bt_add_img);
        a.selectClipsPopup.getContentView().findViewById(R.id.rl_select_clips_editor).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(EditorChooseActivityNew.class.getName(), chooser.getComponent().getClassName());
        MediaDatabase more = project(image("a.png"), image("b.png"), image("c.png"));
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("serializableImgData", more));
        idle();
        assertEquals(3, a.mediaDatabase.getClipArray().size());
        assertEquals(3, a.clipAdapter.getCount());
    }

    @Test
    public void trimKeepsThePickedPartOfAVideo() throws Exception {
        EditorActivity a = open(project(video("v.mp4")));
        click(a, R.id.ln_top_trim);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ln_bottom_trim).getVisibility());
        TrimRangeSeekBar<?> bar = (TrimRangeSeekBar<?>) a.findViewById(R.id.betweens);
        drag(bar, bar.normalizedToScreen(0), bar.normalizedToScreen(0.25));
        click(a, R.id.btn_trim_ok);
        assertEquals(2000, a.currentClip.getTrimStartTime());
        assertEquals(6000, a.currentClip.getAvailableDuration());
        assertEquals(View.GONE, a.findViewById(R.id.ln_bottom_trim).getVisibility());
    }

    @Test
    public void playInTheTrimPanelPlaysTheTrimmedRangeOfTheSelectedClip() throws Exception {
        EditorActivity a = threeClips();
        select(a, 2);
        click(a, R.id.ln_top_trim);
        TrimRangeSeekBar<?> bar = (TrimRangeSeekBar<?>) a.findViewById(R.id.betweens);
        drag(bar, bar.normalizedToScreen(0), bar.normalizedToScreen(0.25));
        click(a, R.id.img_video);
        assertTrue(a.glView.isPlaying());
        assertTrue(a.glView.getRenderTime() > 6);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(a.glView.isPlaying());
        assertEquals(6, a.glView.getRenderTime(), 0.01);
    }

    @Test
    public void imageDurationAppliesToEveryPhoto() throws Exception {
        EditorActivity a = open(project(image("a.png"), image("b.png")));
        click(a, R.id.ln_top_trim);
        click(ShadowDialog.getLatestDialog(), R.id.rl_export_quality_1);
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_time_clip_list);
        list.performItemClick(null, 5, 5);
        idle();
        assertEquals(2000, a.mediaDatabase.getClip(0).duration);
        assertEquals(2000, a.mediaDatabase.getClip(1).duration);
    }

    @Test
    public void rotateTurnsAnImageClip() throws Exception {
        EditorActivity a = open(project(image("a.png")));
        click(a, R.id.ln_top_rotate);
        assertEquals(View.VISIBLE, a.findViewById(R.id.bt_rotate).getVisibility());
        click(a, R.id.bt_rotate);
        assertEquals(90, a.currentClip.video_rotate);
        click(a, R.id.btn_editorsecond_ok);
        assertEquals(4, EditorActivity.currentMode);
    }

    @Test
    public void muteSilencesAVideoClip() throws Exception {
        EditorActivity a = open(project(video("v.mp4")));
        click(a, R.id.bt_video_sound_mute);
        assertTrue(a.mediaDatabase.getClip(0).isMute);
        idle();
        assertTrue(TimelineManager.ClipListProvider.getClipList().get(0).isMute);
    }

    @Test
    public void muteButtonFollowsTheSelectedClip() throws Exception {
        EditorActivity a = threeClips();
        View mute = a.findViewById(R.id.bt_video_sound_mute);
        assertFalse(mute.isShown());
        select(a, 2);
        assertTrue(mute.isShown());
        select(a, 0);
        assertFalse(mute.isShown());
    }

    @Test
    public void backgroundMusicComesFromTheMusicScreenAndPlaysWithThePreview() throws Exception {
        EditorActivity a = open(project(image("a.png")));
        click(a, R.id.ln_top_music);
        Intent music = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MusicActivity.class.getName(), music.getComponent().getClassName());
        MediaDatabase back = (MediaDatabase) music.getSerializableExtra("serializableData");
        back.addBGM("song", image("song.mp3"), 0, 4000, 4000, true, 50);
        shadowOf(a).receiveResult(music, Activity.RESULT_OK, new Intent().putExtra("serializableData", back));
        idle();
        assertEquals("song", a.mediaDatabase.getBGM().name);
        AudioService service = Robolectric.setupService(AudioService.class);
        shadowOf(a.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(a, AudioService.class), new AudioBinder(service));
        click(a, R.id.img_video);
        assertEquals(AudioService.class.getName(),
                shadowOf(a.getApplication()).getNextStartedService().getComponent().getClassName());
        assertEquals(service, a.audioService);
    }

    @Test
    public void voiceOverIsRecordedIntoTheClip() throws Exception {
        EditorActivity a = open(project(image("a.png")));
        click(a, R.id.ln_top_music_set);
        View record = a.findViewById(R.id.bt_record);
        assertEquals(View.VISIBLE, record.getVisibility());
        touch(record, MotionEvent.ACTION_DOWN, 1, 1);
        a.lastSeekTime -= 1000;
        touch(record, MotionEvent.ACTION_UP, 1, 1);
        idle();
        assertEquals(1, a.currentClip.getVoiceList().size());
        click(a, R.id.btn_editorsecond_ok);
        assertEquals(4, EditorActivity.currentMode);
    }

    @Test
    public void aTransitionPickPreviewsItsClipOnceThenTheNextPickApplies() throws Exception {
        EditorActivity a = threeClips();
        select(a, 1);
        click(a, R.id.ln_top_trans);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ln_bottom_trans).getVisibility());
        pick(a, R.id.ln_editor_sliding_trans, 3);
        assertEquals(ExportResultSaver.getTransId(3), a.mediaDatabase.getClip(1).fxTransEntityNew.transId);
        assertTrue(a.glView.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(a.glView.isPlaying());
        select(a, 2);
        pick(a, R.id.ln_editor_sliding_trans, 4);
        assertEquals(ExportResultSaver.getTransId(4), a.mediaDatabase.getClip(2).fxTransEntityNew.transId);
        click(a, R.id.btn_editorsecond_ok);
        assertEquals(View.GONE, a.findViewById(R.id.ln_bottom_trans).getVisibility());
    }

    @Test
    public void filterGoesOnTheClipThenOnAll() throws Exception {
        EditorActivity a = open(project(image("a.png"), image("b.png")));
        click(a, R.id.ln_top_fx);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ln_bottom_fx).getVisibility());
        pick(a, R.id.ln_editor_sliding, 2);
        assertEquals(ExportResultSaver.getFilterId(2), a.mediaDatabase.getClip(0).fxFilterEntity.filterId);
        click(a, R.id.iv_autofx_editor_activity);
        click(ShadowDialog.getLatestDialog(), R.id.opera_current_values);
        assertEquals(2, a.mediaDatabase.getClip(1).fxFilterEntity.index);
    }

    @Test
    public void autoFiltersSpanEachClipsOwnDuration() throws Exception {
        EditorActivity a = threeClips();
        click(a, R.id.ln_top_fx);
        click(a, R.id.iv_autofx_editor_activity);
        click(ShadowDialog.getLatestDialog(), R.id.opera_auto_values);
        FxFilterEntity filter = a.mediaDatabase.getClip(2).fxFilterEntity;
        assertEquals(8, filter.endTime - filter.startTime, 0.01);
    }

    @Test
    public void themesAreOfferedInSquareModeOnly() throws Exception {
        assertEquals(View.GONE, open(project(image("a.png"))).findViewById(R.id.ln_top_theme).getVisibility());
        MediaDatabase square = project(image("a.png"), image("b.png"));
        square.squareModeEnabled = true;
        EditorActivity a = open(square);
        click(a, R.id.ln_top_theme);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ln_bottom_theme).getVisibility());
        pick(a, R.id.ln_editor_sliding_theme, 1);
        assertEquals(1, a.mediaDatabase.getTitleEntity().index);
    }

    static void typeText(EditorActivity a, String text) {
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edit_text)).setText(text);
        click(input, R.id.bt_dialog_ok);
    }

    @Test
    public void aSecondTextGoesOnceOnTheClipBeingEdited() throws Exception {
        EditorActivity a = threeClips();
        click(a, R.id.ln_top_text);
        typeText(a, "Hello");
        click(a, R.id.bt_text_add);
        typeText(a, "World");
        click(a, R.id.btn_editorsecond_ok);
        assertEquals(4, EditorActivity.currentMode);
        java.util.List<TextEntity> texts = a.mediaDatabase.getClip(0).getTextList();
        assertEquals(2, texts.size());
        assertEquals("World", texts.get(1).title);
        assertEquals(texts.get(0).end_time, texts.get(1).start_time);
        assertTrue(a.mediaDatabase.getClip(1).getTextList().isEmpty());
    }

    /** Taps the delete handle at the current token's first corner. */
    static void tapDeleteHandle(FreePuzzleView view) {
        float[] corner = view.getTokenList().getSelectedToken().getPoints();
        touch(view, MotionEvent.ACTION_DOWN, corner[0], corner[1]);
        touch(view, MotionEvent.ACTION_UP, corner[0], corner[1]);
        idle();
    }

    /** Text tab: "A" at 0-1500 ms, then "B" stretched to the clip end, 1500-3000 ms. */
    static TextRangeSeekBar<?> twoTexts(EditorActivity a) {
        click(a, R.id.ln_top_text);
        typeText(a, "A");
        click(a, R.id.bt_text_add);
        typeText(a, "B");
        TextRangeSeekBar<?> bar = a.textRangeBar;
        drag(bar, bar.normalizedToScreen(bar.valueToNormalized(bar.getSelectedMaxValue())), bar.normalizedToScreen(1));
        return bar;
    }

    @Test
    public void onAFullClipTheTextAddShowsTheTipAndStoresNoText() throws Exception {
        EditorActivity a = threeClips();
        TextRangeSeekBar<?> bar = twoTexts(a);
        click(a, R.id.bt_text_add);
        click(ShadowDialog.getLatestDialog(), R.id.btn_ok);
        assertEquals(2, a.currentClip.getTextList().size());
        assertEquals(50, bar.getSelectedMinValue().doubleValue(), 1);
        assertEquals(100, bar.getSelectedMaxValue().doubleValue(), 1);
        assertTrue(a.mediaDatabase.getClip(1).getTextList().isEmpty());
    }

    @Test
    public void aDeletedTextsShortenedNeighbourFreesItsSpanForTheNextOne() throws Exception {
        EditorActivity a = threeClips();
        TextRangeSeekBar<?> bar = twoTexts(a);
        tapDeleteHandle(a.puzzleView);
        assertEquals(50, bar.getSelectedMaxValue().doubleValue(), 1);
        drag(bar, bar.normalizedToScreen(0.5), bar.normalizedToScreen(0.2));
        click(a, R.id.bt_text_add);
        typeText(a, "C");
        java.util.List<TextEntity> texts = a.currentClip.getTextList();
        assertEquals(600, texts.get(0).end_time, 50);
        assertEquals(600, texts.get(1).start_time, 50);
    }

    /** Drags the text token by (60, 40) in two steps; returns where it was. */
    static PointF dragText(EditorActivity a, TokenItem token) {
        PointF from = token.getPosition();
        touch(a.puzzleView, MotionEvent.ACTION_DOWN, from.x, from.y);
        touch(a.puzzleView, MotionEvent.ACTION_MOVE, from.x + 30, from.y + 20);
        touch(a.puzzleView, MotionEvent.ACTION_MOVE, from.x + 60, from.y + 40);
        touch(a.puzzleView, MotionEvent.ACTION_UP, from.x + 60, from.y + 40);
        idle();
        return from;
    }

    @Test
    public void draggingATextMovesItAndStoresItsOffset() throws Exception {
        EditorActivity a = threeClips();
        click(a, R.id.ln_top_text);
        typeText(a, "Hello");
        TokenItem token = a.puzzleView.getTokenList().getSelectedToken();
        PointF from = dragText(a, token);
        assertEquals(from.x + 60, token.getPosition().x, 0.5);
        TextEntity text = a.mediaDatabase.getClip(0).getTextList().get(0);
        assertEquals(from.x + 60, text.offset_x, 0.5);
        assertEquals(from.y + 40, text.offset_y, 0.5);
    }

    @Test
    public void editingATextWhoseRangeWasClosedKeepsTheText() throws Exception {
        EditorActivity a = threeClips();
        click(a, R.id.ln_top_text);
        typeText(a, "Hello");
        TextRangeSeekBar<?> bar = a.textRangeBar;
        drag(bar, bar.normalizedToScreen(bar.valueToNormalized(bar.getSelectedMaxValue())), bar.normalizedToScreen(0));
        PointF at = a.puzzleView.getTokenList().getSelectedToken().getPosition();
        touch(a.puzzleView, MotionEvent.ACTION_DOWN, at.x, at.y);
        touch(a.puzzleView, MotionEvent.ACTION_UP, at.x, at.y);
        idle();
        typeText(a, "World");
        assertEquals("Hello", a.mediaDatabase.getClip(0).getTextList().get(0).title);
        assertNotNull(a.puzzleView.getTokenList().getSelectedToken());
    }

    static void addEmoji(EditorActivity a, int position) {
        ((android.widget.GridView) a.emojiView.getChildAt(1)).performItemClick(null, position, position);
        idle();
    }

    /** Sticker tab: emoji #0 shortened to 0.0-1.2 s, then #1, which takes the free 1.2-3.0 s. */
    static TextRangeSeekBar<?> twoStickers(EditorActivity a) {
        click(a, R.id.ln_top_sticker);
        addEmoji(a, 0);
        TextRangeSeekBar<?> bar = a.stickerRangeSeekBar;
        drag(bar, bar.normalizedToScreen(1), bar.normalizedToScreen(0.4));
        click(a, R.id.bt_sticker_add);
        addEmoji(a, 1);
        return bar;
    }

    @Test
    public void theRangeBarEditsTheStickerAndANewOneTakesTheFreeSpan() throws Exception {
        EditorActivity a = threeClips();
        TextRangeSeekBar<?> bar = twoStickers(a);
        click(a, R.id.bt_sticker_add);
        addEmoji(a, 2);
        drag(bar, bar.normalizedToScreen(bar.valueToNormalized(bar.getSelectedMaxValue())), bar.normalizedToScreen(0.8));
        java.util.List<FxStickerEntity> stickers = a.currentClip.getStickerList();
        assertEquals(2, stickers.size());
        assertEquals(1.2f, stickers.get(0).endTime, 0.01);
        assertEquals(1.2f, stickers.get(1).startTime, 0.01);
        assertEquals(2.4f, stickers.get(1).endTime, 0.01);
        click(a, R.id.btn_editorsecond_ok);
        assertEquals(4, EditorActivity.currentMode);
    }

    @Test
    public void afterTheFullTipOrADeleteAShortenedStickerFreesItsSpanForTheNextOne() throws Exception {
        EditorActivity a = threeClips();
        click(a, R.id.ln_top_sticker);
        addEmoji(a, 0);
        click(a, R.id.bt_sticker_add);
        addEmoji(a, 1);
        click(ShadowDialog.getLatestDialog(), R.id.btn_ok);
        TextRangeSeekBar<?> bar = a.stickerRangeSeekBar;
        drag(bar, bar.normalizedToScreen(1), bar.normalizedToScreen(0.4));
        click(a, R.id.bt_sticker_add);
        addEmoji(a, 1);
        java.util.List<FxStickerEntity> stickers = a.currentClip.getStickerList();
        assertEquals(2, stickers.size());
        assertEquals(1.2f, stickers.get(1).startTime, 0.01);
        assertEquals(3.0f, stickers.get(1).endTime, 0.01);
        tapDeleteHandle(a.stickerPuzzleView);
        drag(bar, bar.normalizedToScreen(0.4), bar.normalizedToScreen(0.2));
        click(a, R.id.bt_sticker_add);
        addEmoji(a, 1);
        assertEquals(0.6f, stickers.get(1).startTime, 0.01);
    }

    @Test
    public void aReopenedDraftsBarsEditTheRestoredTextAndSticker() throws Exception {
        EditorActivity a = threeClips();
        click(a, R.id.ln_top_text);
        typeText(a, "Hello");
        click(a, R.id.bt_text_add);
        typeText(a, "Again");
        click(a, R.id.btn_editorsecond_ok);
        TextRangeSeekBar<?> bar = twoStickers(a);
        click(a, R.id.btn_editorsecond_ok);
        EditorActivity b = reopen(a);
        click(b, R.id.ln_top_text);
        assertEquals(50, b.textRangeBar.getSelectedMinValue().doubleValue(), 1);
        click(b, R.id.bt_text_add);
        typeText(b, "Third");
        java.util.List<TextEntity> texts = b.currentClip.getTextList();
        assertEquals(1650, texts.get(2).start_time, 50);
        click(b, R.id.btn_editorsecond_ok);
        click(b, R.id.ln_top_sticker);
        bar = b.stickerRangeSeekBar;
        assertEquals(40, bar.getSelectedMinValue().doubleValue(), 1);
        drag(bar, bar.normalizedToScreen(1), bar.normalizedToScreen(0.8));
        java.util.List<FxStickerEntity> stickers = b.currentClip.getStickerList();
        assertEquals(1.2f, stickers.get(0).endTime, 0.01);
        assertEquals(1.2f, stickers.get(1).startTime, 0.01);
        assertEquals(2.4f, stickers.get(1).endTime, 0.01);
    }

    @Test
    public void aNewTextInAReopenedDraftMovesWithTheFinger() throws Exception {
        EditorActivity a = threeClips();
        click(a, R.id.ln_top_text);
        typeText(a, "Hello");
        click(a, R.id.btn_editorsecond_ok);
        EditorActivity b = reopen(a);
        click(b, R.id.ln_top_text);
        click(b, R.id.bt_text_add);
        typeText(b, "Draft");
        TokenItem token = b.puzzleView.getTokenList().getSelectedToken();
        PointF from = dragText(b, token);
        assertEquals(from.y + 40, token.getPosition().y, 0.5);
        assertEquals(from.y + 40, b.currentClip.getTextList().get(1).offset_y, 0.5);
    }

    @Test
    public void backSavesTheDraftAndLeaves() throws Exception {
        EditorActivity a = open(project(image("a.png")));
        File drafts = new File(DraftBoxHandler.getDraftBoxDirPath());
        for (File f : drafts.listFiles()) {
            f.delete();
        }
        click(a, R.id.bt_back);
        click(ShadowDialog.getLatestDialog(), R.id.bt_dialog_ok);
        assertEquals(1, drafts.listFiles().length);
        assertTrue(a.isFinishing());
    }

    @Test
    public void exportEndsOnTheShareScreen() throws Exception {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        EditorActivity a = open(project(image("a.png")));
        click(a, R.id.btn_export);
        click(ShadowDialog.getLatestDialog(), R.id.rl_export_quality_1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(new File(share.getStringExtra("path")).exists());
        assertTrue(a.isFinishing());
    }

    @Test
    public void backKeyClosesTheVoiceAndRotatePanels() throws Exception {
        EditorActivity a = open(project(image("a.png")));
        KeyEvent back = new KeyEvent(0, KeyEvent.KEYCODE_BACK);
        click(a, R.id.ln_top_music_set);
        a.onKeyDown(back.getKeyCode(), back);
        idle();
        assertEquals(View.GONE, a.findViewById(R.id.ln_record_seekbar).getVisibility());
        click(a, R.id.ln_top_rotate);
        a.onKeyDown(back.getKeyCode(), back);
        idle();
        assertEquals(View.GONE, a.findViewById(R.id.bt_rotate).getVisibility());
        assertEquals(4, EditorActivity.currentMode);
    }
}
