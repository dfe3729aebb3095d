/*
 * Holds the login screen and overrides nothing, so page loads follow the WebViewClient defaults.
 */
package com.taltalio.videoeditor.activity;

import android.webkit.WebViewClient;

/** Keeps the login pages in the screen's WebView. */
class LoginWebViewClient extends WebViewClient {
	final InsLoginActivity activity;

	LoginWebViewClient(InsLoginActivity insLoginActivity) {
		activity = insLoginActivity;
	}
}
