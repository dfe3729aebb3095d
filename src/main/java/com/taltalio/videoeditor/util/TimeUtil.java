/*
 * Keeps one process-wide stopwatch in a static field, plus a plain clock read.
 */
package com.taltalio.videoeditor.util;

/**
 * A stopwatch: begin marks a start, getTimeGap gives the milliseconds since that mark.
 */
public class TimeUtil {

	/**
	 * Set when the class loads, so getTimeGap before any begin counts from that moment; the field
	 * is shared, so any caller's begin restarts everyone's gap.
	 */
	private static long beginTime = System.currentTimeMillis();

	public static void begin() {
		beginTime = System.currentTimeMillis();
	}

	public static long getTimeGap() {
		// Based on the wall clock, so a system clock change can make the gap jump or go negative.
		return System.currentTimeMillis() - beginTime;
	}

	public static long getCurrentTime() {
		return System.currentTimeMillis();
	}
}
