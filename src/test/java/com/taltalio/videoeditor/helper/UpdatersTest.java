/*
 * Runs the material and app update checks against TestServer and waits on a latch for either
 * callback. Success results land in reply[0] and error strings in reply[1]. The latch is released
 * by whichever callback comes first, so each test awaits once and then reads the slot it expects.
 * setUp starts a fresh server and tearDown stops it; the failure test stops it before the call so
 * the request cannot connect.
 */
package com.taltalio.videoeditor.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.taltalio.videoeditor.http.ResultCallback;
import com.taltalio.videoeditor.server.TestServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UpdatersTest {

	private TestServer server;
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Slot 0 holds a success result, slot 1 an error message.
	 */
	private final Object[] reply = new Object[2];
	/**
	 * A count of one: the first callback of either kind releases the waiting test. JUnit builds a
	 * new instance per test, so every test gets a fresh latch.
	 */
	private final CountDownLatch done = new CountDownLatch(1);

	private final ResultCallback callback = new ResultCallback() {
		public void onResult(Object result) {
			reply[0] = result;
			done.countDown();
		}

		public void onResult(String error) {
			reply[1] = error;
			done.countDown();
		}
	};

	@Before
	public void setUp() throws Exception {
		server = new TestServer();
	}

	@After
	public void tearDown() {
		server.server.stop();
	}

	@Test
	public void materialUpdateGivesTheNewestVersion() throws Exception {
		MaterialUpdater.check(context, callback);
		assertTrue(done.await(10, TimeUnit.SECONDS));
		// The success result is a JSON string; the server data is expected to offer material_type
		// 1 at ver_code 2.
		JSONObject info = new JSONObject((String) reply[0]);
		assertEquals(1, info.getInt("material_type"));
		assertEquals(2, info.getInt("ver_code"));
	}

	@Test
	public void newerAppVersionIsKeptForTheSettings() throws Exception {
		ResourceUpdater.check(context, callback);
		assertTrue(done.await(10, TimeUnit.SECONDS));
		// The app check reports through the "update_info" preferences instead of the result value.
		SharedPreferences info = context.getSharedPreferences("update_info", Context.MODE_PRIVATE);
		assertTrue(info.getBoolean("need_update", false));
		assertTrue(info.getString("app_down_url", "").startsWith("https://"));
	}

	@Test
	public void failedUpdateCheckChangesNothing() throws Exception {
		// With the server stopped before the call, the check must report "error" and leave
		// need_update unwritten.
		server.server.stop();
		ResourceUpdater.check(context, callback);
		assertTrue(done.await(10, TimeUnit.SECONDS));
		assertEquals("error", reply[1]);
		assertFalse(context.getSharedPreferences("update_info", Context.MODE_PRIVATE).contains("need_update"));
	}
}
