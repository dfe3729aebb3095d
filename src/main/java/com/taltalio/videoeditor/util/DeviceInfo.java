/*
 * Static, stateless readers of build constants, the runtime, a system file, package info and
 * telephony. load instead writes the screen size into fields shared across the application. The
 * package, frequency and IMEI readers turn failures into "" or 0 instead of throwing.
 */
package com.taltalio.videoeditor.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.taltalio.videoeditor.VideoEditorApplication;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Locale;

/**
 * Facts about the device and the installed app. The CPU name is the primary ABI (Build.CPU_ABI),
 * such as "armeabi-v7a" or "x86".
 */
public class DeviceInfo {

	/** Reads the screen size of the context into VideoEditorApplication.screenWidth/Height. */
	public static void load(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// The values follow the context's current orientation.
		VideoEditorApplication.screenWidth = metrics.widthPixels;
		VideoEditorApplication.screenHeight = metrics.heightPixels;
	}

	public static String getCpuName() {
		return Build.CPU_ABI;
	}

	/** The ARM architecture version: 6 for "armeabi", 7 for "armeabi-v7a", 8 for arm64; else 0. */
	public static int getArmArch() {
		String abi = Build.CPU_ABI.toLowerCase(Locale.US);
		// Order matters: "armeabi-v7a" also starts with "armeabi", so arm64 and v7 must be tested
		// before the plain prefix.
		if (abi.startsWith("arm64")) {
			return 8;
		}
		if (abi.startsWith("armeabi-v7")) {
			return 7;
		}
		return abi.startsWith("armeabi") ? 6 : 0;
	}

	public static String getCpuModel() {
		return Build.HARDWARE;
	}

	/** The instruction sets the CPU runs, such as "armeabi-v7a,armeabi". */
	public static String getCpuCommand() {
		// Joins the primary and secondary ABI with a comma.
		return Build.CPU_ABI + "," + Build.CPU_ABI2;
	}

	public static int getCpuCount() {
		return Runtime.getRuntime().availableProcessors();
	}

	/** The highest CPU frequency in kHz, "" when the system does not tell it. */
	public static String getCpuFreq() {
		try {
			// Reads only cpu0's limit. Any failure, such as a missing file or a denied read, gives
			// "".
			BufferedReader reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
			String line = reader.readLine();
			reader.close();
			return line == null ? "" : line.trim();
		} catch (Exception e) {
			return "";
		}
	}

	public static String getPhoneProducer() {
		return Build.MANUFACTURER;
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static int getOsVersion() {
		return Build.VERSION.SDK_INT;
	}

	/** The locale as "language-COUNTRY", for example "zh-CN". */
	public static String getLanguageCountry(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		// An empty country leaves a trailing dash, as in "en-".
		return locale.getLanguage() + "-" + locale.getCountry();
	}

	/**
	 * Throws on any failure, so each of the two callers picks its own fallback.
	 */
	private static PackageInfo packageInfo(Context context) throws Exception {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
	}

	public static String getAppVersion(Context context) {
		try {
			return packageInfo(context).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static int getAppVerCode(Context context) {
		try {
			return packageInfo(context).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	public static String getOsId(Context context) {
		// ANDROID_ID comes from the system settings, not from the telephony service.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** The IMEI, "" when the system does not give it. */
	public static String getImei(Context context) {
		try {
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId needs the phone-state permission and may return null. A thrown error and
			// a null both become "".
			String imei = manager.getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}
}
