/*
 * Hosts the app's two-page home screen and runs its startup checks. onCreate inflates the layout,
 * wires the nav bar and pager through initViews, may start a video capture, and posts a delayed
 * message to initHandler. The environment, storage, export and purchase helpers are
 * package-visible final methods, so the handler and listener objects that hold this activity can
 * call them. The nav RadioGroup and the ViewPager keep each other in step through onCheckedChanged
 * and onPageSelected, and indicatorOffset carries the slider position from one call to the next.
 * Several static fields are shared with other screens, such as mediaList, videoAdded,
 * pendingVideoUri, useRenderScript and mainHandler.
 */
package com.taltalio.videoeditor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.VideoEditorApplication;
import com.taltalio.videoeditor.cache.ImageCache;
import com.taltalio.videoeditor.config.Config;
import com.taltalio.videoeditor.helper.MaterialUpdater;
import com.taltalio.videoeditor.helper.ResourceUpdater;
import com.taltalio.videoeditor.helper.ShareFileHelper;
import com.taltalio.videoeditor.tool.EditorPrefs;
import com.taltalio.videoeditor.tool.FolderItem;
import com.taltalio.videoeditor.tool.LanguagePrefs;
import com.taltalio.videoeditor.tool.Logger;
import com.taltalio.videoeditor.tool.MyViewPager;
import com.taltalio.videoeditor.tool.NumberProgressBar;
import com.taltalio.videoeditor.tool.ToastUtil;
import com.taltalio.videoeditor.util.DeviceInfo;
import com.taltalio.videoeditor.util.TraceLog;
import com.photo.billing.util.BillingHelper;
import com.photo.engine.PhotoEngine;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xvideo.videoeditor.database.MediaClip;
import org.xvideo.videoeditor.database.MediaDatabase;

