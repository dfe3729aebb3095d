/*
 * Walks external storage recursively on a new thread and collects wanted files into one FolderItem
 * per directory path. The map keeps folders in the order they are first found. The finished list
 * goes to the listener on that worker thread.
 */
package com.taltalio.videoeditor.media;

import android.content.Context;
import android.os.Environment;

import com.taltalio.videoeditor.callback.ClipListListener;
import com.taltalio.videoeditor.tool.ClipItem;
import com.taltalio.videoeditor.tool.FolderItem;
import com.taltalio.videoeditor.util.AppUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The device's media for the clip chooser: the images and videos under external storage, one
 * FolderItem per folder that holds any. The chooser's callback sorts the folders.
 */
public class MediaUtil {

	static final String[] VIDEO_TYPES = { "mp4", "3gp", "m4v" };
	static final String[] IMAGE_TYPES = { "jpg", "jpeg", "png", "bmp", "gif" };

	/** Scans on a worker thread. loadType names the kinds wanted: "image", "video" or "image/video". */
	public static void loadFolder(Context context, final String loadType, final ClipListListener listener) {
		new Thread() {
			@Override
			public void run() {
				Map<String, FolderItem> folders = new LinkedHashMap<String, FolderItem>();
				scan(Environment.getExternalStorageDirectory(), loadType, folders);
				listener.onClipsLoaded(new ArrayList<FolderItem>(folders.values()));
			}
		}.start();
	}

	/** Walks as VideoFileFilter does: non-empty files of the wanted kinds, folders without a dot. */
	static void scan(File dir, String loadType, Map<String, FolderItem> folders) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		// Sorting by path makes the walk, and so folder and clip order, follow the names.
		Arrays.sort(files);
		for (File file : files) {
			String name = file.getName();
			if (file.isDirectory()) {
				// Folders with a dot anywhere in the name, hidden ones included, are not entered.
				if (name.indexOf('.') == -1) {
					scan(file, loadType, folders);
				}
			} else if (file.length() != 0 && isWanted(name, loadType)) {
				// Keyed by full path, so two folders with the same name stay separate while both
				// show that name.
				FolderItem folder = folders.get(dir.getPath());
				if (folder == null) {
					folder = new FolderItem();
					folder.name = dir.getName();
					folders.put(dir.getPath(), folder);
				}
				ClipItem clip = new ClipItem();
				clip.path = file.getAbsolutePath();
				clip.name = name;
				folder.clips.add(clip);
			}
		}
	}

	static boolean isWanted(String name, String loadType) {
		// Case is ignored; for example, "CLIP.MP4" matches mp4.
		String ext = AppUtil.getFileExtension(name).toLowerCase(Locale.US);
		// Substring tests let "image/video" ask for both kinds.
		return (loadType.contains("video") && Arrays.asList(VIDEO_TYPES).contains(ext))
				|| (loadType.contains("image") && Arrays.asList(IMAGE_TYPES).contains(ext));
	}

	/** A chosen clip is valid while its file is there. */
	public static boolean isValid(String path) {
		// A null path or a folder counts as invalid.
		return path != null && new File(path).isFile();
	}
}
