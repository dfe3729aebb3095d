/*
 * Drives MusicActivity under Robolectric to check three ways a background track reaches the
 * project: a file picked in another app, a file returned by the preset tab's file manager, and a
 * preset track sent back to the editor. Each test starts the screen through startMusic. The page
 * helper then reaches into the view pager's fragments, and presetList waits for the preset list to
 * fill. Durations come from ShadowMediaPlayer entries registered for each path, because the shadow
 * player decodes nothing. Picker answers are delivered with receiveResult, so the activity handles
 * each result before the next assert runs.
 */
package com.taltalio.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.VideoEditorApplication;
import com.taltalio.videoeditor.config.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.xvideo.videoeditor.database.MediaDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class MusicActivityTest {

    /**
     * Builds the activity and runs it through create, start and resume with a fresh project Bundle
     * under serializableData and the volume extras 40 and 60. The done test later expects the 40
     * to come back unchanged in the result.
     */
    private static MusicActivity startMusic() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicActivity.class);
        Bundle extras = new Bundle();
        extras.putSerializable("serializableData", new MediaDatabase(Config.getDirPath(3), "project"));
        intent.putExtra("musicset_video", 40);
        intent.putExtra("musicset_voice", 60);
        intent.putExtras(extras);
        return Robolectric.buildActivity(MusicActivity.class, intent).setup().get();
    }

    /**
     * Finds the fragment by the tag FragmentPagerAdapter gives each page, "android:switcher:" plus
     * the pager id plus the position, and looks up id inside that fragment's view. Position 0 is
     * the first tab and 1 is the preset tab. If the page's fragment does not exist yet, the
     * chained calls throw a NullPointerException.
     */
    private static View page(MusicActivity music, int position, int id) {
        return music.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.music_viewpager + ":" + position).getView().findViewById(id);
    }

    /**
     * Writes a three-byte file and registers it with the player shadow. It then taps the
     * open-other-app button on page 0 and answers the started picker with RESULT_OK and the file's
     * Uri. The picker intent is returned so the caller can check the type it asked for.
     */
    private static Intent pickInOtherApp(MusicActivity music, File file) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[] { 1, 2, 3 });
        out.close();
        // The media info is a 3000 ms duration with no preparation delay. Without an entry for
        // this path the player shadow has nothing to report for the file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        page(music, 0, R.id.tv_OpenOtherApp_music).performClick();
        // The tap must start an activity for result. If it does not,
        // getNextStartedActivityForResult returns null and reading .intent throws.
        Intent picker = shadowOf(music).getNextStartedActivityForResult().intent;
        shadowOf(music).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return picker;
    }

    @Test
    public void musicPickedInAnotherAppIsTakenOnlyInASupportedFormat() throws Exception {
        MusicActivity music = startMusic();
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        assertEquals("audio/*", pickInOtherApp(music, new File(dir, "tone.ogg")).getType());
        assertEquals(music.getString(R.string.unsupport_audio_format), ShadowToast.getTextOfLatestToast());
        assertNull(music.mediaDatabase.getBGM());

        File song = new File(dir, "song.mp3");
        pickInOtherApp(music, song);
        assertEquals(song.getPath(), music.mediaDatabase.getBGM().path);
        ListView list = (ListView) page(music, 0, R.id.choosevideo_listview);
        assertEquals(1, list.getCount());
        // Adapter items are HashMaps, and the row's name entry holds the bare file name, not the
        // full path.
        assertEquals("song.mp3", ((HashMap) list.getAdapter().getItem(0)).get("name"));
    }

    /**
     * Switches to the preset tab, then polls up to 300 times 10 ms apart, about 3 s, idling the
     * main looper each round until the list has an adapter. The adapter arrives asynchronously, so
     * one idle is not enough. The list is returned even if no adapter came, and the caller's
     * asserts then fail.
     */
    private static ListView presetList(MusicActivity music) throws Exception {
        music.findViewById(R.id.music_tab_preset).performClick();
        ListView list = (ListView) page(music, 1, R.id.choosevideo_listview);
        for (int i = 0; i < 300 && list.getAdapter() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list;
    }

    @Test
    public void aFilePickedFromThePresetTabBecomesTheBackgroundMusic() throws Exception {
        MusicActivity music = startMusic();
        ListView list = presetList(music);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent files = shadowOf(music).getNextStartedActivityForResult().intent;
        assertEquals(TrimFileManager.class.getName(), files.getComponent().getClassName());
        File song = new File(RuntimeEnvironment.getApplication().getCacheDir(), "song.mp3");
        // The file only has to exist. Its 3000 ms duration comes from the shadow entry on the next
        // line.
        new FileOutputStream(song).close();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        shadowOf(music).receiveResult(files, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(song)));
        assertEquals(song.getPath(), music.mediaDatabase.getBGM().path);
    }

    @Test
    public void pickedPresetTrackGoesBackToTheEditorAsTheBackgroundMusic() throws Exception {
        String track = Config.musicDir + VideoEditorApplication.getPresetMusicNames()[0];
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track), new ShadowMediaPlayer.MediaInfo(26000, 0));
        MusicActivity music = startMusic();
        // With no BGM chosen yet, the empty placeholder is visible.
        assertEquals(View.VISIBLE, music.findViewById(R.id.bgm_empty_layout).getVisibility());

        ListView list = presetList(music);
        // By the time the adapter appears, the list holds five presets and the first track exists
        // on disk.
        assertEquals(5, list.getAdapter().getCount());
        assertTrue(new File(track).isFile());

        // getView builds a fresh row for position 0, which is enough to fire the play marker's
        // listener without a layout pass.
        list.getAdapter().getView(0, null, list).findViewById(R.id.bt_music_item_play_marker).performClick();
        // Idling runs the work posted by the tap, after which the player reports that it is
        // playing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(music.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, music.findViewById(R.id.bgm_info_layout).getVisibility());
        // After this single click on bgm_loop, the returned BGM has isLoop false.
        music.findViewById(R.id.bgm_loop).performClick();

        music.findViewById(R.id.music_done).performClick();
        // The done button sets result code 1, not RESULT_OK. The returned project holds the preset
        // track as its BGM, the video volume 40 passes through unchanged, and the screen finishes.
        assertEquals(1, shadowOf(music).getResultCode());
        Intent result = shadowOf(music).getResultIntent();
        MediaDatabase project = (MediaDatabase) result.getSerializableExtra("serializableData");
        assertEquals(track, project.getBGM().path);
        assertFalse(project.getBGM().isLoop);
        assertEquals(40, result.getIntExtra("musicset_video", 0));
        assertTrue(music.isFinishing());
    }
}
