/*
 * Static helpers over the one SharedPreferences instance that VideoEditorApplication returns.
 * Every setter writes with commit, which stores the value synchronously before it returns. Every
 * getter gives its own default when the key is absent. Square mode also decides the theme setting
 * of a new project.
 */
package com.taltalio.videoeditor.tool;

import android.content.Context;
import android.content.SharedPreferences;

import com.taltalio.videoeditor.VideoEditorApplication;

/**
 * Editor settings in the application's one preference store. A setter and its getter share one
 * key: the "MainActivity running" flag (setFlag, getMainActivityFlag), the export mode
 * (saveExportMode, getExportQuality), the duration preset (saveDurationPosition,
 * getClipDurationIndex), the folder sort mode (setFolderSortMode, getFolderSortMode) and the push
 * option (setPushOption, getPushMessageFlag).
 */
public class EditorPrefs {

	private static SharedPreferences prefs() {
		return VideoEditorApplication.getPreferences();
	}

	public static void setFlag(Context context, String flag) {
		// The flag is kept as text; getMainActivityFlag returns "false" until something is stored.
		prefs().edit().putString("main_activity_flag", flag).commit();
	}

	public static String getMainActivityFlag(Context context) {
		return prefs().getString("main_activity_flag", "false");
	}

	public static void saveExportMode(Context context, int mode) {
		prefs().edit().putInt("export_mode", mode).commit();
	}

	public static int getExportQuality(Context context) {
		// 0 until saveExportMode has stored a value.
		return prefs().getInt("export_mode", 0);
	}

	public static void saveDurationMode(Context context, int mode) {
		prefs().edit().putInt("duration_mode", mode).commit();
	}

	public static void saveDurationPosition(Context context, int position) {
		prefs().edit().putInt("duration_position", position).commit();
	}

	public static int getClipDurationIndex(Context context) {
		// Index 0 until saveDurationPosition has stored a value.
		return prefs().getInt("duration_position", 0);
	}

	public static int getFolderSortMode(Context context) {
		// Folder sort mode 0 until setFolderSortMode has stored a value.
		return prefs().getInt("folder_sort_mode", 0);
	}

	public static void setFolderSortMode(Context context, int mode) {
		prefs().edit().putInt("folder_sort_mode", mode).commit();
	}

	public static boolean isSquareMode(Context context) {
		// Off by default, so themes are off for new projects too until setSquareMode(true).
		return prefs().getBoolean("square_mode", false);
	}

	public static void setSquareMode(Context context, boolean on) {
		prefs().edit().putBoolean("square_mode", on).commit();
	}

	public static void setSquareModeConfirmed(Context context, boolean confirmed) {
		prefs().edit().putBoolean("square_mode_confirmed", confirmed).commit();
	}

	/** Themes come with square mode: a new project has both or neither. */
	public static boolean isThemeEnabled(Context context) {
		return isSquareMode(context);
	}

	/** The theme setting of a new project, as the text "true" or "false". */
	public static String getDefaultTheme(Context context) {
		return String.valueOf(isThemeEnabled(context));
	}

	public static boolean hasNewTheme(Context context) {
		// Defaults to true, so a new theme is reported until setThemeNewFlag(false) is stored.
		return prefs().getBoolean("theme_new", true);
	}

	public static void setThemeNewFlag(Context context, boolean isNew) {
		prefs().edit().putBoolean("theme_new", isNew).commit();
	}

	public static boolean isGuideShown(Context context) {
		// False when the key has never been written.
		return prefs().getBoolean("guide_shown", false);
	}

	public static String getPushMessageFlag(Context context) {
		// Defaults to the text "true" until setPushOption stores another string.
		return prefs().getString("push_option", "true");
	}

	public static void setPushOption(Context context, String option) {
		prefs().edit().putString("push_option", option).commit();
	}

	public static boolean isMaterialVisited(Context context) {
		// False until setMaterialVisited(true) is stored.
		return prefs().getBoolean("material_visited", false);
	}

	public static void setMaterialVisited(Context context, boolean visited) {
		prefs().edit().putBoolean("material_visited", visited).commit();
	}
}
