/*
 * Exposes the app's work root path by delegating to Config.getAppRootPath.
 */
package com.taltalio.videoeditor.util;

import com.taltalio.videoeditor.config.Config;

public class StorageUtil {

	/** The app's work root, without a trailing separator. */
	public static String getAppDir() {
		return Config.getAppRootPath();
	}
}
