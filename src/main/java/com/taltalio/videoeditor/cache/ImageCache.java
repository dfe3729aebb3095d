/*
 * Empties Universal Image Loader's memory cache, checking isInited first because the loader may
 * not have been set up yet.
 */
package com.taltalio.videoeditor.cache;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The images the app keeps in memory are the image loader's; clear drops them.
 */
public class ImageCache {

	public static void clear() {
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().clearMemoryCache();
		}
	}
}
