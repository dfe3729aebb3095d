/*
 * Seeds come from System.nanoTime, so successive calls almost always differ.
 */
package com.taltalio.videoeditor.util;

public class RandomUtil {

	public static long getSeed() {
		return System.nanoTime();
	}
}
