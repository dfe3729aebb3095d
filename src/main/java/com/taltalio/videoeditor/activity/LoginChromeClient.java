/*
 * WebChromeClient for the login screen that overrides nothing and keeps a reference to that
 * screen.
 */
package com.taltalio.videoeditor.activity;

import android.webkit.WebChromeClient;

/** Lets the login page's scripts run their dialogs. */
class LoginChromeClient extends WebChromeClient {
	final InsLoginActivity activity;

	LoginChromeClient(InsLoginActivity insLoginActivity) {
		activity = insLoginActivity;
	}
}
