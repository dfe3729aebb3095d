package org.xvideo.videoeditor.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.media.MediaMetadataRetriever;
import android.os.Environment;

import com.taltalio.videoeditor.VideoEditorApplication;
import com.taltalio.videoeditor.core.ExportResultSaver;
import com.taltalio.videoeditor.fx.FxType;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

@RunWith(RobolectricTestRunner.class)
public class MediaDatabaseTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private String image;
    private String video;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File png = folder.newFile("photo.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        image = png.getPath();
        video = video("clip.mp4", 1280, 720, 8000, true);
    }

    private String video(String name, int width, int height, int durationMs, boolean audio) throws Exception {
        String path = folder.newFile(name).getPath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_MIMETYPE, "video/mp4");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "" + width);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "" + height);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + durationMs);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "270");
        if (audio) {
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
        }
        return path;
    }

    private MediaDatabase project() {
        MediaDatabase db = new MediaDatabase(folder.getRoot().getPath(), "project");
        assertEquals(0, db.addClip(image));
        assertEquals(0, db.addClip(video));
        return db;
    }

    @Test
    public void buildsProjectFromFilesWithEachAddCode() throws Exception {
        MediaDatabase db = project();
        assertEquals(1, db.addClip(video("big.mp4", 3840, 2160, 5000, true)));
        assertEquals(2, db.addClip(folder.getRoot() + "/missing.mp4"));
        assertEquals(3, db.addClip(video("mute.mp4", 640, 480, 5000, false)));
        assertEquals(2, db.getClipArray().size());

        MediaClip photo = db.getClip(0);
        MediaClip clip = db.getClip(1);
        assertEquals(VideoEditData.IMAGE_TYPE, photo.mediaType);
        assertEquals(40, photo.getWidthReal());
        assertEquals(VideoEditData.VIDEO_TYPE, clip.mediaType);
        assertEquals(-90, clip.getVideoRotation());
        assertEquals(1, clip.index);
        assertEquals(MediaDatabase.IMAGE_DURATION + 8000, db.getTotalDuration());

        // A trim shortens the clip and moves the clips after it; the temp trim does not.
        clip.updateTrimTempDuration(500, 1500);
        assertEquals(1000, clip.getAvailableTrimTempDuration());
        assertEquals(8000, clip.getAvailableDuration());
        clip.updateTrimDuration(2000, 6000);
        assertEquals(4000, clip.getAvailableDuration());
        assertEquals(8000, clip.getTotalDuration());
        assertEquals(MediaDatabase.IMAGE_DURATION + 4000, db.getTotalDuration());
        assertEquals(MediaDatabase.IMAGE_DURATION, db.getPreviousClipsDuration(1));

        // The cursor walks the clips and falls off the end.
        db.setCurrentClip(0);
        db.setToNextClip();
        assertSame(clip, db.getCurrentClip());
        db.setToNextClip();
        assertNull(db.getCurrentClip());

        db.deleteClip(image);
        assertEquals(0, db.getClip(0).index);

        while (db.getClipArray().size() < MediaDatabase.MAX_CLIP_COUNT) {
            assertEquals(0, db.addClip(image));
        }
        assertEquals(4, db.addClip(image));
    }

    @Test
    public void textsAndStickersAreAddedMovedAndDeleted() {
        MediaClip clip = project().getClip(1);
        assertNull(clip.AddText("", 30f, 1, 10, 10, 0, 720, 1280, 1080, 1920, 720, 1280, 0f, 1000f, 0));
        TextEntity text = clip.AddText("Hello", 30f, 1, 360, 640, 0, 720, 1280, 1080, 1920, 720, 1280, 0f, 4000f, 0);
        assertTrue(text.text_width > 0 && text.text_height > 0);
        assertSame(text, clip.findText(2000));
        text.start_time = 5000;
        text.end_time = 7000;
        clip.updateText(text);
        assertEquals(1, clip.getTextList().size());
        assertNull(clip.findText(2000));
        assertSame(text, clip.findText(6000f));
        clip.deleteText(text);
        assertNull(clip.findText(6000f));

        assertNull(clip.addSticker(null, 7, "smile", 2f, 2f, 0, 0, 10f, 10f, 0, new int[4]));
        FxStickerEntity sticker = clip.addSticker(null, 7, "smile", 0f, 2f, 100, 100, 64f, 64f, 0, new int[4]);
        assertSame(sticker, clip.findStickerEntity(1.5f));
        sticker.startTime = 3f;
        sticker.endTime = 4f;
        clip.updateStickerEntity(sticker);
        assertNull(clip.findStickerEntity(1.5f));
        assertSame(sticker, clip.findStickerEntity(3.5f));
        clip.deleteSticker("smile");
        assertTrue(clip.getStickerList().isEmpty());
    }

    @Test
    public void transitionAndFilterForOneClipAndForAll() {
        MediaDatabase db = project();
        MediaClip clip = db.getClip(1);
        // One clip, as the transition and filter lists apply a tapped position.
        FxTransEntityNew trans = new FxTransEntityNew();
        trans.index = 5;
        trans.transId = ExportResultSaver.getTransId(5);
        clip.fxTransEntityNew = trans;
        assertEquals(5, ExportResultSaver.getTransIndex(clip.fxTransEntityNew.transId));
        clip.setFilterMode(3);
        assertEquals(3, ExportResultSaver.getFilterIndex(clip.fxFilterEntity.filterId));
        assertEquals(-1, db.getClip(0).fxFilterEntity.filterId);

        // All clips, random per clip; a theme keeps its random picks until the state is reset.
        int[] auto = ExportResultSaver.getAutoValues(2, FxType.TR_AUTO, false);
        for (int i = 0; i < 2; i++) {
            assertTrue(auto[i] >= 1 && auto[i] < 10);
            db.getClip(i).setFilterMode(ExportResultSaver.getAutoValues(2, FxType.FX_AUTO, false)[i]);
            assertTrue(db.getClip(i).fxFilterEntity.filterId != -1);
        }
        assertSame(auto, ExportResultSaver.getAutoValues(2, FxType.TR_AUTO, true));
        FxTitleEntity.getFxTitleEntityInstance().resetState();
        assertFalse(auto == ExportResultSaver.getAutoValues(2, FxType.TR_AUTO, true));
        // None for all.
        db.getClip(0).setFilterMode(0);
        assertEquals(-1, db.getClip(0).fxFilterEntity.filterId);
        assertEquals(-1, ExportResultSaver.getTransId(0));

        db.addThemeDefault("true");
        assertTrue(db.squareModeEnabled);
        assertEquals(MediaDatabase.DEFAULT_THEME, db.getTitleEntity().index);
        assertEquals(FxTitleEntity.TransType.DISSOLVE, db.getTitleEntity().getTrans());
        assertNull(ExportResultSaver.getTitleEntity(6));
        assertSame(ExportResultSaver.createFilter(null, 5), ExportResultSaver.getRenderFilter(5));
    }

    @Test
    public void backgroundMusicIsAddedAndRemoved() {
        MediaDatabase db = project();
        db.addBGM("song", "/music/a.mp3", 0, 102000, 102000, true, 50);
        db.addBGM("other", "/music/b.mp3", 1000, 5000, 60000, false, 80);
        assertEquals(1, db.getBgMusicList().size());
        SoundEntity bgm = db.getBGM();
        assertEquals("/music/b.mp3", bgm.path);
        bgm.isLoop = true;
        db.updateBGM(bgm);
        assertTrue(db.getBGM().isLoop);
        db.deleteBGM(bgm);
        assertNull(db.getBGM());
    }

    @Test
    public void draftIsSavedListedAndLoadedBack() {
        MediaDatabase db = project();
        db.getClip(1).updateTrimDuration(1000, 3000);
        db.getClip(1).AddText("Hi", 30f, 2, 1, 1, 0, 1, 1, 1, 1, 1, 1, 0f, 500f, 0);
        DraftBoxHandler drafts = VideoEditorApplication.getInstance().getDraftBoxHandler();
        drafts.setSaveDraftBoxBegin();
        drafts.setDraftBoxData(db, null, null, false);
        drafts.saveDraftBoxData(null, false, false);
        drafts.saveDraftBoxData(null, false, false);

        List<String> names = drafts.getDraftBoxAllFilesName(true);
        assertEquals(1, names.size());
        drafts.setProjectDraftName(names.get(0));
        DraftBoxEntity entity = drafts.getDraftBoxData(null, false);
        assertNotNull(entity);
        assertTrue(entity.getTime() > 0);
        MediaDatabase back = entity.getPreviewProjectDatabase();
        assertTrue(back.isDraft);
        assertEquals(db.getTotalDuration(), back.getTotalDuration());
        assertEquals(db.getClip(1).path, back.getClip(1).path);
        assertEquals("Hi", back.getClip(1).findText(100).title);

        drafts.deleteDraftBoxAfterExport();
        assertTrue(drafts.getDraftBoxAllFilesName(true).isEmpty());
        drafts.setProjectDraftName("none");
        assertNull(drafts.getDraftBoxData(null, false));
    }
}
