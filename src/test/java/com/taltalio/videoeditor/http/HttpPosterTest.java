/*
 * Posts a device report to TestServer and checks both the reply and the server's
 * device_reports.txt; a stopped server must yield the "error" callback. There is no latch: the
 * assertions run right after postDeviceInfo returns, so the test relies on the callback having run
 * before that return.
 */
package com.taltalio.videoeditor.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taltalio.videoeditor.server.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class HttpPosterTest {

	private TestServer server;
	/**
	 * Slot 0 is the success reply, slot 1 the error text.
	 */
	private final Object[] reply = new Object[2];

	private final ResultCallback callback = new ResultCallback() {
		public void onResult(Object result) {
			reply[0] = result;
		}

		public void onResult(String error) {
			reply[1] = error;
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
	public void deviceReportReachesTheServer() throws Exception {
		HttpPoster.postDeviceInfo("{\"osType\":1,\"phoneModel\":\"robo\"}", callback);
		assertEquals("{\"ret\":1}", reply[0]);
		// Reads the report file from the server's temp folder; only the phoneModel field is
		// checked.
		String reports = new String(Files.readAllBytes(new File(server.folder, "device_reports.txt").toPath()), "UTF-8");
		assertTrue(reports.contains("\"phoneModel\":\"robo\""));
	}

	@Test
	public void unreachableServerIsAFailure() {
		server.server.stop();
		HttpPoster.postDeviceInfo("{}", callback);
		assertEquals("error", reply[1]);
		// On failure only the error callback runs.
		assertEquals(null, reply[0]);
	}
}
