/*
 * Sends debug lines tagged "TraceLog" through Logger, each with the current time in milliseconds
 * appended.
 */
package com.taltalio.videoeditor.util;

import com.taltalio.videoeditor.tool.Logger;

/**
 * Timestamped trace lines of the screens' life cycle.
 */
public class TraceLog {

	public static void log(String msg) {
		// No separator is added, so the caller's message must supply one before the digits; mark
		// behaves exactly like log.
		Logger.debug("TraceLog", msg + System.currentTimeMillis());
	}

	public static void mark(String msg) {
		log(msg);
	}
}
