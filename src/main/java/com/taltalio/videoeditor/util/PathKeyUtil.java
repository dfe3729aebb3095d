/*
 * Turns a media path into a comparable key, with a fallback when canonical resolution fails.
 */
package com.taltalio.videoeditor.util;

import java.io.File;
import java.io.IOException;

/**
 * The key of a media path: its canonical path, so two names of one file give one key.
 */
public class PathKeyUtil {

	public static String toKey(String path) {
		if (path == null) {
			return null;
		}
		File file = new File(path);
		try {
			// Resolves "." and ".." and symbolic links, so "/sdcard/a/../b.mp4" and
			// "/sdcard/b.mp4" give one key.
			return file.getCanonicalPath();
		} catch (IOException e) {
			// The absolute path keeps "..", so in this fallback two spellings of one file can give
			// different keys.
			return file.getAbsolutePath();
		}
	}
}
