/*
 * Drives the media chooser screen through Robolectric against fake picture and video files placed
 * in two folders under external storage. The helpers create those files, register fake video
 * metadata, build the launch intent and start the activity. The tests then tap folders and grid
 * cells, checking which clips reach the clip database and the bottom strip, which toasts appear,
 * and which screen or result the chooser hands back. MainActivity.mediaList is read after start,
 * so the folder scan has to finish before any assertion.
 */
package com.taltalio.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.tool.EditorPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.xvideo.videoeditor.database.MediaDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorChooseActivityNewTest {

	/**
	 * Writes a real 40x30 PNG under external storage, creating parent folders first, so the
	 * chooser finds a decodable picture while it scans.
	 */
	static File image(String path) throws IOException {
		File f = new File(Environment.getExternalStorageDirectory(), path);
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return f;
	}

	static File video(String path, String width, String audio) throws IOException {
		File f = new File(Environment.getExternalStorageDirectory(), path);
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		out.write(new byte[] { 1, 2, 3 });
		out.close();
		ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, width);
		ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, width);
		ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
		ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, audio);
		return f;
	}

	/**
	 * Builds the launch intent that every test uses; load_type is always "image/video", while the
	 * mode ("input" or "output"), strip visibility and editor type vary.
	 */
	static Intent chooser(String type, String bottomShow, String editorType) {
		return new Intent().putExtra("type", type).putExtra("load_type", "image/video")
				.putExtra("bottom_show", bottomShow).putExtra("editortype", editorType);
	}

	/** Starts the chooser and waits for its folder scan. */
	static EditorChooseActivityNew start(Intent intent) throws InterruptedException {
		// Sets the static flag before the activity is built, because setup() runs onCreate at
		// once.
		MainActivity.videoAdded = true;
		EditorChooseActivityNew a = Robolectric.buildActivity(EditorChooseActivityNew.class, intent).setup().get();
		// The scan finishes off the main thread, so this polls up to 100 times with 20 ms sleeps,
		// about 2 s, idling the looper so posted results get delivered. It returns even if the
		// adapter is still empty and leaves the failure to the caller's assertions.
		for (int i = 0; i < 100 && a.folderAdapter.getCount() == 0; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return a;
	}

	static void tap(AdapterView<?> view, int position) {
		// Clicks with a null view and uses the position as the id, then idles the looper so any
		// work the click posted runs before the test asserts.
		view.performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs before each test. Zoo holds one picture and two videos, Alpha holds one picture, which
	 * gives two folders with unequal contents for the sorting test.
	 */
	@Before
	public void files() throws IOException {
		image("Zoo/a.png");
		video("Zoo/b.mp4", "4000", "yes");
		video("Zoo/c.mp4", "640", "no");
		image("Alpha/e.png");
	}

	@Test
	public void multiSelectIntoTheStripThenIntoTheEditor() throws Exception {
		EditorChooseActivityNew a = start(chooser("input", "true", "editor"));
		// Two folders are expected, Zoo and Alpha. Zoo comes first before any sort is chosen.
		assertEquals(2, MainActivity.mediaList.size());
		assertEquals("Zoo", MainActivity.mediaList.get(0).name);

		tap((AdapterView<?>) a.findViewById(R.id.editor_list), 0);
		AdapterView<?> grid = (AdapterView<?>) a.findViewById(R.id.gridView2);
		// Position 0 adds a clip. Positions 1 and 2 are both refused below, so the clip count
		// stays at 1.
		tap(grid, 0);
		assertEquals(1, a.mediaDatabase.getClipArray().size());
		assertEquals(1, a.bottomAdapter.getCount());
		// The trim test shows that position 1 is b.mp4, the 4000x4000 video, and tapping it gives
		// the too-big toast.
		tap(grid, 1);
		assertEquals(ShadowToast.getTextOfLatestToast(), a.getString(R.string.too_big_video));
		tap(grid, 2);
		assertEquals(ShadowToast.getTextOfLatestToast(), a.getString(R.string.unregnizeformat));
		assertEquals(1, a.mediaDatabase.getClipArray().size());
		// The detail label has to show the count of one accepted clip.
		assertTrue(((TextView) a.findViewById(R.id.edit_choose_detail)).getText().toString().contains("1"));

		// A file from another app comes back as a file:// Uri.
		a.findViewById(R.id.bt_addFileByOther_editorchoose).performClick();
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File other = image("Download/my photo.png");
		// The picked file's path contains a space. It must come back unchanged as the second
		// clip's path.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(other)));
		assertEquals(other.getPath(), a.mediaDatabase.getClipArray().get(1).path);

		a.findViewById(R.id.bt_clip_ok).performClick();
		Intent editor = shadowOf(a).getNextStartedActivity();
		assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
		MediaDatabase db = (MediaDatabase) editor.getSerializableExtra("serializableImgData");
		assertEquals(2, db.getClipArray().size());
		// The playlist extra has to start with the same path as the first clip in the serialized
		// database.
		assertEquals(db.getClipArray().get(0).path, editor.getStringArrayListExtra("playlist").get(0));
		assertTrue(a.isFinishing());
	}

	@Test
	public void outputModeStopsAtTheClipLimitAndReturnsTheClips() throws Exception {
		MediaDatabase full = new MediaDatabase("/tmp", "p");
		String photo = new File(Environment.getExternalStorageDirectory(), "Alpha/e.png").getPath();
		// addClip returns 0 while it accepts a clip, so this empty loop fills the database until
		// it refuses one. The assertion further down expects the final size to be MAX_CLIP_COUNT.
		while (full.addClip(photo) == 0) {
		}
		Intent intent = chooser("output", "true", null).putExtra("serializableImgData", full);
		// Cleared first, so the later assertion shows that the activity itself set the flag on
		// exit.
		EditorChooseActivityNew.needResizeGlView = false;
		EditorChooseActivityNew a = start(intent);
		tap((AdapterView<?>) a.findViewById(R.id.editor_list), 0);
		tap((AdapterView<?>) a.findViewById(R.id.gridView2), 0);
		// The database is already full, so one more tap is refused with the clip-limit toast.
		assertEquals(ShadowToast.getTextOfLatestToast(), a.getString(R.string.exceed_cliplimit));

		// A single back press leaves the activity open; the second one finishes it with result
		// code 4 and the full database.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(a.isFinishing());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(4, shadowOf(a).getResultCode());
		assertTrue(EditorChooseActivityNew.needResizeGlView);
		assertEquals(MediaDatabase.MAX_CLIP_COUNT, ((MediaDatabase) shadowOf(a).getResultIntent()
				.getSerializableExtra("serializableImgData")).getClipArray().size());
	}

	@Test
	public void squareModeIsConfirmedBeforeTheEditorOpensSquare() throws Exception {
		// Square mode is turned on before start, so pressing OK has to ask for confirmation
		// instead of opening the editor right away.
		EditorPrefs.setSquareMode(RuntimeEnvironment.getApplication(), true);
		EditorChooseActivityNew a = start(chooser("input", "true", "editor"));
		tap((AdapterView<?>) a.findViewById(R.id.editor_list), 0);
		tap((AdapterView<?>) a.findViewById(R.id.gridView2), 0);
		a.findViewById(R.id.bt_clip_ok).performClick();
		// Nothing starts until the dialog's OK is pressed. After that, the editor intent carries a
		// database with square mode enabled.
		assertNull(shadowOf(a).getNextStartedActivity());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		Intent editor = shadowOf(a).getNextStartedActivity();
		assertTrue(((MediaDatabase) editor.getSerializableExtra("serializableImgData")).squareModeEnabled);
	}

	@Test
	public void sortMenuOrdersFoldersByName() throws Exception {
		EditorChooseActivityNew a = start(chooser("input", "true", "editor"));
		a.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		// Menu entry 1 sorts by name, so Alpha moves to the front. Entry 0 brings back the order
		// with Zoo first.
		ShadowDialog.getLatestDialog().findViewById(R.id.rl_menu_1).performClick();
		assertEquals("Alpha", MainActivity.mediaList.get(0).name);
		a.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		ShadowDialog.getLatestDialog().findViewById(R.id.rl_menu_0).performClick();
		assertEquals("Zoo", MainActivity.mediaList.get(0).name);
	}

	@Test
	public void singleClipModeOpensTheTrimScreen() throws Exception {
		// With the bottom strip off and the trim editor type, one tap on a clip opens the trim
		// screen for that file, with no strip or OK step.
		EditorChooseActivityNew a = start(chooser("input", "false", "trim"));
		tap((AdapterView<?>) a.findViewById(R.id.editor_list), 0);
		tap((AdapterView<?>) a.findViewById(R.id.gridView2), 1);
		Intent trim = shadowOf(a).getNextStartedActivity();
		assertEquals(TrimActivity.class.getName(), trim.getComponent().getClassName());
		assertTrue(trim.getStringExtra("path").endsWith("Zoo/b.mp4"));

		// In mp3 mode, c.mp4, which has no audio, is refused with its own toast. b.mp4 opens the
		// next screen with trimaudio set to 1.
		EditorChooseActivityNew mp3 = start(chooser("input", "false", "mp3"));
		tap((AdapterView<?>) mp3.findViewById(R.id.editor_list), 0);
		tap((AdapterView<?>) mp3.findViewById(R.id.gridView2), 2);
		assertEquals(mp3.getString(R.string.mp4_noaudio_notsupport), ShadowToast.getTextOfLatestToast());
		tap((AdapterView<?>) mp3.findViewById(R.id.gridView2), 1);
		assertEquals(1, shadowOf(mp3).getNextStartedActivity().getIntExtra("trimaudio", 0));
	}
}
