/*
 * Loads a page served by the local test server into the login screen's WebView, then calls its
 * JavaScript bridge the way that page would. The test checks that the token ends up both in the
 * activity's stored token and in ConfigServer.token, and that the screen closes.
 */
package com.taltalio.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.taltalio.videoeditor.server.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.xvideo.videoeditor.database.ConfigServer;

@RunWith(RobolectricTestRunner.class)
public class InsLoginActivityTest {

	@Test
	public void tokenFromTheLoginPageIsSaved() throws Exception {
		TestServer server = new TestServer();
		String page = server.server.getUrl() + "/help.html";
		InsLoginActivity login = Robolectric.buildActivity(InsLoginActivity.class,
				new Intent().putExtra("url", page)).setup().get();
		// Idles so that the URL loaded in onCreate is recorded before the test checks it.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(page, shadowOf(login.webView).getLastLoadedUrl());

		((JsLoginInterface) shadowOf(login.webView).getJavascriptInterface("login_interface")).setAccessToken("tok123");
		assertEquals("tok123", InsLoginActivity.getAccessToken(login));
		assertEquals("tok123", ConfigServer.token);
		assertTrue(login.isFinishing());
		// The server only stops if every assertion passes, because this call sits outside any
		// finally.
		server.server.stop();
	}
}
