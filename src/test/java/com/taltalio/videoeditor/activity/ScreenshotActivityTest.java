/*
 * Starts ScreenshotActivity on a one-entry playlist built from a file made by
 * EditorChooseActivityNewTest.video, and checks both outcomes. A clip with a registered frame is
 * shown and saved as a decodable .jpg whose path the toast reports. A file with no frame closes
 * the screen with the unavailable-video toast.
 */
package com.taltalio.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.taltalio.videoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ScreenshotActivityTest {

	static ScreenshotActivity shoot(File clip) {
		// selected 0 points at the only entry in the playlist.
		return Robolectric.buildActivity(ScreenshotActivity.class, new Intent().putExtra("selected", 0)
				.putStringArrayListExtra("playlist", new ArrayList<String>(Arrays.asList(clip.getPath())))).setup().get();
	}

	@Test
	public void savesTheShownFrameAndTellsWhere() throws Exception {
		File clip = EditorChooseActivityNewTest.video("DCIM/shot.mp4", "640", "yes");
		// Registers an 8x8 ARGB bitmap as the frame at time 0, which the activity then shows in
		// frameView.
		ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 0, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		ScreenshotActivity a = shoot(clip);
		assertNotNull(a.frameView.getDrawable());
		a.saveButton.performClick();
		// Idling lets the save finish and post its toast.
		ShadowLooper.idleMainLooper();
		String toast = ShadowToast.getTextOfLatestToast();
		// The toast is the share_info2 text followed directly by the path, so dropping that prefix
		// leaves the saved file's path.
		String path = toast.substring(a.getString(R.string.share_info2).length());
		assertTrue(path.endsWith(".jpg"));
		assertNotNull(BitmapFactory.decodeFile(path));
	}

	@Test
	public void aFileWithNoFrameClosesWithAMessage() throws Exception {
		ScreenshotActivity a = shoot(EditorChooseActivityNewTest.video("Music/song.mp3", "0", "yes"));
		ShadowLooper.idleMainLooper();
		assertEquals(a.getString(R.string.unvailable_video), ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}
}
