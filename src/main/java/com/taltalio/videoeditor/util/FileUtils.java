/*
 * Returns a path's file extension by delegating to AppUtil.getFileExtension.
 */
package com.taltalio.videoeditor.util;

public class FileUtils {

	public static String getExtension(String path) {
		return AppUtil.getFileExtension(path);
	}
}
