/*
 * Object exposed to the login page's JavaScript; only methods marked @JavascriptInterface can be
 * called from the page.
 */
package com.taltalio.videoeditor.activity;

import android.content.Context;
import android.webkit.JavascriptInterface;

/**
 * The login page's bridge "login_interface": the page hands over the account's access token,
 * which is kept in prefs "instagram"/"access_token" and in ConfigServer.token, and the screen closes.
 */
class JsLoginInterface {
	final InsLoginActivity activity;

	JsLoginInterface(InsLoginActivity insLoginActivity) {
		activity = insLoginActivity;
	}

	/**
	 * Called on the WebView's JavaScript thread, not the main thread.
	 */
	@JavascriptInterface
	public void setAccessToken(String accessToken) {
		// commit() writes before loadAccessToken reads the prefs back, so the token it loads is
		// the one just received.
		activity.getSharedPreferences("instagram", Context.MODE_PRIVATE).edit()
				.putString("access_token", accessToken).commit();
		InsLoginActivity.loadAccessToken(activity);
		// The opener is told the login succeeded before the screen closes.
		activity.setResult(InsLoginActivity.RESULT_OK);
		activity.finish();
	}
}
