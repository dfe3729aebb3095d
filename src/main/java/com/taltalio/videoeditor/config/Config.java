/*
 * Builds every path the app writes to from one work root, and creates each folder whenever its
 * path is asked for, so callers can write at once. Export and capture names get a millisecond
 * timestamp. The encoder's temp file has a fixed name, so each encode overwrites it. Only the
 * output folder can move to a second storage, and that choice is made again on every call from the
 * SD card setting.
 */
package com.taltalio.videoeditor.config;

import android.os.Environment;

import com.taltalio.videoeditor.VideoEditorApplication;
import com.taltalio.videoeditor.activity.ClipAnalyzer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The app's folders and file paths. They live under one work root, "<storage>/VideoEditor/": the
 * output folder on the storage the output path setting chose, the rest on external storage. Each
 * folder is created when it is asked for. Folder
 * paths end with a separator. The int of getDirPath is a folder kind; the
 * callers always pass 3, the project folder.
 */
public class Config {

	private static final String ROOT_NAME = "VideoEditor";

	/**
	 * Built once at class load and, unlike the folders from dir, not created here.
	 */
	public static final String musicDir = root() + "Music" + File.separator;

	private static String root() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ROOT_NAME + File.separator;
	}

	/**
	 * An empty name gives the root itself; mkdirs runs on every call and leaves existing folders
	 * as they are.
	 */
	private static String dir(String name) {
		String path = root() + (name.length() > 0 ? name + File.separator : "");
		new File(path).mkdirs();
		return path;
	}

	private static String now() {
		// The pattern yields 18 characters: eight date digits, an underscore, then nine time
		// digits down to milliseconds.
		return new SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(new Date());
	}

	public static String getRootDir() {
		return dir("");
	}

	/**
	 * Drops the trailing separator, so "<storage>/VideoEditor/" becomes "<storage>/VideoEditor".
	 */
	public static String getAppRootPath() {
		String root = getRootDir();
		return root.substring(0, root.length() - 1);
	}

	public static String getDirPath(int kind) {
		return dir("Project");
	}

	public static String getTempDirPath(int kind) {
		return dir("Temp");
	}

	public static String getOutputDirPath(int kind) {
		File second = ClipAnalyzer.getSecondStorage();
		// The second storage is used only when the setting is on and such a storage exists;
		// otherwise output stays under the external storage root.
		if (!VideoEditorApplication.isUsingSdCard() || second == null) {
			return dir("Output");
		}
		// Built here rather than through dir, since dir always starts from the external storage
		// root.
		String path = second.getAbsolutePath() + File.separator + ROOT_NAME + File.separator + "Output" + File.separator;
		new File(path).mkdirs();
		return path;
	}

	/** A new file for the next exported video. */
	public static String getOutputPath() {
		return getOutputDirPath(3) + "video_" + now() + ".mp4";
	}

	/** The encoder's output before audio is muxed in; one fixed file. */
	public static String getVideoTempPath() {
		return getTempDirPath(3) + "encode_temp.mp4";
	}

	/** A new file for a captured frame. */
	public static String getCapturePath() {
		return getOutputDirPath(3) + "capture_" + now() + ".jpg";
	}

	public static String getTestAudioPath() {
		return getRootDir() + "test_audio.mp3";
	}

	/** The downloaded native library in the app's files: type 1 the ARMv6 one, 2 the x86 one. */
	public static String getSoPath(int type) {
		// Any type other than 1 gives the x86 name.
		String name = (type == 1) ? "libffmpegv6.so" : "libffmpegx86.so";
		// Lives in the app's private files folder, not under the work root.
		return VideoEditorApplication.getContext().getFilesDir().getAbsolutePath() + File.separator + name;
	}
}
