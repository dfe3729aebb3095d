/*
 * Exercises the home screen: first-run guide, delayed startup work, language-change restart, the
 * receiver's life cycle, recording a video into the editor, downloading a missing native library,
 * and exit on double back. Most tests start home through startHome, which marks the guide as
 * already shown. Background work is stepped with the main looper, either by idling it or by idling
 * it for a fixed time.
 */
package com.taltalio.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;

import com.photo.billing.core.BillingManager;
import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.VideoEditorApplication;
import com.taltalio.videoeditor.config.Config;
import com.taltalio.videoeditor.server.TestServer;
import com.taltalio.videoeditor.tool.EditorPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.xvideo.videoeditor.database.MediaDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.security.Permission;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    private MainActivity startHome() {
        // Without this preference the first test shows that home launches the guide. Setting it
        // with commit() before build keeps the home screen from starting another activity.
        VideoEditorApplication.getPreferences().edit().putBoolean("guide_shown", true).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void firstRunShowsTheGuideOnce() {
        Intent home = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        Intent guide = shadowOf(main).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        GuideActivity guideActivity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        guideActivity.findViewById(R.id.guide_start).performClick();
        assertTrue(guideActivity.isFinishing());
        // A second home start on the same app must not open the guide again once its start button
        // was pressed.
        assertNull(shadowOf(Robolectric.buildActivity(MainActivity.class, home).setup().get()).getNextStartedActivity());
    }

    @Test
    public void startupChoresRunHalfASecondAfterTheStart() {
        // Cleared first, so a non-null handler after 500 ms of looper time proves that the delayed
        // startup work created it.
        MainActivity.mainHandler = null;
        MainActivity main = startHome();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertNotNull(MainActivity.mainHandler);
        assertEquals("true", EditorPrefs.getMainActivityFlag(main));
    }

    @Test
    public void aNewLanguageReopensHome() {
        MainActivity main = startHome();
        main.sendBroadcast(new Intent("SETTING_LANGUAGE_BROADER"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void languageReceiverStaysOnceWhileHomeLives() {
        VideoEditorApplication.getPreferences().edit().putBoolean("guide_shown", true).commit();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        Intent language = new Intent("SETTING_LANGUAGE_BROADER");
        // After stop, and again after restart, exactly one language receiver is registered, so no
        // extra registration happens. Only destroy removes it.
        home.pause().stop();
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(language).size());
        home.restart().start().resume();
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(language).size());
        home.pause().stop().destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(language).isEmpty());
    }

    @Test
    public void recordedVideoOpensInTheEditor() throws Exception {
        MainActivity main = startHome();
        main.findViewById(R.id.home_record).performClick();
        Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());

        File video = new File(Environment.getExternalStorageDirectory(), "VID_1.mp4");
        FileOutputStream out = new FileOutputStream(video);
        out.write(new byte[] { 1, 2, 3 });
        out.close();
        // The recorded file is given 640x360, 3000 ms and audio, so it counts as a usable clip
        // when the capture result comes back.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));

        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        MediaDatabase project = (MediaDatabase) editor.getSerializableExtra("serializableImgData");
        assertEquals(video.getPath(), project.getClip(0).path);
    }

    @Test
    public void missingLibraryIsDownloadedFromTheServer() throws Exception {
        TestServer server = new TestServer();
        // The server folder's so directory serves a copy of the locally built library, and the
        // download is expected to match its length.
        File so = new File(server.folder, "so/libffmpegx86.so");
        so.getParentFile().mkdirs();
        Files.copy(new File("target/native/libffmpeg.so").toPath(), so.toPath());
        try {
            MainActivity main = startHome();
            // Lets the 500 ms startup work run before the dialog is shown.
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            main.showMissingSoDialog(2);
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok_missing_so).performClick();
            SharedPreferences soInfo = main.getSharedPreferences("so_info", 0);
            // The download runs in the background: this polls up to 300 times with 10 ms sleeps,
            // about 3 s, until so_info records is_download.
            for (int i = 0; i < 300 && !soInfo.getBoolean("is_download", false); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(soInfo.getBoolean("is_download", false));
            assertEquals(so.length(), new File(Config.getSoPath(2)).length());
        } finally {
            server.server.stop();
        }
    }

    @Test
    public void backTwiceExitsBehindTheWatermarkTipWhileUnpaid() {
        MainActivity main = startHome();
        BillingManager.setForTest(true, null);
        // Allows every permission but turns System.exit into a SecurityException that carries the
        // status, so the exit can be caught inside the test. fail() throws an AssertionError,
        // which this catch does not take.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            Dialog tip = ShadowDialog.getLatestDialog();
            assertTrue(tip.isShowing());
            // The first back press shows the tip dialog. Cancel only shows the exit toast, and the
            // second press plus cancel is what exits.
            tip.findViewById(R.id.bt_dialog_cancel).performClick();
            assertEquals(main.getString(R.string.app_exit_toast_tips), ShadowToast.getTextOfLatestToast());
            main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_cancel).performClick();
            fail("the app did not exit");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
            // The exit must use status 0 and leave the main activity flag at "false".
            assertEquals("false", EditorPrefs.getMainActivityFlag(main));
        } finally {
            // Both global test states are undone even when an assertion fails, so later tests keep
            // the normal exit and billing behavior.
            System.setSecurityManager(null);
            BillingManager.setForTest(false, null);
        }
    }
}
