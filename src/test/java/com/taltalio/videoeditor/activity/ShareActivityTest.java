/*
 * Covers ShareActivity both as the export result screen and as the screen that runs a quick
 * export. video writes three bytes into VideoEditor/Output on external storage. start launches the
 * screen with path, exporttype and a project under the date key, and click taps a view and returns
 * the intent it started. The first test walks every share button on one screen, so each step
 * relies on the state the earlier steps leave behind. The second test waits for the export to
 * finish, then checks exportState and whether a new result screen finishes at once.
 */
package com.taltalio.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.VideoEditorApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.xvideo.videoeditor.database.MediaDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

	static File video() throws IOException {
		File f = new File(Environment.getExternalStorageDirectory(), "VideoEditor/Output/video_1.mp4");
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		out.write(new byte[] { 1, 2, 3 });
		out.close();
		return f;
	}

	/**
	 * db may be null; it is put as a Serializable extra under the date key.
	 */
	static ShareActivity start(String path, String exportType, MediaDatabase db) {
		return Robolectric.buildActivity(ShareActivity.class, new Intent().putExtra("path", path)
				.putExtra("exporttype", exportType).putExtra("date", db)).setup().get();
	}

	/**
	 * Returns null when the tap starts no activity.
	 */
	static Intent click(ShareActivity a, int id) {
		a.findViewById(id).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void exportResultThenEachButtonSendsItsIntent() throws Exception {
		File file = video();
		// videoAdded is a static flag, cleared first so the assert below proves that this launch
		// set it.
		MainActivity.videoAdded = false;
		ShareActivity a = start(file.getPath(), "3", null);
		assertTrue(((TextView) a.findViewById(R.id.sharepath)).getText().toString().endsWith(file.getPath()));
		assertEquals(View.VISIBLE, a.findViewById(R.id.export_ok_image).getVisibility());
		assertTrue(MainActivity.videoAdded);
		// Launching with exporttype "3" shows a dialog with ok and cancel buttons. Cancelling it
		// stores evaluate_tiplater as true.
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_ok));
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_cancel).performClick();
		assertTrue(VideoEditorApplication.getPreferences().getBoolean("evaluate_tiplater", false));

		// to_more wraps an ACTION_SEND carrying the file's Uri as EXTRA_STREAM, and the test reads
		// it back from EXTRA_INTENT.
		Intent more = click(a, R.id.to_more);
		Intent send = more.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));

		// Instagram absent: its store page; present: the video goes to it.
		a.findViewById(R.id.to_instagram).performClick();
		// The ok button of the dialog that appears opens instagramMarketUrl.
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_ok).performClick();
		assertEquals(a.instagramMarketUrl, shadowOf(a).getNextStartedActivity().getDataString());
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = ShareActivity.instagramPackage;
		info.activityInfo.name = "ShareHandler";
		info.activityInfo.applicationInfo = new ApplicationInfo();
		shadowOf(a.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_SEND).setType("video/*"), info);
		Intent insta = click(a, R.id.to_instagram);
		assertEquals(ShareActivity.instagramPackage, insta.getComponent().getPackageName());
		assertEquals(Uri.fromFile(file), insta.getParcelableExtra(Intent.EXTRA_STREAM));

		// to_qqzone shows an overlay and starts nothing. The overlay's OpenClient button starts
		// the com.qzone package and hides the overlay again.
		a.findViewById(R.id.to_qqzone).performClick();
		assertTrue(a.overlayShown);
		a.qqZoneView.findViewById(R.id.OpenClient).performClick();
		assertEquals("com.qzone", shadowOf(a).getNextStartedActivity().getComponent().getPackageName());
		assertFalse(a.overlayShown);

		a.findViewById(R.id.bt_copyclipboard).performClick();
		ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		// The copy button puts the file path as plain text in the first item of the primary clip.
		assertEquals(file.getPath(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		// Delete removes the file and finishes the screen without asking for confirmation.
		a.findViewById(R.id.bt_share_dele).performClick();
		assertFalse(file.exists());
		assertTrue(a.isFinishing());
	}

	@Test
	public void quickExportWritesTheClipAndALaterScreenOpens() throws Exception {
		File clip = EditorChooseActivityNewTest.video("DCIM/clip.mp4", "640", "yes");
		MediaDatabase db = new MediaDatabase("/tmp", "p");
		// addClip must return 0 for this clip before the export is started.
		assertEquals(0, db.addClip(clip.getPath()));
		ShareActivity a = start("", "0", db);
		for (int i = 0; i < 200 && a.videoPath.isEmpty(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The written output is three bytes long, and the shown path ends with it. exportState is
		// 0 once the export has finished.
		assertEquals(3, new File(a.videoPath).length());
		assertTrue(((TextView) a.findViewById(R.id.sharepath)).getText().toString().endsWith(a.videoPath));
		assertEquals(0, VideoEditorApplication.exportState);

		// Opened from the video list (no export type), then left: the next result screen opens.
		ActivityController<ShareActivity> list = Robolectric.buildActivity(ShareActivity.class,
				new Intent().putExtra("path", a.videoPath)).setup();
		// A screen opened without exporttype sets exportState to 1. While it is alive, a new
		// result screen finishes at once, and after it is destroyed a new one stays open.
		assertEquals(1, VideoEditorApplication.exportState);
		assertTrue(start(a.videoPath, "3", null).isFinishing());
		list.pause().stop().destroy();
		assertFalse(start(a.videoPath, "3", null).isFinishing());
	}
}
