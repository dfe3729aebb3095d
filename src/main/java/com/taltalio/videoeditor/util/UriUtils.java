/*
 * Converts Uris to file paths, either straight from a file-scheme Uri or by asking the content
 * resolver for its data column.
 */
package com.taltalio.videoeditor.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class UriUtils {

	/** The path of a file:// Uri, null for any other Uri. */
	public static String getFilePath(Uri uri) {
		// The scheme check is case-sensitive, so only the lowercase "file" scheme matches.
		if (uri != null && "file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		return null;
	}

	/** The file path a content resolver gives for the Uri, null when it gives none. */
	public static String queryFilePath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		Cursor cursor = null;
		try {
			// Only the DATA column is projected, so its value sits at index 0, and only the first
			// row is read.
			cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(0);
			}
		} catch (Exception e) {
			// Any query failure is printed and turns into a null result.
			e.printStackTrace();
		} finally {
			// Runs on every exit, including the early return inside try, so the cursor is always
			// closed.
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
