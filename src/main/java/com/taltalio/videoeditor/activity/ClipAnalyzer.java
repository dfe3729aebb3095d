/*
 * Answers questions about storage, the screen and media files, and keeps the storage state found
 * by load. The application runs load at start, and refresh runs it again. load sets secondStorage,
 * the application's two-storage flag and loadState, which getFreeSpace and getSecondStorage then
 * read. getMediaInfo tries an image decode first and a media retriever second, and getVideoInfo
 * and getVideoSize build on it. getPosition and getSize take the axis-aligned box around four
 * points.
 */
package com.taltalio.videoeditor.activity;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;

import com.taltalio.videoeditor.VideoEditorApplication;
import com.taltalio.videoeditor.util.AppUtil;
import com.taltalio.videoeditor.util.DeviceInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * Media and storage facts from Android's own APIs, and the geometry of a text's corner points.
 * Storage 1 is the primary external storage, 2 the second one (when the device has one); space is
 * given in KB. Media info is int[]{width, height, durationMs, rotation, hasAudio (1/0), kind} with
 * kind 1 for an image and 2 for a video.
 */
public class ClipAnalyzer {

	/** 1 until load has read the storages. */
	public static int loadState = 1;

	private static File secondStorage;

	/** Finds the storages and sets the application's two-storage flag. */
	public static void load(Context context) {
		secondStorage = null;
		// Before API 19 the call is unavailable, and the empty array means only one storage is
		// reported.
		File[] dirs = Build.VERSION.SDK_INT >= 19 ? context.getExternalFilesDirs(null) : new File[0];
		// The second entry can be null, for instance when that storage is not mounted; then only
		// one storage is reported.
		if (dirs.length > 1 && dirs[1] != null) {
			// .../Android/data/<package>/files lies four levels below the storage root.
			secondStorage = dirs[1].getParentFile().getParentFile().getParentFile().getParentFile();
		}
		boolean two = secondStorage != null;
		VideoEditorApplication.hasTwoStorages = two;
		// Set last, after secondStorage and the application flag are both in place.
		loadState = 0;
	}

	public static void refresh() {
		load(VideoEditorApplication.getContext());
	}

	public static File getSecondStorage() {
		return secondStorage;
	}

	public static String getRootPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static long getFreeSpace(int storage) {
		// Storage 2 falls back to primary storage when no second storage was found, and any other
		// number also means primary.
		File root = (storage == 2 && secondStorage != null) ? secondStorage : Environment.getExternalStorageDirectory();
		try {
			StatFs stat = new StatFs(root.getAbsolutePath());
			// The long cast comes first, so the product cannot overflow int: 1,000,000 free blocks
			// of 4096 bytes is 4,096,000,000 bytes, reported as 4,000,000 KB.
			return (long) stat.getAvailableBlocks() * stat.getBlockSize() / 1024;
		} catch (IllegalArgumentException e) {
			// StatFs throws for a path it cannot stat, and 0 KB is reported instead.
			return 0;
		}
	}

	public static int getArmVersion() {
		return DeviceInfo.getArmArch();
	}

	/** {width px, height px, density}. */
	public static float[] getScreenSize(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new float[] { metrics.widthPixels, metrics.heightPixels, metrics.density };
	}

	/** The extension in lower case, without the dot. */
	public static String getFileExtension(String path) {
		// Locale.US keeps the lower-casing independent of the device language, so "JPG" always
		// becomes "jpg".
		return AppUtil.getFileExtension(path).toLowerCase(Locale.US);
	}

	/** Null when the file is missing or neither a decodable image nor a readable video. */
	public static int[] getMediaInfo(String path) {
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the header is read, so no pixel memory is allocated even for a large image.
		options.inJustDecodeBounds = true;
		try {
			FileInputStream in = new FileInputStream(path);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
		} catch (IOException e) {
			return null;
		}
		if (options.outWidth > 0 && options.outHeight > 0) {
			// An image has no duration, rotation or audio, so those slots are 0 and kind is 1.
			return new int[] { options.outWidth, options.outHeight, 0, 0, 0, 1 };
		}
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(path);
			String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			int width = number(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
			// Either a width or the has-video flag counts as video, so audio-only files return
			// null.
			boolean video = width > 0 || "yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO));
			if (duration == null || !video) {
				return null;
			}
			// Example: a 1920x1080 file rotated 90 with audio and a duration of "12345" gives
			// {1920, 1080, 12345, 90, 1, 2}.
			return new int[] { width, number(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT),
					(int) Long.parseLong(duration.trim()),
					number(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION),
					"yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO)) ? 1 : 0, 2 };
		} catch (Exception e) {
			// Any failure, including a non-numeric value from number, yields null.
			return null;
		} finally {
			try {
				// The retriever is released on every path, including the early null return.
				retriever.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private static int number(MediaMetadataRetriever retriever, int key) {
		String value = retriever.extractMetadata(key);
		// A missing key counts as 0, and a non-numeric value throws NumberFormatException.
		return value == null ? 0 : Integer.parseInt(value.trim());
	}

	/** Like getMediaInfo, but all zeros instead of null. */
	public static int[] getVideoInfo(String path) {
		int[] info = getMediaInfo(path);
		// The result has length 6 like a real one, so callers can index it without a null check;
		// kind 0 marks an unreadable file.
		return info != null ? info : new int[6];
	}

	/** {width, height}. */
	public static int[] getVideoSize(String path) {
		int[] info = getVideoInfo(path);
		return new int[] { info[0], info[1] };
	}

	/** Top-left corner {x, y} of the box around the 4 corner points {x0,y0, .., x3,y3}. */
	public static int[] getPosition(float[] points) {
		// Casting truncates toward zero. Example: (10.7, 5), (30, 5), (30, 20.9), (10.7, 20.9)
		// gives {10, 5}. points needs at least 8 values.
		float x = Math.min(Math.min(points[0], points[2]), Math.min(points[4], points[6]));
		float y = Math.min(Math.min(points[1], points[3]), Math.min(points[5], points[7]));
		return new int[] { (int) x, (int) y };
	}

	/** {width, height} of the box around the 4 corner points. */
	public static int[] getSize(float[] points) {
		int[] pos = getPosition(points);
		float x = Math.max(Math.max(points[0], points[2]), Math.max(points[4], points[6]));
		float y = Math.max(Math.max(points[1], points[3]), Math.max(points[5], points[7]));
		// The maxima are truncated before subtracting. For the same points, max x 30 and max y
		// 20.9 give {30 - 10, 20 - 5} = {20, 15}.
		return new int[] { (int) x - pos[0], (int) y - pos[1] };
	}

	public static float scaleSize(float size, float scale) {
		return size * scale;
	}
}
