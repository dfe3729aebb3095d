/*
 * Pairs a plain Handler with the file manager screen it was made for, and overrides no handling
 * method.
 */
package com.taltalio.videoeditor.activity;

import android.os.Handler;

/** Bound to the looper of the thread that creates it; it drops any message sent to it. */
class FileManagerHandler extends Handler {
	/**
	 * The screen this handler serves, set once when the handler is constructed.
	 */
	final TrimFileManager activity;

	FileManagerHandler(final TrimFileManager activity) {
		super();
		this.activity = activity;
	}
}
