/*
 * Checks ClipAnalyzer's static probes against Robolectric shadows. getMediaInfo gives a six-int
 * array for images and videos: width, height, duration, rotation, an audio flag, and 1 for an
 * image or 2 for a video. It gives null for audio-only or missing files, while getVideoInfo gives
 * six zeros for a missing file. The tests also cover getFreeSpace in kilobytes and getPosition and
 * getSize from four corner points. Video metadata comes from ShadowMediaMetadataRetriever, keyed
 * by path.
 */
package com.taltalio.videoeditor.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Native graphics mode makes Bitmap.compress write a real PNG, so the image test reads back a true
 * 40x30 size.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClipAnalyzerTest {

	/**
	 * Writes the bytes to a cache file and returns it; for videos the content is irrelevant
	 * because metadata is supplied per path by the shadow.
	 */
	private File file(String name, byte[] data) throws IOException {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(file);
		out.write(data);
		out.close();
		return file;
	}

	@Test
	public void imageGivesItsSize() throws IOException {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// An image has no duration, rotation or audio, and its last slot is 1.
		assertArrayEquals(new int[] { 40, 30, 0, 0, 0, 1 }, ClipAnalyzer.getMediaInfo(file.getPath()));
	}

	@Test
	public void videoGivesItsFacts() throws IOException {
		String path = file("clip.mp4", new byte[] { 1, 2, 3 }).getPath();
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "90");
		// The "yes" audio value shows up as 1 in the fifth slot, and the last slot is 2 for a
		// video.
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
		assertArrayEquals(new int[] { 1280, 720, 5000, 90, 1, 2 }, ClipAnalyzer.getMediaInfo(path));
		assertArrayEquals(new int[] { 1280, 720 }, ClipAnalyzer.getVideoSize(path));
	}

	@Test
	public void audioOnlyAndMissingFilesAreNoMedia() throws IOException {
		String audio = file("song.mp3", new byte[] { 1, 2, 3 }).getPath();
		ShadowMediaMetadataRetriever.addMetadata(audio, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
		ShadowMediaMetadataRetriever.addMetadata(audio, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
		// This file has a duration and audio but no video size, and the result must be null rather
		// than a zero-sized video.
		assertNull(ClipAnalyzer.getMediaInfo(audio));
		assertNull(ClipAnalyzer.getMediaInfo("/nowhere/clip.mp4"));
		// getVideoInfo gives a zero-filled array of six rather than null for a path that does not
		// exist.
		assertArrayEquals(new int[6], ClipAnalyzer.getVideoInfo("/nowhere/clip.mp4"));
	}

	@Test
	public void freeSpaceInKb() {
		// The stats are 100 blocks, 50 free and 25 available; with the shadow's 4096-byte blocks,
		// 25 * 4096 / 1024 = 100 KB is expected, so the available count is the one used.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 50, 25);
		assertEquals(25 * 4096 / 1024, ClipAnalyzer.getFreeSpace(1));
	}

	@Test
	public void textBoxFromCornerPoints() {
		// The corners (30,10), (50,30), (30,50) and (10,30) form a diamond whose bounding box
		// starts at (10,10) and spans 50 - 10 = 40 in each direction.
		float[] points = { 30, 10, 50, 30, 30, 50, 10, 30 };
		assertArrayEquals(new int[] { 10, 10 }, ClipAnalyzer.getPosition(points));
		assertArrayEquals(new int[] { 40, 40 }, ClipAnalyzer.getSize(points));
	}
}
