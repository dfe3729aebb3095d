package com.taltalio.videoeditor.activity;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ScreenshotActivityTest {

	@Test
	public void showsAFrameOfThePickedVideo() throws Exception {
		File clip = EditorChooseActivityNewTest.video("DCIM/shot.mp4", "640", "yes");
		Bitmap frame = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 0, frame);
		ScreenshotActivity a = Robolectric.buildActivity(ScreenshotActivity.class, new Intent().putExtra("selected", 0)
				.putStringArrayListExtra("playlist", new ArrayList<String>(Arrays.asList(clip.getPath())))).setup().get();
		assertNotNull(a.frameView.getDrawable());
	}
}
