/*
 * Exercises the helper over the app's SQLite database. Video info is stored under the hash of its
 * path, and like state is kept per url, user and owner. The installation id keeps its last
 * non-null value, and a database left at version 1 must still work once the helper opens it. Each
 * test builds a new helper on the application context.
 */
package com.taltalio.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoDbHelperTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void cachesVideoInfoByPath() {
		VideoDbHelper db = new VideoDbHelper(context);
		VideoInfo info = new VideoInfo();
		info.path = "/sdcard/a.mp4";
		// 3000000000 is above Integer.MAX_VALUE (2147483647), so the round trip checks that size
		// survives as a long.
		info.size = 3000000000L;
		info.scale = "1280x720";
		info.time = "5000";
		db.saveVideoInfo(info);
		// Lookup is by the path's String.hashCode rather than the path itself; an unknown hash
		// returns null.
		VideoInfo read = db.loadVideoInfo("/sdcard/a.mp4".hashCode());
		assertEquals(3000000000L, read.size);
		assertEquals("1280x720", read.scale);
		assertEquals("5000", read.time);
		assertNull(db.loadVideoInfo("/sdcard/b.mp4".hashCode()));
	}

	@Test
	public void likeStateChangesInPlace() {
		VideoDbHelper db = new VideoDbHelper(context);
		db.saveLike("url", 1, "user", "owner");
		// Saving again for the same url, user and owner replaces state 1 with 2; a user with no
		// row reads as 0.
		db.saveLike("url", 2, "user", "owner");
		assertEquals(2, db.getLikeState("url", "user", "owner"));
		assertEquals(0, db.getLikeState("url", "other", "owner"));
	}

	@Test
	public void keepsLatestInstallationId() {
		VideoDbHelper db = new VideoDbHelper(context);
		assertNull(db.getInstallation());
		db.saveInstallation("first");
		db.saveInstallation("second");
		// Saving null leaves the previous id in place.
		db.saveInstallation(null);
		assertEquals("second", db.getInstallation());
	}

	@Test
	public void upgradeFromVersionOneRecreatesTables() {
		// Creates the "uniplayer" file by hand at version 1 with only an installation table, so
		// the helper opens a database older than its own; both tables must work afterwards.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("uniplayer"), null);
		old.execSQL("create table installation(id integer primary key autoincrement, installation text)");
		old.setVersion(1);
		old.close();
		VideoDbHelper db = new VideoDbHelper(context);
		assertNull(db.loadVideoInfo(1));
		db.saveInstallation("id");
		assertEquals("id", db.getInstallation());
	}
}
