/*
 * Starts a local TestServer and opens SettingHelpActivity. It checks that the web view loaded
 * ConfigServer.getAdsUrl plus getSettingHelp and the current language, and that fetching the same
 * URL through HttpPoster returns a page containing the Help heading. The idle lets the posted load
 * run, and the server is stopped at the end.
 */
package com.taltalio.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.taltalio.videoeditor.VideoEditorApplication;
import com.taltalio.videoeditor.http.HttpPoster;
import com.taltalio.videoeditor.server.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.xvideo.videoeditor.database.ConfigServer;

@RunWith(RobolectricTestRunner.class)
public class SettingHelpActivityTest {

	@Test
	public void helpPageComesFromTheServer() throws Exception {
		TestServer server = new TestServer();
		SettingHelpActivity help = Robolectric.buildActivity(SettingHelpActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		String url = ConfigServer.getAdsUrl() + "getSettingHelp&lang=" + VideoEditorApplication.language;
		assertEquals(url, shadowOf(help.helpWebView).getLastLoadedUrl());
		assertTrue(HttpPoster.request(url, null).contains("<h3>Help</h3>"));
		server.server.stop();
	}
}
