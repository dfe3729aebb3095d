/*
 * Builds a small tree under external storage and checks how MediaUtil.loadFolder groups media into
 * folders for each load type, and that isValid follows a file's existence. The file helper writes
 * a given number of zero bytes at a path, creating its parent folders. The load helper runs the
 * asynchronous scan and waits up to 10 seconds for its callback.
 */
package com.taltalio.videoeditor.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.taltalio.videoeditor.callback.ClipListListener;
import com.taltalio.videoeditor.tool.FolderItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MediaUtilTest {

	/**
	 * Writes size zero bytes, so size 0 gives an empty file.
	 */
	static File file(String path, int size) throws IOException {
		File f = new File(Environment.getExternalStorageDirectory(), path);
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		out.write(new byte[size]);
		out.close();
		return f;
	}

	private List<FolderItem> load(String loadType) throws InterruptedException {
		final CountDownLatch done = new CountDownLatch(1);
		final Object[] result = new Object[1];
		MediaUtil.loadFolder(RuntimeEnvironment.getApplication(), loadType, new ClipListListener() {
			@Override
			public void onClipsLoaded(List<FolderItem> clips) {
				result[0] = clips;
				done.countDown();
			}
		});
		assertTrue(done.await(10, TimeUnit.SECONDS));
		// Unchecked cast from the Object slot that the callback filled.
		return (List<FolderItem>) result[0];
	}

	@Test
	public void foldersOfTheWantedKinds() throws Exception {
		// The test expects only Camera, holding a.mp4 and b.JPG, and Pictures, holding only c.png;
		// the empty jpg, the txt file, the hidden folder and the folder under Android/data are all
		// left out.
		file("DCIM/Camera/a.mp4", 8);
		file("DCIM/Camera/b.JPG", 8);
		file("Pictures/c.png", 8);
		file("Pictures/empty.jpg", 0);
		file("Pictures/notes.txt", 8);
		file(".hidden/d.mp4", 8);
		file("Android/data/com.some.app/e.mp4", 8);

		List<FolderItem> all = load("image/video");
		assertEquals(2, all.size());
		assertEquals("Camera", all.get(0).name);
		assertEquals(2, all.get(0).clips.size());
		// Within Camera, a.mp4 must come first.
		assertEquals("a.mp4", all.get(0).clips.get(0).name);
		assertEquals("Pictures", all.get(1).name);
		assertEquals(1, all.get(1).clips.size());

		// With "image" both folders remain, and Camera keeps only b.JPG, so an uppercase extension
		// still counts as an image.
		List<FolderItem> images = load("image");
		assertEquals(2, images.size());
		assertEquals("b.JPG", images.get(0).clips.get(0).name);
		assertEquals(1, images.get(0).clips.size());
	}

	@Test
	public void aClipIsValidWhileItsFileIsThere() throws IOException {
		File f = file("DCIM/x.mp4", 4);
		assertTrue(MediaUtil.isValid(f.getPath()));
		f.delete();
		assertFalse(MediaUtil.isValid(f.getPath()));
	}
}
