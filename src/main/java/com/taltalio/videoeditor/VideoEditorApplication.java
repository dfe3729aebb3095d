/*
 * Holds the editor's process-wide state and the static accessors that reach it through instance.
 * onCreate sets instance before anything else, because DeviceInfo, ClipAnalyzer and every static
 * getter here rely on it. It then reads the storages, picks the server language and billing
 * support, sets up the image loader and finally resolves the output storage. That storage choice
 * lives in usingSdCard: updateOutputPath derives it from the saved setting, setUsingSdCard
 * overrides it in memory, and refreshState saves it back and rereads the storages.
 */
package com.taltalio.videoeditor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.photo.billing.util.BillingHelper;
import com.taltalio.videoeditor.activity.ClipAnalyzer;
import com.taltalio.videoeditor.config.Config;
import com.taltalio.videoeditor.materialdownload.DataManager;
import com.taltalio.videoeditor.tool.LanguagePrefs;
import com.taltalio.videoeditor.util.DeviceInfo;

import org.xvideo.videoeditor.database.DraftBoxHandler;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The application: app-wide state, the one preference store and the one draft handler.
 */
public class VideoEditorApplication extends Application {

	/**
	 * Null until onCreate runs; getInstance, getContext, getPreferences and the resource lookups
	 * all depend on it.
	 */
	private static VideoEditorApplication instance;

	public static int screenWidth;
	public static int screenHeight;

	public static int exportState = 0;
	public static int exportMode = 0;
	public static int editorMode = 0;

	/** Set only by the billing code, when the watermark removal is purchased. */
	public static boolean watermarkRemoved = false;
	public static boolean purchaseEnabled = true;
	public static boolean billingSupported = false;

	public static boolean debugEnabled = false;

	/** Set by ClipAnalyzer.load when the device has a second storage. */
	public static boolean hasTwoStorages = false;

	public static boolean audioEnabled = true;
	public static boolean soundControlEnabled = true;
	public static boolean autoExportMode = false;
	public static boolean photoCheckPassed = false;

	/** The language code sent to the servers, e.g. "en". */
	public static String language = "en";
	public static String currentLanguage;

	public static String marketBaseUrl = "https://play.google.com/store/";
	/**
	 * Built from marketBaseUrl during static initialisation, so marketBaseUrl must stay declared
	 * above it. optionOneUrl and optionTwoUrl start with this same value.
	 */
	public static String defaultDownloadUrl = marketBaseUrl + "apps/details?id=com.taltalio.videoeditor";
	public static String optionOneUrl = defaultDownloadUrl;
	public static String optionTwoUrl = defaultDownloadUrl;

	private static final boolean fullScreen = false;
	private static boolean usingSdCard = false;

	private static final String[] presetMusicNames = { "preset_music_1.mp3", "preset_music_2.mp3",
			"preset_music_3.mp3", "preset_music_4.mp3", "preset_music_5.mp3" };

	public Activity topActivity;

	public final DataManager dataManager = new DataManager();

	private DraftBoxHandler draftBoxHandler;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		DeviceInfo.load(this);
		ClipAnalyzer.load(this);
		// A saved language index of 1 forces "en". Any other index takes the device's language
		// code, e.g. "de" when the device language is German.
		language = LanguagePrefs.getLanguageIndex(this) == 1 ? "en" : Locale.getDefault().getLanguage();
		billingSupported = BillingHelper.isSupported();
		// The home banner's images are shown through the image loader.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// Must come after ClipAnalyzer.load, because it reads hasTwoStorages, which load has just
		// set.
		updateOutputPath();
	}

	public static VideoEditorApplication getInstance() {
		return instance;
	}

	public static Context getContext() {
		return instance;
	}

	public static SharedPreferences getPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(instance);
	}

	/**
	 * Synchronized so that concurrent first calls still create only one DraftBoxHandler, which
	 * every later call returns.
	 */
	public synchronized DraftBoxHandler getDraftBoxHandler() {
		if (draftBoxHandler == null) {
			draftBoxHandler = new DraftBoxHandler();
		}
		return draftBoxHandler;
	}

	/** The output storage follows the "output_path_type" setting: 1 is the second storage. */
	public void updateOutputPath() {
		// Without a second storage the result is false whatever the setting says: a saved 1 on a
		// one-storage device still selects primary storage.
		usingSdCard = hasTwoStorages && getPreferences().getInt("output_path_type", 0) == 1;
	}

	/** Stores the storage chosen by setUsingSdCard as the setting and reads the storages again. */
	public void refreshState() {
		// commit writes synchronously, so the setting is stored before ClipAnalyzer.refresh reruns
		// load and resets hasTwoStorages.
		getPreferences().edit().putInt("output_path_type", usingSdCard ? 1 : 0).commit();
		ClipAnalyzer.refresh();
	}

	public static boolean isUsingSdCard() {
		return usingSdCard;
	}

	public static void setUsingSdCard(boolean sdCard) {
		usingSdCard = sdCard;
	}

	public static String getWorkDir() {
		return Config.getRootDir();
	}

	public static void prepareWorkDir() {
		new File(getWorkDir()).mkdirs();
	}

	/** A new project's name, from the current time. */
	public static String getProjectName() {
		// Gives 17 digits at millisecond resolution, so two calls within the same millisecond
		// yield the same name.
		return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
	}

	public static boolean isLabs() {
		return false;
	}

	public static boolean isLite() {
		return false;
	}

	public static boolean isPaidVersion() {
		return false;
	}

	public static boolean isProVersion() {
		return false;
	}

	public static boolean isMasterVersion() {
		return false;
	}

	public static boolean isBetaVersion() {
		return false;
	}

	public static boolean isFullScreen() {
		return fullScreen;
	}

	public static boolean isAdEnabled() {
		return true;
	}

	/** No banner network is available, so the editor hides its banner area. */
	public static boolean isBannerEnabled() {
		return false;
	}

	/** An interrupted export may be recovered; whether the engine can do it decides the rest. */
	public static boolean isExportAllowed(Context context) {
		return true;
	}

	public static boolean shouldPromptRating() {
		return true;
	}

	public static String[] getPresetMusicNames() {
		// Returns the shared array itself, so a caller that changes an element changes it for
		// every later caller.
		return presetMusicNames;
	}

	/** The raw resources of the preset tracks, in the order of getPresetMusicNames. */
	public static int[] getPresetMusicIds() {
		// Builds a new array on each call; entry i is the track named by getPresetMusicNames()[i],
		// so both lists must keep the same order and length.
		return new int[] { R.raw.preset_music_1, R.raw.preset_music_2, R.raw.preset_music_3,
				R.raw.preset_music_4, R.raw.preset_music_5 };
	}

	/** The drawable named name, 0 when there is none. */
	public static int getResIdByName(String name) {
		// getIdentifier gives 0 for an unknown name. A null name returns 0 without any lookup.
		return name == null ? 0 : instance.getResources().getIdentifier(name, "drawable", instance.getPackageName());
	}

	/** The name of resource id, null when there is none. */
	public static String getResNameById(int id) {
		try {
			// An id with no resource throws NotFoundException, which is turned into null here.
			return instance.getResources().getResourceEntryName(id);
		} catch (Resources.NotFoundException e) {
			return null;
		}
	}
}
