/*
 * Static helpers with no shared state: overlaying and saving bitmaps, splitting path names,
 * reading application meta-data, deleting recursively and copying raw resources to disk. IO errors
 * are printed and swallowed, except in copyRawResource, which throws them.
 */
package com.taltalio.videoeditor.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File, bitmap and manifest helpers.
 */
public class AppUtil {

	/**
	 * A copy of src with frame drawn over it at src's size; src itself when frame is null. With
	 * recycle set, src is recycled once copied.
	 */
	public static Bitmap fitBitmap(Bitmap src, Bitmap frame, boolean recycle) {
		if (src == null || frame == null) {
			return src;
		}
		// Drawing needs a mutable ARGB_8888 copy. The frame is scaled to the copy's full size.
		Bitmap out = src.copy(Bitmap.Config.ARGB_8888, true);
		new Canvas(out).drawBitmap(frame, null, new Rect(0, 0, out.getWidth(), out.getHeight()), null);
		if (recycle) {
			// Recycled only after the copy exists, so the returned bitmap stays usable.
			src.recycle();
		}
		return out;
	}

	/** Writes a PNG when the path ends in ".png", a JPEG otherwise. */
	public static void saveBitmap(Bitmap bitmap, String path, int quality) {
		// The check ignores case, so ".PNG" also writes PNG. Quality affects only JPEG, since PNG
		// is lossless.
		Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
		try {
			FileOutputStream out = new FileOutputStream(path);
			bitmap.compress(format, quality, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static boolean fileExists(String path) {
		return path != null && new File(path).exists();
	}

	/** The size in bytes, 0 when the file is missing. */
	public static long getFileSize(String path) {
		// File.length gives 0 for a missing file, so no existence check is needed.
		return path == null ? 0 : new File(path).length();
	}

	/** The last path segment without its extension. */
	public static String getFileName(String path) {
		String name = new File(path).getName();
		int dot = name.lastIndexOf('.');
		// dot > 0 keeps names that start with a dot whole: ".nomedia" stays ".nomedia", while
		// "clip.mp4" gives "clip".
		return dot > 0 ? name.substring(0, dot) : name;
	}

	/** The text after the last dot of the file name, "" when there is none. */
	public static String getFileExtension(String path) {
		if (path == null) {
			return "";
		}
		String name = new File(path).getName();
		int dot = name.lastIndexOf('.');
		// Unlike getFileName, a leading dot counts here: ".nomedia" gives "nomedia", and
		// "a.tar.gz" gives "gz".
		return dot >= 0 ? name.substring(dot + 1) : "";
	}

	/** A <meta-data> value of the application, or def when it is not there. */
	public static String getMetaData(Context context, String key, String def) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle meta = info.metaData;
			if (meta != null && meta.get(key) != null) {
				// String.valueOf turns numeric and boolean meta-data into text as well.
				return String.valueOf(meta.get(key));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return def;
	}

	public static String getMetaValue(Context context, String key, String def) {
		return getMetaData(context, key, def);
	}

	/** Deletes a file or a folder with all it holds; false when there was nothing to delete. */
	public static boolean deleteFile(String path) {
		if (path == null) {
			return false;
		}
		File file = new File(path);
		// listFiles returns null for a plain file or a missing path, so only folders recurse.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child.getAbsolutePath());
			}
		}
		// The entry itself is deleted last, after its children, because a folder that still holds
		// files cannot be deleted.
		return file.delete();
	}

	/** Copies a raw resource to path, creating its folder. */
	public static void copyRawResource(Context context, String path, int rawId) throws IOException {
		File file = new File(path);
		if (file.getParentFile() != null) {
			// mkdirs creates every missing parent folder.
			file.getParentFile().mkdirs();
		}
		InputStream in = context.getResources().openRawResource(rawId);
		OutputStream out = new FileOutputStream(file);
		byte[] buffer = new byte[32768];
		// Copies in 32 KB blocks until read returns -1 at the end of the resource.
		for (int len; (len = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, len);
		}
		out.close();
		in.close();
	}
}