public class MainActivity extends FragmentActivity implements android.support.v4.view.ViewPager.OnPageChangeListener,
        RadioGroup.OnCheckedChangeListener {
    int mediaCount;

    /**
     * Top of the window's visible display frame in pixels, measured in showGuideOverlay and passed
     * to the guide view; it stays 0 until the overlay is first prepared.
     */
    public static int windowTop;

    /**
     * Screen size relative to a 480 by 800 layout baseline, computed in showGuideOverlay; for a
     * 1080 by 1920 screen scaleX is 2.25 and scaleY is 2.4.
     */
    public static double scaleX;
    public static double scaleY;

    /**
     * Localized dialog labels read from resources in every onCreate; they are null until the first
     * instance has been created.
     */
    private static String sureUpdateText = null;
    private static String sureText = null;
    private static String cancelText = null;

    /**
     * Left edge in pixels where the nav indicator's last slide ended; the next slide animation
     * starts from this value.
     */
    private int indicatorOffset = 0;
    private String[] tabTitles;
    private LinearLayout tabLayout;
    private ImageView navIndicator;
    private ImageView settingIcon;
    private ImageView helpIcon;

    /**
     * Static gate for showGuideOverlay, which draws nothing while this is false.
     */
    public static boolean needGuide = false;

    public static boolean hideEditorPanels = false;

    /**
     * Process-wide handler, replaced by a new MainMessageHandler on each initMainHandler call.
     */
    public static Handler mainHandler;

    public Context context;

    public static boolean useRenderScript = false;

    /**
     * Static list shared across screens; nothing in this class clears it, so its contents outlive
     * any single instance.
     */
    public static List<FolderItem> mediaList = new ArrayList<FolderItem>();
    /**
     * Set to true whenever a captured video gets through path resolution in onActivityResult.
     */
    public static boolean videoAdded = true;

    public static String pendingText = "";

    /**
     * Holds the most recently created instance, set in onCreate.
     */
    static Activity currentActivity = null;

    /**
     * File URI used by onActivityResult when the capture result carries no data URI; the clip is
     * accepted only if a file exists at its path.
     */
    public static Uri pendingVideoUri = null;

    /**
     * Guide overlay view and the items it draws; showGuideOverlay fills the list once, and
     * onDestroy dismisses the view if it was created.
     */
    com.taltalio.videoeditor.guide.ClipPlaylist guideView;
    List<com.taltalio.videoeditor.guide.ClipItem> guideItems = new ArrayList<com.taltalio.videoeditor.guide.ClipItem>();
    /**
     * Aliases of the two nav radio buttons, assigned in initViews, which showGuideOverlay measures
     * to place its highlight.
     */
    Button guideHomeButton;
    Button guideFeaturedButton;
    BaseFragment leftOverlay;
    BaseFragment rightOverlay;
    /**
     * Progress bar of the library download dialog, assigned in showDownloadSoDialog before the
     * download thread starts.
     */
    NumberProgressBar downloadProgressBar;

    private MyViewPager viewPager;
    private List<View> pageViews = new ArrayList<View>();
    /**
     * Created lazily in onCreate, and only when debugEnabled is set.
     */
    private MediaDatabase mediaDatabase = null;
    private RadioGroup navBar;
    private RadioButton homeNavButton;
    private RadioButton featuredNavButton;

    MediaScannerConnection mediaScanner = null;

    /**
     * Created in handleExportState only when an interrupted export is being recovered; null
     * otherwise.
     */
    Handler exportHandler = null;
    private static int tabIndex = 0;

    private PushAgent pushAgent;

    private boolean showGuide = false;
    /**
     * Receives message 0 half a second after onCreate.
     */
    private Handler initHandler = new InitHandler(this);

    /**
     * focusHandler gets message 0 200 ms after each window focus change; resumeHandler gets
     * message 0 on every onResume.
     */
    Handler focusHandler = new FocusHandler(this);
    Handler resumeHandler = new ResumeHandler(this);

    /**
     * Epoch milliseconds of the back press that last showed the exit toast; 0 means there has been
     * none yet.
     */
    long lastBackPressTime = 0;

    /**
     * Scanner client bound to this activity; its callbacks live in MediaScanClient.
     */
    MediaScannerConnection.MediaScannerConnectionClient mediaScannerClient = new MediaScanClient(
            this);

    /**
     * Listens for the SETTING_LANGUAGE_BROADER action; it is registered in onCreate and
     * unregistered in onDestroy, once each per instance.
     */
    private BroadcastReceiver languageReceiver = new LanguageReceiver(this);

    /**
     * Sets how strongly the dialog dims the window behind it, from 0 for none to 1 for full; every
     * dialog in this class uses 0.7.
     */
    public static void setDialogDimAmount(Dialog mDialog, float dcolor) {
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        params.dimAmount = dcolor;
        mDialog.getWindow().setAttributes(params);
    }

    /**
     * Static accessor that sets the pushAgent field; it pairs with getPushAgent for objects that
     * hold a MainActivity reference.
     */
    static void setPushAgent(MainActivity activity, PushAgent agent) {
        activity.pushAgent = agent;
    }

    /**
     * Copies the raw test_audio resource to the given path.
     *
     * @throws IOException Failed to write the test file
     */
    private void copyTestAudioTo(String path) throws IOException {
        // The destination is opened first, so an existing file at path is truncated before the raw
        // resource is read.
        BufferedOutputStream bos = new BufferedOutputStream(
                new FileOutputStream(path));
        BufferedInputStream bis = new BufferedInputStream(getResources()
                .openRawResource(R.raw.test_audio));

        // Copies in 32 KB chunks; read returns -1 at the end of the stream, which ends the loop,
        // and a zero-length read would stop it too.
        byte[] buffer = new byte[32768];
        try {
            for (int len = 0; (len = bis.read(buffer)) > 0; ) {
                bos.write(buffer, 0, len);
            }

            bos.flush();
        } finally {
            // Both streams are closed whether or not the copy succeeds, and a read or write
            // failure still reaches the caller as IOException.
            bos.close();
            bis.close();
        }
    }

    /**
     * 显示去水印提示对话框
     *
     * @param showWhenSupported value returned when billing is not supported
     *                          or the tip was turned off
     * @return false if the activity is finishing or the dialog was shown
     */
    private boolean showWipeOffWatermarkTip(final boolean showWhenSupported) {
        // With purchases turned off the tip is never shown and true is returned, so a caller such
        // as onKeyDown goes ahead straight away.
        if (!VideoEditorApplication.purchaseEnabled) {
            return true;
        }
        if (isFinishing()) {
            return false;
        }
        // Unsupported billing and a stored opt-out both return the caller's own value: onKeyDown
        // passes true so the app can exit, while onResume passes false and ignores the result.
        if (!BillingHelper.isSupported()) {
            return showWhenSupported;
        }
        SharedPreferences prefs = VideoEditorApplication.getPreferences();
        // Opt-out flag from the app's shared preferences, false when absent.
        boolean donotShow = prefs.getBoolean("removeWaterMark_tipnologer",
                false);
        if (donotShow) {
            return showWhenSupported;
        }

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_evaluate, null);
        final Dialog dialog = new Dialog(this, R.style.Transparent);
        dialog.setContentView(view);
        setDialogDimAmount(dialog, 0.7f);
        final TextView text2 = (TextView) dialog.findViewById(R.id.textView2);
        text2.setText(R.string.wipe_off_watermark_tip);
        final Button bt1 = (Button) dialog.findViewById(R.id.bt_dialog_ok);
        // Every button listener receives the dialog, and the two cancel listeners also receive the
        // preferences and showWhenSupported.
        bt1.setOnClickListener(new WatermarkOkClick(this, dialog));
        final Button bt2 = (Button) dialog.findViewById(R.id.bt_dialog_cancel);
        bt2.setOnClickListener(new WatermarkLaterClick(this, prefs, dialog, showWhenSupported));
        final Button bt3 = (Button) dialog.findViewById(R.id.bt_dialog_cancel2);
        bt3.setOnClickListener(new WatermarkNeverClick(this, prefs, dialog, showWhenSupported));
        // Finishing is checked again just before show, because showing a dialog on a finishing
        // activity can throw a bad window token error.
        if (isFinishing()) {
            return false;
        }
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning false once the dialog is up tells onKeyDown not to exit; what happens next is
        // left to the button listeners.
        return false;
    }

    /**
     * Reports the missing native library to analytics along with the device model. It then shows a
     * modal that neither back nor an outside touch can dismiss, so only its two buttons can act,
     * and both share one MissingSoDialogListener that knows the library type.
     */
    final void showMissingSoDialog(final int type) {
        HashMap<String, String> errMap = new HashMap<String, String>();
        errMap.put("device", DeviceInfo.getModel());
        MobclickAgent.onEvent(context, "SO_NOT_FOUND_CAN_NOT_INTO_APP", errMap.toString());

        // 缺少so库，弹出对话框
        LayoutInflater inflater = LayoutInflater.from(this);
        View myView = inflater.inflate(R.layout.dialog_missing_so, null);

        final Dialog dialog = new Dialog(context, R.style.Transparent);
        // requestFeature must run before setContentView, or the window throws
        // AndroidRuntimeException.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // An empty BitmapDrawable background replaces the default dialog frame, so only the
        // inflated layout is drawn.
        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        dialog.setContentView(myView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        setDialogDimAmount(dialog, 0.7f);
        MissingSoDialogListener l = new MissingSoDialogListener(this, type, dialog);
        Button cancelBtn = (Button) dialog.findViewById(R.id.btn_dialog_cancel_missing_so);
        Button okBtn = (Button) dialog.findViewById(R.id.btn_dialog_ok_missing_so);
        cancelBtn.setOnClickListener(l);
        okBtn.setOnClickListener(l);
        dialog.show();
    }

    /**
     * Shows the download progress dialog and starts SoDownloadTask on a plain background thread.
     * downloadProgressBar is assigned before the thread starts, so the field is already in place
     * when the task runs. The dialog keeps Dialog's default cancelable setting.
     */
    final void showDownloadSoDialog(final int type) {
        // 下载so库，显示进度对话框
        LayoutInflater inflater = LayoutInflater.from(this);
        View myView = inflater.inflate(R.layout.dialog_download_so, null);

        final Dialog dialog = new Dialog(context, R.style.Transparent);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        dialog.setContentView(myView);
        setDialogDimAmount(dialog, 0.7f);
        downloadProgressBar = (NumberProgressBar) dialog.findViewById(R.id.npb_download_so);
        dialog.show();
        new Thread(new SoDownloadTask(this, type, dialog)).start();
    }

    /**
     * Runs once per install: checkflag is written as the string "true" before any reporting, so
     * later calls return at once even if reporting failed.
     */
    final void reportDeviceCompatibility() {
        SharedPreferences infoAboutDevice = getSharedPreferences("armcheck", Context.MODE_PRIVATE);
        String checkFlag = infoAboutDevice.getString("checkflag", "false");
        if (checkFlag.equalsIgnoreCase("false")) {
            SharedPreferences.Editor armcheck = infoAboutDevice.edit();
            armcheck.putString("checkflag", "true");
            armcheck.commit();
            int currentOSVersion = DeviceInfo.getOsVersion();
            int currentArmArch = DeviceInfo.getArmArch();
            boolean isCompatible = true;
            String incompInfo;
            // Combines OS level and ARM architecture. Below 14 only architecture 6 counts as
            // compatible, and from 14 on only architectures other than 6 do. For example OS 19 on
            // architecture 7 reports DEVICE_COMPATIBLE_14_7 and sends no detail event.
            if (currentOSVersion < 14) {
                if (currentArmArch == 6) {
                    incompInfo = "DEVICE_COMPATIBLE_13_6";
                } else {
                    incompInfo = "DEVICE_COMPATIBLE_13_7";
                    isCompatible = false;
                }
            } else {
                if (currentArmArch == 6) {
                    incompInfo = "DEVICE_COMPATIBLE_14_6";
                    isCompatible = false;
                } else {
                    incompInfo = "DEVICE_COMPATIBLE_14_7";
                }
            }

            MobclickAgent.onEvent(this, incompInfo);
            // Incompatible devices also send their model and CPU details as one space-separated
            // string.
            if (!isCompatible) {
                String model = DeviceInfo.getModel();
                String cpuName = DeviceInfo.getCpuModel();
                String cpuCmd = DeviceInfo.getCpuCommand();
                String productorInfo = DeviceInfo.getPhoneProducer();
                String str = "osVersion:" + currentOSVersion + " armArch:"
                        + currentArmArch + " model:" + model + " cpuName:"
                        + cpuName + " cpuCommand:" + cpuCmd
                        + " phoneProductor:" + productorInfo;
                MobclickAgent.onEvent(this, "DEVICE_NOT_COMPATIBLE_INFO", str);
            }
        }
    }

    // 检查空间大小
    final boolean checkFreeSpace() {
        // Storage codes passed to ClipAnalyzer.getFreeSpace here: 2 when the SD card is in use, 1
        // otherwise.
        int storageState = VideoEditorApplication.isUsingSdCard() ? 2 : 1;
        long freeSpace = ClipAnalyzer.getFreeSpace(storageState);
        // Below 20480 (logged as KB) the check looks for room elsewhere. With one storage it logs
        // an analytics event and returns false. With two storages it reads the other one, shows a
        // switch hint if that one has enough, and otherwise logs and returns false.
        if (freeSpace < 20480) {
            if (VideoEditorApplication.hasTwoStorages) {
                int alternateStorage;
                int hintResId;
                long alternateFreeSpace;
                if (storageState == 1) {
                    // alternateStorage and hintResId go together to EditorActivity.showToast, and
                    // the hint text depends on which direction the switch goes.
                    alternateStorage = 1;
                    hintResId = R.string.export_not_enough_space_change_config_tip_sd_udisk;
                    alternateFreeSpace = ClipAnalyzer.getFreeSpace(2);
                } else {
                    alternateStorage = 0;
                    hintResId = R.string.export_not_enough_space_change_config_tip_udisk_sd;
                    alternateFreeSpace = ClipAnalyzer.getFreeSpace(1);
                }
                // The alternate storage must exceed 20480 strictly, so exactly 20480 counts as not
                // enough. Example: current 10000 with alternate 50000 gives the toast and true,
                // while alternate 20480 gives the event and false.
                if (20480 >= alternateFreeSpace) {
                    String spaceInfo = "Have two sd card~"
                            + getResources().getString(
                            R.string.noenough_space_ex)
                            + ","
                            + getResources().getString(
                            R.string.noenough_space_ex_need)
                            + " 20480 KB, "
                            + getResources().getString(
                            R.string.noenough_space_ex_cur)
                            + " " + alternateFreeSpace + " KB ";
                    MobclickAgent.onEvent(context,
                            "NOT_ENOUGHSPACE_BELOW_20M", " model:" + Build.MODEL
                                    + ":" + spaceInfo);
                    return false;
                } else {
                    // Still returns true after the toast, so the caller goes on with the current
                    // storage setting, which this method never changes.
                    EditorActivity.showToast(this, hintResId, alternateStorage);
                }
            } else {
                String spaceInfo = "Only one sd card~"
                        + getResources().getString(R.string.noenough_space_ex)
                        + ","
                        + getResources().getString(
                        R.string.noenough_space_ex_need)
                        + " 20480 KB, "
                        + getResources().getString(
                        R.string.noenough_space_ex_cur)
                        + " " + freeSpace + " KB ";
                MobclickAgent.onEvent(context, "NOT_ENOUGHSPACE_BELOW_20M",
                        " model:" + Build.MODEL + ":" + spaceInfo);
                return false;
            }
        }
        return true;
    }

// 初始化广告显示逻辑
final void initAdMode() {
    // Skipped entirely once the watermark is removed or ads are disabled.
    if (!VideoEditorApplication.watermarkRemoved && VideoEditorApplication.isAdEnabled()) {
        try {
            SharedPreferences mSharedPreferences = getSharedPreferences("admode", Context.MODE_PRIVATE);
            // The first run only consumes admode_tip, turning the string "true" into "false" and
            // doing nothing more. Later runs clear the LanguagePrefs ad-tip flag if it is set, and
            // otherwise move StateManager to state 1.
            String admodeTip = mSharedPreferences.getString("admode_tip", "true");
            if (admodeTip.equalsIgnoreCase("true")) {
                SharedPreferences.Editor mEditor = mSharedPreferences.edit();
                mEditor.putString("admode_tip", "false");
                mEditor.commit();
            } else {
                boolean isChinese = LanguagePrefs.isAdTipDismissed(context);
                if (isChinese) {
                    LanguagePrefs.setAdTipDismissed(context, false);
                } else {
                    com.taltalio.videoeditor.manager.StateManager.getInstance(this).updateState(1);
                }
            }
        } catch (Exception e) {
            // Failures are printed and logged, never rethrown, so startup carries on.
            e.printStackTrace();
            Logger.debug("MainActivity", "MainActivity.initAdMode init failed~");
        }
    }
}

/**
 * Runs DeviceReportTask on a new thread and returns at once.
 */
final void startBackgroundInit() {
    new Thread(new DeviceReportTask(this)).start();
}

static PushAgent getPushAgent(MainActivity activity) {
    return activity.pushAgent;
}

/**
 * Checks that storage is writable. On failure it flips the SD or internal choice and checks once
 * more with a fresh error list, and the flipped choice is kept whether or not the second check
 * passes. When both fail, the first recorded error picks the toast: a path containing EACCES gets
 * the permission message, anything else the generic SD error, each with 6000 as the duration
 * argument.
 */
final boolean checkSdCardPermission() {
    ArrayList<String> errPaths = new ArrayList<String>();
    boolean hasPermission = com.taltalio.videoeditor.util.StoragePermission.check(errPaths);
    if (!hasPermission) {
        VideoEditorApplication.setUsingSdCard(!VideoEditorApplication.isUsingSdCard());
        errPaths.clear();
        hasPermission = com.taltalio.videoeditor.util.StoragePermission.check(errPaths);
    }
    if (!hasPermission) {
        if (errPaths.size() > 0 && errPaths.get(0).contains("EACCES")) {
            ToastUtil.show(R.string.sd_permission_invalid, -1, 6000);
        } else {
            ToastUtil.show(R.string.error_sd, -1, 6000);
        }
        return false;
    }
    return true;
}

/**
 * Loads the native media library for this CPU and returns false only when startup should stop;
 * debug builds skip all of it and return true.
 */
final boolean initEnvironment() {
    if (!VideoEditorApplication.debugEnabled) {
        try {
            String cpuName = DeviceInfo.getCpuName();
            Logger.debug("MainActivity", "MainActivity.initEnvironment cpuName:" + cpuName);
            // The CPU name is matched without regard to case, and a name containing ARM takes the
            // ARM branch even if it also contains X86. A null name, or one with neither word, gets
            // the incompatible toast and false.
            if (cpuName != null && (cpuName.toUpperCase().contains("ARM") || cpuName.toUpperCase().contains("X86"))) {
                SharedPreferences soInfo = getSharedPreferences("so_info", MODE_PRIVATE);
                Boolean is_download = soInfo.getBoolean("is_download", false);
                if (cpuName.toUpperCase().contains("ARM")) {
                    // ARM version 6 loads ffmpegv6 and any other version loads ffmpeg;
                    // System.loadLibrary throws UnsatisfiedLinkError when the library is absent,
                    // which the Throwable catch below handles.
                    int armVersion = ClipAnalyzer.getArmVersion();
                    if (6 == armVersion) {
                        Logger.debug("MainActivity", "loadLibrary ffmpegv6");
                        System.loadLibrary("ffmpegv6");
                    } else {
                        Logger.debug("MainActivity", "loadLibrary ffmpeg");
                        System.loadLibrary("ffmpeg");
                    }
                } else {// X86
                    // On x86 the downloaded library for type 2 is loaded by absolute path with
                    // System.load, but only when so_info's is_download flag is set and the file
                    // exists. Otherwise the missing-library dialog opens and the method still
                    // returns true.
                    File file = new File(Config.getSoPath(2));
                    if (is_download && file.exists()) {
                        System.load(Config.getSoPath(2));
                        Logger.debug("MainActivity", "is_download为" + is_download);
                    } else {
                        showMissingSoDialog(2);
                    }
                }
            } else { //CPU 不兼容
                ToastUtil.show(R.string.cpunotcompatible, -1, 6000);
                return false;
            }
        } catch (Throwable e) {
            // Catches Throwable so that linker errors, which are not Exceptions, are reported too.
            // Labs builds fall through and return true; all others show a toast and return false.
            Logger.debug("initEnviroment", "The load problem");
            MobclickAgent.onEvent(this, "DEVICE_NOT_COMPATIBLE");
            if (!VideoEditorApplication.isLabs()) {
                ToastUtil.show(R.string.cpunotcompatible2, -1, 6000);
                return false;
            }
        }
    }
    return true;
}

final boolean checkUmengChannel() {
    if (VideoEditorApplication.isLabs()) {
        String channelValue = com.taltalio.videoeditor.util.AppUtil.getMetaValue(context, "UMENG_CHANNEL", "VIDEOSHOWLABS");
        if (channelValue != null && channelValue.equalsIgnoreCase("VIDEOSHOWLABS")) {
            return true;
        }
    } else if (VideoEditorApplication.isLite()) {
        String channelValue = com.taltalio.videoeditor.util.AppUtil.getMetaValue(context, "UMENG_CHANNEL", "VIDEOSHOWLITE");
        if (channelValue != null && channelValue.equalsIgnoreCase("VIDEOSHOWLITE")) {
            return true;
        }
    } else {
        String channelValue = com.taltalio.videoeditor.util.AppUtil.getMetaValue(context, "UMENG_CHANNEL", "VIDEOSHOWLABS");
        if (channelValue != null && !channelValue.equalsIgnoreCase("VIDEOSHOWLABS") && !channelValue.equalsIgnoreCase("VIDEOSHOWLITE")) {
            return true;
        }
    }
    return true;
}

/**
 * Static accessor for the tab titles loaded in initViews; null until initViews has run.
 */
static String[] getTabTitles(MainActivity activity) {
    return activity.tabTitles;
}

// helper method to prepare the videoeditor work directory
 final void prepareWorkspace() {// 建立工作目录
    // Creates the whole work directory path if it is missing.
    String pathString = VideoEditorApplication.getWorkDir();
    File file = new File(pathString);
    if (!file.exists())
        file.mkdirs();
    String testAudioFileName = Config.getTestAudioPath();
    // The test audio is copied only when absent, so an existing file is kept as it is; a failed
    // copy is printed and startup continues without it.
    if (!new File(testAudioFileName).exists()) {
        try {
            copyTestAudioTo(testAudioFileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

// helper method to update use of RenderScript
final void updateRenderScriptFlag() {
    // useRenderScript becomes true only at OS level 14 or higher, with the useRenderScript
    // preference on (default true) and the activity not finishing. Every other case sets it false,
    // so a true from an earlier call never lingers.
    if (DeviceInfo.getOsVersion() >= 14) {//api>=14
        SharedPreferences preferences = VideoEditorApplication.getPreferences();
        boolean useRS = preferences.getBoolean("useRenderScript", true);
        if (useRS && !isFinishing()) {
            useRenderScript = true;
        } else {
            useRenderScript = false;
        }
    } else {
        useRenderScript = false;
    }
}

final void checkMaterialUpdate() {
    // The material_update_info preferences are opened here and handed to the callback along with
    // this activity.
    SharedPreferences preferences = getSharedPreferences("material_update_info", Context.MODE_PRIVATE);
    MaterialUpdater.check(this, new MaterialUpdateCallback(this, preferences));
}

final void checkResourceUpdate() {
    ResourceUpdater.check(this, new ResourceUpdateCallback(this));
}

/**
 * The watermark is marked removed when BillingHelper reports a purchase. Otherwise, with billing
 * supported, the wipe-off-watermark product is queried: a returned id equal to the product id also
 * marks it removed. If the ids differ and purchases are enabled, a purchase request starts with a
 * PurchaseListener and the argument 4.
 */
final void checkWatermarkPurchase() {
    if (BillingHelper.hasPurchased(this)) {
        VideoEditorApplication.watermarkRemoved = true;
    }
    if (!VideoEditorApplication.watermarkRemoved && BillingHelper.isSupported()) {
        String purchaseOrderId = BillingHelper.getInstance().queryPurchase(this,
                "android.xvideostdio.billing.wipeoffwatermark");
        // equals is called on the returned id, so queryPurchase must not return null on this path.
        if (purchaseOrderId.equals("android.xvideostdio.billing.wipeoffwatermark")) {
            VideoEditorApplication.watermarkRemoved = true;
        } else if (VideoEditorApplication.purchaseEnabled) {
            BillingHelper.getInstance().requestPurchase(this,
                    new PurchaseListener(this), 4);
        }
    }
}

// helper method to handle any interupted export and report error
final void handleExportState() {
    // Any export_flag other than idle means an export was started and never marked finished.
    boolean exportInterrupted = false;
    SharedPreferences preferences2 = getSharedPreferences("export", Context.MODE_PRIVATE);
    String exportFlag = preferences2.getString("export_flag", "idle");
    Logger.debug("LogcatHelper", "export_flag:" + exportFlag);
    if (!exportFlag.equalsIgnoreCase("idle")) {
        exportInterrupted = true;
        HashMap<String, String> params = new HashMap<String, String>();
        String exportType = preferences2.getString("export_type", "0");
        params.put("export_type", exportType);
        // Collects up to five paths, export_file_0 to export_file_4, and stops at the first empty
        // one; with export_file_0 set and export_file_1 empty, only the first is reported.
        for (int i = 0; i < 5; i++) {
            String filePath = preferences2.getString("export_file_" + i, "");
            if (filePath.length() > 0) {
                params.put("export_file_" + i, filePath);
            } else {
                break;
            }
        }
        MobclickAgent.onEvent(this, "EXPORT_VIDEO_ERROR", params.toString());
        // The flag goes back to idle right after reporting, so each interrupted export is reported
        // at most once even if the recovery below fails.
        SharedPreferences.Editor editor2 = preferences2.edit();
        editor2.putString("export_flag", "idle");
        editor2.commit();
    }

    // Engine work happens only when PhotoEngine is available. After an interrupted export, if
    // exports are allowed, it creates the result handler and the engine, then starts
    // ExportRecoveryTask with the stored paths, but only when a debug log path was saved. Without
    // an interruption it starts ExportCheckTask instead.
    if (PhotoEngine.isAvailable(this)) {
        if (exportInterrupted) {
            if (VideoEditorApplication.isExportAllowed(this)) {
                exportHandler = new ExportResultHandler(this);
                PhotoEngine.getEngine(this);
                String exportLogPath = preferences2.getString("debug_log_path", null);
                String previewFilePath = preferences2.getString("export_pre_image_path", null);
                String jniFilePath = preferences2.getString("export_jni_image_path", null);
                // The count stored under export_bg_music_size, 0 when absent, is passed to the
                // recovery task as index.
                int index = preferences2.getInt("export_bg_music_size", 0);
                if (exportLogPath != null) {
                    new Thread(new ExportRecoveryTask(this, previewFilePath, exportLogPath, jniFilePath, index, preferences2)).start();
                }
            }
        } else {
            try {
                new Thread(new ExportCheckTask(this)).start();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}

// helper method to initialize views and set up ViewPager
    private void initViews() {
        // tabTitles needs at least two entries, since the non-Chinese branch below reads indices 0
        // and 1.
        tabTitles = getResources().getStringArray(R.array.home_tab_title);

        settingIcon = (ImageView) findViewById(R.id.action_item_setting);
        helpIcon = (ImageView) findViewById(R.id.action_item_help);
        tabLayout = (LinearLayout) findViewById(R.id.main_tab_lay);

        navBar = (RadioGroup) findViewById(R.id.main_nav_bar);
        homeNavButton = (RadioButton) findViewById(R.id.main_nav_home);
        featuredNavButton = (RadioButton) findViewById(R.id.main_nav_featured);
        guideHomeButton = homeNavButton;
        guideFeaturedButton = featuredNavButton;

        navIndicator = (ImageView) findViewById(R.id.main_nav_indicator);
        viewPager = (MyViewPager) findViewById(R.id.viewPager);

        // The activity listens to both the nav group and the pager, so a change in either one
        // updates the other.
        navBar.setOnCheckedChangeListener(this);

        settingIcon.setOnClickListener(new SettingClick(this));

        helpIcon.setOnClickListener(new HelpClick(this));

        viewPager.setOnPageChangeListener(this);
        // The nav buttons together take childCount times screenSize[2] halved, and what is left of
        // screenSize[0] is split into childCount/2 + 1 parts using integer division. With 2
        // children, screenSize[0] of 720 and screenSize[2] of 100, btnwidth is 100 and width is
        // 620 / 2 = 310.
        float[] screenSize = ClipAnalyzer.getScreenSize(this);
        int btnwidth = (int) (navBar.getChildCount() * screenSize[2] / 2);
        int width = ((int) screenSize[0] - btnwidth)/ (navBar.getChildCount() / 2 + 1);
        ViewGroup.LayoutParams params = navIndicator.getLayoutParams();
        params.width = width;
        navIndicator.setLayoutParams(params);

        // The language-country string is also stored globally in
        // VideoEditorApplication.currentLanguage. For zh-CN the tab strip is hidden and swiping is
        // disabled; other locales get visible tabs, one off-screen page kept, swiping, and button
        // titles from tabTitles.
        String langcon = DeviceInfo.getLanguageCountry(context);
        Logger.debug("langCountry", langcon);
        VideoEditorApplication.currentLanguage = langcon;
        if (langcon.equals("zh-CN")) {
            tabLayout.setVisibility(View.GONE);
            viewPager.setCanScroll(false);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setOffscreenPageLimit(1);
            viewPager.setCanScroll(true);
            homeNavButton.setText(tabTitles[0]);
            featuredNavButton.setText(tabTitles[1]);
        }

        // The adapter is set last, after scrolling and the off-screen limit are configured.
        MainPagerAdapter mainPagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(mainPagerAdapter);
    }

    // exits the app after a double-tap confirmation
    void exitApp() {
        // Exits only on a second call within 2000 ms of the first. A press at time t stores t and
        // shows a toast. A press at t+1500 resets the EditorPrefs flag to "false" and ends the
        // process, while a press at t+2500 starts a new two-second window instead.
        if (lastBackPressTime > 0 && (System.currentTimeMillis() - lastBackPressTime) <= 2000) {
            EditorPrefs.setFlag(context, "false");
            // System.exit ends the whole process without finishing the activity, so onDestroy's
            // cleanup is not guaranteed to run.
            System.exit(0);
        } else {
            lastBackPressTime = System.currentTimeMillis();
            ToastUtil.show(context.getResources().getString(R.string.app_exit_toast_tips), -1, 0);
        }
    }

    // page selected: keeps the nav bar in sync with the pager
    @Override
    public void onPageSelected(int position) {
        // Only pages 0 and 1 map to buttons, and other positions leave the nav bar alone. Checking
        // a button calls onCheckedChanged, which sets the pager to the page it already shows and
        // slides the indicator.
        switch (position) {
            case 0:
                navBar.check(R.id.main_nav_home);
                break;
            case 1:
                navBar.check(R.id.main_nav_featured);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Shows a one-time guide over the home page when needGuide is set. The main_menu preference is
     * cleared before the overlay is built, so the guide never appears a second time, even if
     * building it fails.
     */
    public void showGuideOverlay() {
        if (needGuide) {
                Rect rectgle = new Rect();
                Window window = getWindow();
                window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
                // windowTop is the top of the visible frame, which leaves out the status bar when
                // one is showing.
                windowTop = rectgle.top;

                // Items are placed in screen pixels, and the scale factors only stretch fixed
                // offsets such as the 50 used below.
                scaleX = VideoEditorApplication.screenWidth / 480.0;
                scaleY = VideoEditorApplication.screenHeight / 800.0;

                SharedPreferences sp = VideoEditorApplication.getPreferences();
                Logger.debug("MainDebug",
                        "sp.getBoolean aa="
                                + sp.getBoolean("main_menu", true));
                if (sp.getBoolean("main_menu", true) && !isFinishing()) {
                    sp.edit().putBoolean("main_menu", false).commit();
                    guideView = new com.taltalio.videoeditor.guide.ClipPlaylist(MainActivity.this);

                    guideView.setOnTouchListener(new GuideTouchListener(this));
                    // Switches to page 0 so that the home page is the one shown under the guide.
                    viewPager.setCurrentItem(0);

                    FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    addContentView(guideView, p);

                    int[] pos = new int[2];
                    // The highlight starts at the home button's top-left corner in window
                    // coordinates from getLocationInWindow; this item uses mode 0 and the text
                    // item mode 2.
                    guideHomeButton.getLocationInWindow(pos);

                    int x = pos[0];
                    int y = pos[1];

                    com.taltalio.videoeditor.guide.ClipItem item = new com.taltalio.videoeditor.guide.ClipItem();
                    item.x = x;
                    item.y = y;
                    item.width = guideFeaturedButton.getWidth();
                    item.height = guideFeaturedButton.getHeight();
                    item.mode = 0;
                    guideItems.add(item);

                    com.taltalio.videoeditor.guide.ClipItem text = new com.taltalio.videoeditor.guide.ClipItem();
                    String guideInfo1 = getResources().getString(R.string.guide_info1);
                    text.text = guideInfo1;
                    text.align = Paint.Align.CENTER;
                    // The text is centred horizontally and placed 50 scaled pixels below the
                    // middle; on an 800-pixel-high screen scaleY is 1 and y is 450.
                    text.x = VideoEditorApplication.screenWidth / 2;
                    text.y = (float) (VideoEditorApplication.screenHeight / 2 + 50 * scaleY);
                    text.mode = 2;
                    guideItems.add(text);

                    // windowTop is passed along with the items.
                    guideView.showGuide(guideItems, windowTop);
                }
        }
    }

    /**
     * Each call replaces the static handler, so messages already queued on an older instance still
     * go to that older handler.
     */
    public void initMainHandler() {
            mainHandler = new MainMessageHandler(this);
    }

    /**
     * Inflates the debug tip into a transparent dialog whose OK button is handled by
     * DebugTipOkClick; it uses context, so onCreate must have set it first.
     */
    public void showDebugModeTip() {
        //提示用户进入到调试模式
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View debugview = inflater.inflate(R.layout.layout_debug_mode_tip, null);
        final Dialog dialog = new Dialog(context, R.style.Transparent);
        dialog.setContentView(debugview);
        Button buttonconfirm = (Button) dialog.findViewById(R.id.bt_dialog_ok);
        buttonconfirm.setOnClickListener(new DebugTipOkClick(this, dialog));
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) { // 视频录制完成后
        // Only RESULT_OK with request code 2, the video capture started from onCreate, is handled;
        // every other result is ignored.
        switch (resultCode) {
            case RESULT_OK:
                String thumbPath;
                if (2 == requestCode) {
                    // The clip path comes from the result's data URI when there is one. Failing
                    // that, it comes from pendingVideoUri when a file exists at its path; with
                    // neither, a toast is shown and nothing else happens.
                    if (data != null && data.getData() != null) {
                        thumbPath = data.getData().toString();
                    } else {
                        if (pendingVideoUri == null) {
                            ToastUtil.show(getResources().getString(
                                    R.string.videoerroe), -1, 1);
                            return;
                        } else {
                            File file = new File(pendingVideoUri.getPath());
                            if (!file.exists()) {
                                ToastUtil.show(R.string.videoerroe,
                                        -1, 1);
                                return;
                            } else {
                                thumbPath = pendingVideoUri.getPath()
                                        .toString();
                            }
                        }
                    }
                    // Content URIs are resolved to a file path through the DATA column; a result
                    // with no rows or no columns closes the cursor and returns without any
                    // message.
                    if (thumbPath.startsWith("content")) {
                        Uri mUri = Uri.parse(thumbPath);
                        String[] proj = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(mUri,
                                proj, // Which columns to return
                                null, // WHERE clause; which rows to return (all rows)
                                null, // WHERE clause selection arguments (none)
                                null); // Order-by clause (ascending by name)

                        if (cursor.getCount() == 0 || cursor.getColumnCount() == 0) {
                            cursor.close();
                            return;
                        }
                        int column_index = cursor
                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();

                        String tempPath = cursor.getString(column_index);
                        cursor.close();

                        Logger.debug("VIDEOEDIT",
                                "record video path: " + thumbPath);
                        Logger.debug("VIDEOEDIT",
                                "real video path: " + tempPath);
                        thumbPath = tempPath;
                    } else {
                        if (data != null && data.getData() != null) {
                            thumbPath = data.getData().getPath().toString();
                        }

                        Logger.debug("MainDebug", "videoPath = " + thumbPath);
                    }

                    // ShareFileHelper is built with the resolved file, and the instance is not
                    // kept.
                    new ShareFileHelper(context, new File(thumbPath));

                    videoAdded = true;
                    String workPath = Config
                            .getDirPath(3);
                    String pathString = VideoEditorApplication.getWorkDir();
                    File dirPath = new File(workPath);
                    if (!dirPath.exists())
                        dirPath.mkdirs();

                    // Each capture starts a fresh MediaDatabase in the type 3 directory. An
                    // addClip result of 1 means the video is too big and 2 means an unrecognized
                    // format, each ending with a toast; any other value goes on to the editor.
                    MediaDatabase database = new MediaDatabase(workPath, pathString);
                    int singleClipResult = database.addClip(thumbPath);
                    if (singleClipResult == 1) {
                        ToastUtil.show(getResources().getString(
                                R.string.too_big_video), -1, 1);
                        return;
                    } else if (singleClipResult == 2) {
                        ToastUtil.show(getResources().getString(R.string.unregnizeformat), -1, 1);
                        return;
                    }

                    String defaultTheme = EditorPrefs.getDefaultTheme(context);
                    database.addThemeDefault(defaultTheme);

                    // EditorActivity receives the database as a Serializable under
                    // serializableImgData, along with a one-entry playlist and selected index 0.
                    Intent intent = new Intent(context, EditorActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("serializableImgData", database);

                    intent.putExtras(bundle);

                    ArrayList<String> playList = new ArrayList<String>();
                    playList.add(thumbPath);
                    intent.putExtra("selected", 0);
                    intent.putExtra("playlist", playList);

                    startActivity(intent);

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Maps the checked button id to a page: featured is 1, while home and any other id are 0.
        int index = 0;
        switch (i) {
            case R.id.main_nav_featured:
                index = 1;
                break;
            case R.id.main_nav_home:
            default:
                index = 0;
                break;
        }
        viewPager.setCurrentItem(index, true);

        // Slides the indicator from the last stored offset to the chosen button's left edge, and
        // fillAfter keeps it there. The view's layout position never changes, so both offsets
        // share the same origin. Example: with home at 0 and featured at 360 the slide runs 0 to
        // 360, and going back runs 360 to 0.
        int des = navBar.getChildAt(index).getLeft();
        TranslateAnimation animation = new TranslateAnimation(indicatorOffset, des, 0, 0);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(getResources().getInteger(R.integer.slider_anim_duration));
        animation.setFillAfter(true);
        navIndicator.startAnimation(animation);

        // Stored once the animation has started, so the next change begins from this button.
        indicatorOffset = navBar.getChildAt(index).getLeft();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TraceLog.mark("MainActivity onCreate before:");
        // Full-screen mode is applied to the window before the content view is set.
        if (VideoEditorApplication.isFullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_main);

        Logger.timing("onCreate BeginTime", "" + System.currentTimeMillis());
        // context and currentActivity are set before initViews, which reads context for the
        // language lookup.
        context = this;
        currentActivity = (Activity) context;
        initViews();
        sureUpdateText = getResources().getString(R.string.sure_update);
        sureText = getResources().getString(R.string.sure);
        cancelText = getResources().getString(R.string.cancel);
        Intent intent = getIntent();
        // A launch with a non-null action other than MAIN and with nonzero flags opens the
        // camera's video capture under request code 2, and onActivityResult handles the result.
        if (intent.getAction() != null && !intent.getAction().equalsIgnoreCase("android.intent.action.MAIN") && intent.getFlags() != 0) {
            Intent mintent = new Intent("android.media.action.VIDEO_CAPTURE");
            startActivityForResult(mintent, 2);
        }
        if (intent != null)
            Logger.debug("MainDebug", intent.toString());
        // Deferred startup work runs as message 0 on initHandler half a second later.
        initHandler.sendEmptyMessageDelayed(0, 500);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("SETTING_LANGUAGE_BROADER");
        // This registration pairs with the unregister in onDestroy; unregistering a receiver that
        // was never registered throws IllegalArgumentException.
        registerReceiver(languageReceiver, intentFilter);

        // Debug builds fill a MediaDatabase in the work directory and open EditorActivity right
        // away, with the database's first clip in the playlist.
        if (VideoEditorApplication.debugEnabled) {
            String workPath = Config.getDirPath(3);
            String pathString = VideoEditorApplication.getWorkDir();
            File dirPath = new File(workPath);
            if (!dirPath.exists())
                dirPath.mkdirs();
            if (mediaDatabase == null) {
                mediaDatabase = new MediaDatabase(workPath, pathString);
            }
            ArrayList<String> filenames = new ArrayList<String>();
            int[][] caseList = new int[0][];
            for (int i = 0; i < caseList.length; i++) {
                String tempFile = Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/test_clip" + i;
                Logger.debug("ClipDebug", "TestinDebug File: " + tempFile);
                if (caseList[i][1] == 1) {
                    tempFile += ".mp4";
                } else {
                    tempFile += ".jpg";
                }
                try {
                    com.taltalio.videoeditor.util.AppUtil.copyRawResource(
                            context, tempFile, caseList[i][0]);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mediaDatabase.addClip(tempFile);
                filenames.add(tempFile);
            }
            Intent intentS = new Intent(context, EditorActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("serializableImgData", mediaDatabase);
            intentS.putExtras(bundle);

            filenames.add(((MediaClip) mediaDatabase.getClipArray().get(0)).path);
            intentS.putExtra("selected", 0);
            intentS.putExtra("playlist", filenames);
            startActivity(intentS);
        }
        TraceLog.mark("MainActivity onCreate after:");

        // On first launch GuideActivity opens unless the CPU is x86 without a usable downloaded
        // library. An ARM CPU, an x86 CPU with is_download set and the file present, or any other
        // or null CPU name leaves showGuide false, so the guide starts with launchFlag true. An
        // x86 CPU missing the library sets showGuide true and the guide is skipped.
        if (!EditorPrefs.isGuideShown(getApplicationContext())) {
            String cpuName = DeviceInfo.getCpuName();
            if (cpuName != null && (cpuName.toUpperCase().contains("ARM") || cpuName.toUpperCase().contains("X86"))) {

            } else {
                showGuide = false;
            }

            SharedPreferences soInfo = getSharedPreferences("so_info", MODE_PRIVATE);
            Boolean is_download = soInfo.getBoolean("is_download", false);
            if (cpuName != null && cpuName.toUpperCase().contains("ARM")) {
                showGuide = false;
            } else if (cpuName != null && cpuName.toUpperCase().contains("X86")) {// X86
                File file = new File(Config.getSoPath(2));
                if (!is_download || !file.exists()) {
                    showGuide = true;
                } else {
                    showGuide = false;
                }
            }

            if (!showGuide) {
                Intent guideIntent = new Intent(this, GuideActivity.class);
                guideIntent.putExtra("launchFlag", true);
                startActivity(guideIntent);
                overridePendingTransition(R.anim.anim_scale_alpha_in, R.anim.anim_alpha_out);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the engine, the image cache, the guide overlay and billing before the receiver
        // from onCreate is removed; the EditorPrefs flag goes back to "false", just as it does on
        // the exit path.
        if (PhotoEngine.isAvailable(this)) {
            PhotoEngine engine = PhotoEngine.getEngine(this);
            engine.release();
        }
        ImageCache.clear();
        if (guideView != null) {
            guideView.dismiss();
        }
        if (BillingHelper.isSupported()) {
            BillingHelper.getInstance().release();
        }
        EditorPrefs.setFlag(context, "false");
        unregisterReceiver(languageReceiver);
        Logger.debug("MainActivity", "onDestroy()");
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back chooses between exiting and the watermark tip. With the watermark removed, billing
        // unsupported, a zh-CN locale or a confirmed purchase, it goes straight to exitApp's
        // double-press check. Otherwise the tip is offered, and exitApp runs only when
        // showWipeOffWatermarkTip returns true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String langCoun = DeviceInfo.getLanguageCountry(context);
            if (!VideoEditorApplication.watermarkRemoved
                    && BillingHelper.isSupported()) {
                boolean isChinese = langCoun.equals("zh-CN");
                if (isChinese) {
                    exitApp();
                } else {
                    String purchaseOrderId = BillingHelper.getInstance().queryPurchase(this,
                            "android.xvideostdio.billing.wipeoffwatermark");
                    boolean flake = !purchaseOrderId.equals("android.xvideostdio.billing.wipeoffwatermark");
                    if (flake) {
                        boolean b = showWipeOffWatermarkTip(true);
                        if (b) {
                            exitApp();
                        }
                    } else {//已购
                        exitApp();
                    }
                }
            } else {//已经去除水印
                exitApp();
            }
        }
        // Every key returns false here, the back key included.
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        TraceLog.mark("MainActivity onPause after:");

    }

    @Override
    public void onResume() {
        super.onResume();
        TraceLog.mark("MainActivity onResume before:");
        MobclickAgent.onResume(this);
        // resumeHandler gets a message on every resume, including returns from other screens.
        resumeHandler.sendEmptyMessage(0);
        // After a back press from the share screen, and only while the watermark is unpurchased,
        // the flag is cleared first so the tip is offered at most once per return.
        if (!VideoEditorApplication.watermarkRemoved && BillingHelper.isSupported() && ShareActivity.backPressed) {
            ShareActivity.backPressed = false;
            String purchaseOrderId = BillingHelper.getInstance().queryPurchase(this,
                    "android.xvideostdio.billing.wipeoffwatermark");
            boolean flake = !purchaseOrderId.equals("android.xvideostdio.billing.wipeoffwatermark");
            if (flake) {
                showWipeOffWatermarkTip(false);
            }
        }

        TraceLog.mark("MainActivity onResume after:");
        Logger.timing("onresume endTime", "" + System.currentTimeMillis());

    }

    @Override
    public void onStart() {
        super.onStart();
        TraceLog.mark("MainActivity onStart after:");
    }

    @Override
    public void onStop() {
        super.onStop();
        TraceLog.mark("MainActivity onStop after:");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Logger.timing("onWindowFocusChanged startTime",
                "" + System.currentTimeMillis());
        // Posts message 0 200 ms after every focus change, whether focus is gained or lost, so the
        // handler may run several times.
        focusHandler.sendEmptyMessageDelayed(0, 200);
        VideoEditorApplication.getPreferences();
        Logger.timing("onWindowFocusChanged endTime",
                "" + System.currentTimeMillis());
    }

}
