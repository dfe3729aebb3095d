/*
 * Probes whether the work root accepts writes by creating, writing and deleting a hidden file,
 * returning true on success and collecting the failure text otherwise.
 */
package com.taltalio.videoeditor.util;

import com.taltalio.videoeditor.config.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Checks that the work root can be written by writing and deleting a probe file. On failure the
 * error text (which names EACCES when permission is missing) is added to errors.
 */
public class StoragePermission {

	public static boolean check(ArrayList<String> errors) {
		File probe = new File(Config.getRootDir(), ".probe");
		try {
			FileOutputStream out = new FileOutputStream(probe);
			out.write(1);
			out.close();
			// The delete result is not checked, so true means only that the byte was written.
			probe.delete();
			return true;
		} catch (Exception e) {
			// String.valueOf turns a null message into the text "null"; errors must be non-null
			// when the write fails.
			errors.add(String.valueOf(e.getMessage()));
			return false;
		}
	}
}
