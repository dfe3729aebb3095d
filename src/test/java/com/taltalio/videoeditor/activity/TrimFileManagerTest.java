/*
 * Checks the file picker opened with type "7". A song placed under
 * ClipAnalyzer.getRootPath()/Music, once selected and chosen, must come back with RESULT_OK as a
 * file Uri, space in the name included, and the activity must finish. A second launch with nothing
 * selected must stay open after choose.
 */
package com.taltalio.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.taltalio.videoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class TrimFileManagerTest {

	@Test
	public void handsBackTheChosenFileAsAFileUri() throws Exception {
		File song = new File(ClipAnalyzer.getRootPath(), "Music/my song.mp3");
		song.getParentFile().mkdirs();
		new FileOutputStream(song).close();

		TrimFileManager a = Robolectric.buildActivity(TrimFileManager.class,
				new Intent().putExtra("type", "7")).setup().get();
		ListView list = (ListView) a.findViewById(R.id.media_list);
		// Row 0 is clicked twice before choosing; the assertions below need the song to be the
		// chosen item after both clicks.
		list.performItemClick(null, 0, 0);
		list.performItemClick(null, 0, 0);
		a.findViewById(R.id.bt_choose).performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(Uri.fromFile(song), shadowOf(a).getResultIntent().getData());
		assertTrue(a.isFinishing());

		TrimFileManager again = Robolectric.buildActivity(TrimFileManager.class,
				new Intent().putExtra("type", "7")).setup().get();
		// With no selection, choose does not finish the activity.
		again.findViewById(R.id.bt_choose).performClick();
		assertFalse(again.isFinishing());
	}
}
