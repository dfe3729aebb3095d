/*
 * Runnable that loads activity.url into the login screen's WebView when it runs.
 */
package com.taltalio.videoeditor.activity;

/** Opens the login page given by the "url" extra. */
class LoginPageLoader implements Runnable {
	final InsLoginActivity activity;

	LoginPageLoader(InsLoginActivity insLoginActivity) {
		activity = insLoginActivity;
	}

	@Override
	public void run() {
		activity.webView.loadUrl(activity.url);
	}
}
