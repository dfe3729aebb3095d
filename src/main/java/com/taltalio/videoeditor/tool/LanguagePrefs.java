/*
 * Each method reads or writes one key through VideoEditorApplication.getPreferences. Setters use
 * commit, which writes synchronously before returning, so a value written here is saved before the
 * next read.
 */
package com.taltalio.videoeditor.tool;

import android.content.Context;
import android.content.SharedPreferences;

import com.taltalio.videoeditor.VideoEditorApplication;

/**
 * The language setting (index 0 automatic, 1 English) and the ad-tip flag, in the application's
 * one preference store.
 */
public class LanguagePrefs {

	private static SharedPreferences prefs() {
		return VideoEditorApplication.getPreferences();
	}

	public static boolean isLanguageSettingEnabled() {
		// Returns a constant true.
		return true;
	}

	public static int getLanguageIndex(Context context) {
		// Defaults to 0 (automatic) when never set.
		return prefs().getInt("language_index", 0);
	}

	public static void setLanguageIndex(Context context, int index) {
		prefs().edit().putInt("language_index", index).commit();
	}

	public static void setLanguageChanged(Context context, boolean changed) {
		prefs().edit().putBoolean("language_changed", changed).commit();
	}

	public static boolean isAdTipDismissed(Context context) {
		return prefs().getBoolean("ad_tip_dismissed", false);
	}

	public static void setAdTipDismissed(Context context, boolean dismissed) {
		prefs().edit().putBoolean("ad_tip_dismissed", dismissed).commit();
	}
}
