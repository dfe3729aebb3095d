/*
 * Every method ends in debug or error, so changing the Log calls in those two changes them all.
 */
package com.taltalio.videoeditor.tool;

import android.util.Log;

/**
 * The app's log. debug, d, log, i and info write at debug level, error and e at error level,
 * timing writes timing marks. A null tag or message is allowed.
 */
public class Logger {

	private static String tag(String tag) {
		// A null tag becomes VideoEditor.
		return tag == null ? "VideoEditor" : tag;
	}

	public static void debug(String tag, String msg) {
		// String.valueOf turns a null message into the text null.
		Log.d(tag(tag), String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		debug(tag, msg);
	}

	public static void log(String tag, String msg) {
		debug(tag, msg);
	}

	public static void i(String tag, String msg) {
		debug(tag, msg);
	}

	public static void info(String tag, String msg) {
		debug(tag, msg);
	}

	public static void timing(String tag, String msg) {
		// The prefix goes on the tag, so tag Export logs under Timing Export.
		debug("Timing " + tag(tag), msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag(tag), String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		error(tag, msg);
	}
}
