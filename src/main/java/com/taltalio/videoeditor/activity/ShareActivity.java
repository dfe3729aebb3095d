/*
 * Shows the result of a video export and lets the user share the file to social apps or the system
 * share sheet. onCreate opens the screen only when VideoEditorApplication.exportState is 0.
 * bindViews then wires each button to a listener built with this activity, and ends with
 * readIntentExtras, which reads the path, draft flag, tag and export type from the launching
 * intent. An export type of 3 means the file is already written, so onExportSuccess fills in the
 * screen and reportExportStats sends analytics events. Any other type sets exportState to 1, so
 * another copy of this screen finishes at once until onDestroy resets the state.
 */
package com.taltalio.videoeditor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.MediaStore.Video;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.VideoEditorApplication;
import com.taltalio.videoeditor.tool.Logger;
import com.taltalio.videoeditor.tool.ToastUtil;
import com.taltalio.videoeditor.helper.ShareFileHelper;
import com.taltalio.videoeditor.widget.QqZoneShareDialog;
import com.taltalio.videoeditor.util.DeviceInfo;
import com.nativemob.client.NativeAPI;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xvideo.videoeditor.database.MediaClip;
import org.xvideo.videoeditor.database.MediaDatabase;
import org.xvideo.videoeditor.database.SoundEntity;
import org.xvideo.videoeditor.database.TextEntity;
import org.xvideo.videoeditor.database.VideoEditData;

/**
 * The share buttons find a receiving activity by matching a package substring. They launch an
 * explicit ACTION_SEND intent carrying the video and shareHashtag. When no match is installed,
 * they open showDeleteDialog with a download page instead.
 */
public class ShareActivity extends Activity {
	private LinearLayout exportHintLayout, rootLayout;
	private Button backButton, deleteButton, previousButton;
	private Button copyClipboardButton;
	private LinearLayout youtubeWeiboLayout, copyClipboardLayout;
	private TextView subtitleText;
	TextView sharePathText;
	private RelativeLayout videoLayout;
	/**
	 * Which of these tiles stay visible is decided by locale in readIntentExtras: one set for
	 * zh-CN and the other set for every other locale.
	 */
	private FrameLayout weixinLayout, youkuLayout, qqZoneLayout, weiboLayout, instagramLayout, youtubeLayout, facebookLayout, moreLayout;

	/**
	 * When true, leaving this screen by the back key sets MyStudioActivity.refreshOnReturn.
	 */
	boolean isDraft = false;
	/**
	 * Stays -1 when the intent has no "exporttype" extra, which hides the share panel in
	 * updateShareVisibility. The value 3 takes the export-success path.
	 */
	int exportType = -1;
	String videoPath;
	String tag;
	String locale;
	/**
	 * Set after the back press has been handled and cleared again in onResume, so it reads true
	 * only while another screen follows a back press from here.
	 */
	public static boolean backPressed = false;
	/**
	 * Rewritten by reportExportStats on each run: true when the exported project has a background
	 * sound.
	 */
	public static boolean hasMusic = false;

	private LayoutInflater inflater;
	private View rootView;
	/**
	 * findShareTarget matches these names as substrings of a package or activity name, not as
	 * exact package ids.
	 */
	static String facebookPackage = "com.facebook.katana";
	static String youtubePackage = "com.google.android.youtube";
	private static String xiaoyingPackage = "com.quvideo.xiaoying";
	static String instagramPackage = "com.instagram.android";

	/**
	 * The market URLs go to showDeleteDialog when the matching app is not installed.
	 */
	String instagramMarketUrl = VideoEditorApplication.marketBaseUrl + "apps/details?id=com.instagram.android";
	String youtubeMarketUrl = VideoEditorApplication.marketBaseUrl + "apps/details?id=com.google.android.youtube";
	String facebookMarketUrl = VideoEditorApplication.marketBaseUrl + "apps/details?id=com.facebook.katana";

	String weixinUrl = "http://weixin.qq.com/";
	String youkuUrl = "http://mobile.youku.com/index/wireless";
	String weiboUrl = "http://m.weibo.com/web/cellphone.php?topnav=1&wvr=4#android";
	
	/**
	 * Sent as EXTRA_TEXT with every explicit share intent built in this class.
	 */
	String shareHashtag = "#videomaker make by @videomaker";

	Context context;
	Handler handler;
	PackageManager packageManager;
	private String pendingPath = null;

	private MediaScannerConnection mediaScanner = null;

	/**
	 * Torn down in onDestroy when still set; onQuickExportDone clears it first so a finished
	 * export is not torn down twice.
	 */
	com.example.videoeditordemo.MainActivity demoActivity;
	/** While set, a new export leaves this screen open. */
	boolean pendingFlag;

	/**
	 * Looks up the MediaStore row whose DATA column equals path and builds a content Uri string
	 * from its _id. For example, id 42 gives the external video base followed by "/42". When no
	 * row matches, moveToFirst fails and getLong throws. The catch then shows the share-error
	 * toast, logs a YouTube failure event and the method returns null.
	 */
	public static String findVideoUri(Context context, String path) {
		ContentResolver cr = context.getContentResolver();
		String videoUriStr = null;
		Cursor c = null;
		try {
			Uri base = MediaStore.Video.Media.getContentUri("external");
			String[] projection = { "_id" };
			c = cr.query(base, projection,
					MediaStore.Video.Media.DATA + " = ?", new String[] { path },
					null);
			c.moveToFirst();
			int columnIndex = c.getColumnIndex(projection[0]);
			Logger.info("cxs", "columnIndex=" + columnIndex);
			long photoId = c.getLong(columnIndex);
			c.close();
			// A row id of -1 yields null rather than a Uri ending in "/-1".
			videoUriStr = ((photoId != -1) ? base.toString() + "/" + photoId : null);
			Logger.debug("cxs", "videoUriStr=" + videoUriStr);
			return videoUriStr;
		} catch (Exception e) {
			ToastUtil.show(context.getResources().getString(R.string.share_info_error), -1, 1);
			MobclickAgent.onEvent(context, "SHARE_VIA_YOUTUBE_FAIL");
		} finally {
			if (c != null)
				c.close();
		}
		return videoUriStr;
	}

	/**
	 * Returns a new list holding the installed packages, so callers can change it without touching
	 * the list the PackageManager returned.
	 */
	public static List<PackageInfo> listInstalledPackages(Context appContext) {
		List<PackageInfo> result = new ArrayList<PackageInfo>();

		List<PackageInfo> pacInfos = appContext.getPackageManager()
				.getInstalledPackages(0);
		for (int i = 0; i < pacInfos.size(); i++) {
			result.add(pacInfos.get(i));
		}
		return result;
	}

	/**
	 * Reads the dialog window's attributes, changes only dimAmount and writes them back. 0 leaves
	 * the background undimmed and 1 makes it fully dark.
	 */
	public static void setDimAmount(final Dialog dialog, final float param) {
		final WindowManager.LayoutParams attrs = dialog.getWindow().getAttributes();
		attrs.dimAmount = param;
		dialog.getWindow().setAttributes(attrs);
	}

	ImageView frameImage;
	ImageView exportOkImage;

	TextView shareInfoText;

	/**
	 * Set in onCreate to the newest instance and never cleared in this class.
	 */
	static public ShareActivity instance;
	/**
	 * Upper bounds of the length buckets used by reportShareLength; each lower bound is inclusive.
	 */
	private static final int BODY_LEN_LEVEL0  = 50;
	private static final int BODY_LEN_LEVEL1 = 100;
	private static final int BODY_LEN_LEVEL2 = 200;
	private static final int BODY_LEN_LEVEL3 = 256;

	/**
	 * Buckets the length of text and reports it as one analytics event; null counts as length 0.
	 * For example, 120 characters with type "Music" give "MUSIC_BETWEEN_100_200", and 300
	 * characters with "Video" give "VIDEOIMAGE_BEYOND_256". A type other than Video, Image or
	 * Music adds no prefix.
	 */
	private void reportShareLength(String text, String type) {
		int length = text != null ? text.length() : 0;

		String levelStr = null;
		if (length < BODY_LEN_LEVEL0) {
			levelStr = "Below_" + BODY_LEN_LEVEL0;
		} else if (length >= BODY_LEN_LEVEL0 && length < BODY_LEN_LEVEL1) {
			levelStr = "Between_" + BODY_LEN_LEVEL0 + "_" + BODY_LEN_LEVEL1;
		} else if (length >= BODY_LEN_LEVEL1 && length < BODY_LEN_LEVEL2) {
			levelStr = "Between_" + BODY_LEN_LEVEL1 + "_" + BODY_LEN_LEVEL2;
		} else if (length >= BODY_LEN_LEVEL2 && length < BODY_LEN_LEVEL3) {
			levelStr = "Between_" + BODY_LEN_LEVEL2 + "_" + BODY_LEN_LEVEL3;
		} else if (length >= BODY_LEN_LEVEL3) {
			levelStr = "Beyond_" + BODY_LEN_LEVEL3;
		}

		if (type.equalsIgnoreCase("Video") || type.equalsIgnoreCase("Image")) {
			levelStr = "VideoImage_" + levelStr;
		} else if (type.equalsIgnoreCase("Music")) {
			levelStr = "Music_" + levelStr;
		}
		// The whole event name is upper-cased, so prefixes and bucket words match however type was
		// spelled.
		levelStr = levelStr.toUpperCase();

		MobclickAgent.onEvent(context, levelStr);
	}

	WindowManager windowManager;

	/* query activities and packages */
	final ResolveInfo findShareTarget(Context context, String activityName) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.setType("video/*");
		List<ResolveInfo> resList = getPackageManager().queryIntentActivities(
				intent, 0);
		getPackageManager();

		listInstalledPackages(context);
		for (ResolveInfo info : resList) {
			ActivityInfo activityInfo = info.activityInfo;
			if (activityInfo.packageName.contains(activityName)
					|| activityInfo.name.contains(activityName))
				return info;
		}
		return null;
	}

	private WindowManager.LayoutParams overlayParams = new WindowManager.LayoutParams();
	View qqZoneView;
	boolean overlayShown = false;

	/**
	 * Needs the views from bindViews and the locale from onCreate, which is why it runs last in
	 * bindViews.
	 */
	private void readIntentExtras() {
		videoPath = getIntent().getStringExtra("path");
		Logger.debug(null, "视频路径--->" + videoPath);
		isDraft = getIntent().getBooleanExtra("isDraft", false);
		/* tag is for MyVideoItemFragment send */
		tag = getIntent().getStringExtra("tag");
		if ("MyVideoItemFragment".equals(tag)) {
			exportHintLayout.setVisibility(View.GONE);
			deleteButton.setVisibility(View.GONE);
		}

		String exp = getIntent().getStringExtra("exporttype");
		// A non-numeric "exporttype" extra throws NumberFormatException here.
		if (exp != null)
			exportType = Integer.valueOf(exp);
		// exportState 1 makes a later onCreate finish at once until onDestroy sets it back to 0.
		if (exportType != 3) {
			updateShareVisibility();
			VideoEditorApplication.exportState = 1;
		} else {
			onExportSuccess();
			try {
				// Analytics failures are caught here so that the success screen set up just before
				// stays in place.
				reportExportStats();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		/* 定制化界面 */
		if (locale.equals("zh-CN")) {
			instagramLayout.setVisibility(View.GONE);
			facebookLayout.setVisibility(View.GONE);
			youtubeLayout.setVisibility(View.GONE);
			copyClipboardLayout.setVisibility(View.GONE);
		} else {
			qqZoneLayout.setVisibility(View.GONE);
			weixinLayout.setVisibility(View.GONE);
			youkuLayout.setVisibility(View.GONE);
			weiboLayout.setVisibility(View.GONE);
			qqZoneLayout.setVisibility(View.GONE);
		}

		// createVideoThumbnail returns null when the file cannot be decoded; the preview then
		// keeps its layout image.
		Bitmap frame = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
		if (frame != null) {
			frameImage.setImageBitmap(frame);
		}
	}

	final List<ResolveInfo> queryShareTargets() {
		/* add as general share */
		Intent intent = new Intent("android.intent.action.SEND");
		intent.setType("video/*");
		File f = new File("");

		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));

		List<ResolveInfo> resList = packageManager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);

		ArrayList<ResolveInfo> result = new ArrayList<ResolveInfo>();

		Iterator<ResolveInfo> i = resList.iterator();
		// The iterator and index advance together, so the package comparison below looks at the
		// same entry and each entry that is not YouTube is kept.
		for (int j = 0; j < resList.size(); j++) {
			if (!i.hasNext())
				break;

			ResolveInfo info = i.next();
			if (info.activityInfo.packageName.equals(youtubePackage))
				continue;

			if (resList.get(j).activityInfo.packageName
					.equals(info.activityInfo.packageName)) {
				result.add(info);
			}
		}
		return result;
	}

	final void showExitDialog() {
		View view = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.dialog_exit, null);
		Dialog dialog = new Dialog(context, R.style.Transparent);
		// Follows the application's full-screen setting so the dialog does not bring back the
		// status bar.
		if (VideoEditorApplication.isFullScreen())
			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setContentView(view);

		TextView textView2 = (TextView) dialog.findViewById(R.id.textView2);
		textView2.setText(R.string.facebook_copyright_tip);

		ImageButton okBtn = (ImageButton) dialog.findViewById(R.id.bt_dialog_ok);
		okBtn.setOnClickListener(new ExitOkListener(this, dialog));

		ImageButton cancelBtn = (ImageButton) dialog
				.findViewById(R.id.bt_dialog_cancel);
		cancelBtn.setOnClickListener(new ExitCancelListener(this, dialog));

		dialog.show();
	}

	/**
	 * Logs the share event before the lookup, so it counts attempts even when the app is missing
	 * and the download dialog opens instead.
	 */
	final void shareToFacebook() {
		MobclickAgent.onEvent(this, "SHARE_VIA_FB");

		ResolveInfo target = findShareTarget(this, facebookPackage);
		if (target == null)
			showDeleteDialog(facebookMarketUrl);
		else {
			Uri uri = Uri.fromFile(new File(videoPath));
			ActivityInfo activityInfo = target.activityInfo;
			ComponentName name = new ComponentName(
					activityInfo.applicationInfo.packageName, activityInfo.name);
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			intent.setType("video/*");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			intent.setComponent(name);
			intent.putExtra(Intent.EXTRA_TITLE, "Title");
			intent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
			intent.putExtra(Intent.EXTRA_TEXT, shareHashtag);
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			startActivity(intent);
		}
	}

	/**
	 * Shows the QZone hint page as its own full-screen application window over this activity and
	 * sets overlayShown. openQzoneClient and onBackPressed both take it down again.
	 */
	final void showQqZoneOverlay() {
		MobclickAgent.onEvent(this, "SHARE_VIA_QQZONE_OPEN_TIP");

		qqZoneView = inflater.inflate(R.layout.qqzoneshare_activity_page_view, null);

		QqZoneShareDialog dialog = new QqZoneShareDialog(this, new QqZoneCallback(
				this));
		dialog.attach(qqZoneView);

		qqZoneView.findViewById(R.id.OpenClient).setOnClickListener(
				new OpenQzoneClickListener(this));

		if (windowManager == null)
			windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		overlayParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		overlayParams.format = PixelFormat.TRANSLUCENT;
		// A non-focusable window receives no keys, so the back key reaches this activity and
		// onBackPressed can remove the overlay.
		overlayParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_FULLSCREEN;
		overlayParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		overlayParams.x = 0;
		overlayParams.y = 0;
		overlayParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		overlayParams.height = WindowManager.LayoutParams.MATCH_PARENT;

		// addView throws for a view that already has a parent, hence the check.
		if (qqZoneView.getParent() == null)
			windowManager.addView(qqZoneView, overlayParams);
		overlayShown = true;
	}

	/**
	 * Needs showQqZoneOverlay to have run first, because the finally block removes qqZoneView
	 * through windowManager.
	 */
	final void openQzoneClient() {
		try {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			/* fails when QZone is not installed */
			intent.setComponent(new ComponentName("com.qzone",
					"com.tencent.sc.activity.SplashActivity"));
			intent.setAction("android.intent.action.VIEW");
			startActivity(intent);
		} catch (Exception e) {
			// A missing QZone client makes startActivity throw; the toast replaces the crash, and
			// the overlay is still removed in finally.
			Toast.makeText(this, "请先安装QQZone客户端", Toast.LENGTH_LONG).show();
		} finally {
			overlayShown = false;
			windowManager.removeViewImmediate(qqZoneView);
		}
	}

	/**
	 * Shows the rating prompt dimmed to 0.7. Both buttons get the shared preferences, so a
	 * listener can store the user's answer under the keys that onExportSuccess reads.
	 */
	final void showEvaluateDialog() {
		final SharedPreferences sp = VideoEditorApplication.getPreferences();
		View view = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.dialog_exit_btn, null);
		Dialog dialog = new Dialog(context, R.style.Transparent);
		dialog.setContentView(view);
		setDimAmount(dialog, 0.7f);

		TextView textView1 = (TextView) dialog.findViewById(R.id.textView1);
		textView1.setText(R.string.evaluate_title);

		TextView textView2 = (TextView) dialog.findViewById(R.id.textView2);
		textView2.setText(R.string.rate_please);

		Button okBtn = (Button) dialog.findViewById(R.id.bt_dialog_ok);
		okBtn.setOnClickListener(new EvaluateOkListener(this, sp, dialog));

		Button cancelBtn = (Button) dialog.findViewById(R.id.bt_dialog_cancel);
		cancelBtn.setOnClickListener(new EvaluateCancelListener(this, sp, dialog));
		dialog.show();
	}

	/**
	 * Reads the project under the "date" extra and sends analytics events about it; a missing
	 * extra sends nothing.
	 */
	private void reportExportStats() {
		MediaDatabase tempMediaDatabase = (MediaDatabase) getIntent()
				.getSerializableExtra("date");
		if (tempMediaDatabase != null) {
			SoundEntity bgm = tempMediaDatabase.getBGM();

			/* report edit type */
			if (tempMediaDatabase.getClipArray().size() == 1
					&& tempMediaDatabase.getCurrentClip().mediaType == VideoEditData.VIDEO_TYPE) {
				MobclickAgent.onEvent(context, "OUTPUT_ONE_VIDEO_EDIT");
			}

			/* report filter type */
			if (tempMediaDatabase.mFilterMode < 0) {
				tempMediaDatabase.mFilterMode = 0;
			}
			if (tempMediaDatabase.mFilterMode < EditorActivity.FX_OUTPUT_KEYS.length) {
				MobclickAgent.onEvent(context, EditorActivity.FX_OUTPUT_KEYS[tempMediaDatabase.mFilterMode]);
			}
			/* report transition type */
			if (tempMediaDatabase.transPosition < 0) {
				tempMediaDatabase.transPosition = 0;
			}
			if (tempMediaDatabase.transPosition < EditorActivity.TRANS_OUTPUT_KEYS.length) {
				MobclickAgent.onEvent(context, EditorActivity.TRANS_OUTPUT_KEYS[tempMediaDatabase.transPosition]);
			}

			if (bgm != null) {
				MobclickAgent.onEvent(context, "OUTPUT_MUSIC_USED");
				reportShareLength(bgm.local_path, "Music");
				hasMusic = true;
			} else {
				hasMusic = false;
			}

			boolean isVoiceUsed = false;
			boolean isSubtitleUsed = false;
			boolean isPhotoOnlyAndPhotoLen = true;
			int fontType = 0;

			for (MediaClip mediaClip : tempMediaDatabase.getClipArray()) {
				if (!isVoiceUsed && mediaClip.getVoiceList() != null) {
					if (mediaClip.getVoiceList().size() > 0) {
						isVoiceUsed = true;
					}
				}

				// fontType is the first subtitle's font_type plus one, so 0 keeps meaning no
				// subtitle. For example, font_type 2 reports OUTPUT_FONT_TYPE_3.
				if (!isSubtitleUsed && fontType == 0) {
					if (mediaClip.getTextList() != null
							&& mediaClip.getTextList().size() > 0) {
						isSubtitleUsed = true;
						fontType = ((TextEntity) mediaClip.getTextList().get(0)).font_type + 1;
					}
				}

				// Stays true only while every clip so far is an image; a project with no clips
				// also leaves it true.
				if (isPhotoOnlyAndPhotoLen
						&& mediaClip.mediaType != VideoEditData.IMAGE_TYPE)
					isPhotoOnlyAndPhotoLen = false;

				// Stops scanning once every flag has reached its final value, since later clips
				// cannot change them.
				if (isVoiceUsed && isSubtitleUsed && !isPhotoOnlyAndPhotoLen
						&& fontType != 0)
					break;
			}

			if (isVoiceUsed) {
				MobclickAgent.onEvent(context, "OUTPUT_VOICE_USED");
			}

			if (isSubtitleUsed) {
				MobclickAgent.onEvent(context, "OUTPUT_SUBTITLE_USED");
			}

			if (isPhotoOnlyAndPhotoLen) {
				MobclickAgent.onEvent(context, "OUTPUT_PHOTO_MOVIE_ONLY");
			}

			MobclickAgent.onEvent(context, "OUTPUT_FONT_TYPE_" + fontType);

			// Durations are in milliseconds, and each upper bound is inclusive. For example, 10000
			// reports UNDER_10S and 45000 reports 30S_60S.
			int totalDuration = tempMediaDatabase.getTotalDuration();
			if (totalDuration <= 10 * 1000) {
				MobclickAgent.onEvent(context, "OUTPUT_DURATION_UNDER_10S");
			} else if (totalDuration > 10 * 1000 && totalDuration <= 30 * 1000) {
				MobclickAgent.onEvent(context, "OUTPUT_DURATION_10S_30S");
			} else if (totalDuration > 30 * 1000 && totalDuration <= 60 * 1000) {
				MobclickAgent.onEvent(context, "OUTPUT_DURATION_30S_60S");
			} else if (totalDuration > 60 * 1000 && totalDuration <= 5 * 60 * 1000) {
				MobclickAgent.onEvent(context, "OUTPUT_DURATION_60S_5MIN");
			} else {
				MobclickAgent.onEvent(context, "OUTPUT_DURATION_5MIN_BEYOND");
			}

			// A clip whose mediaType is 0 is reported as Video; every other type is reported as
			// Image.
			for (MediaClip c : tempMediaDatabase.getClipArray()) {
				if (c.mediaType == 0) {
					reportShareLength(c.path, "Video");
				} else {
					reportShareLength(c.path, "Image");
				}
			}
		}
	}

	/**
	 * Marks the export as done on screen and in shared state, then decides whether to ask for a
	 * rating. Nothing is asked once the "evaluate" preference is true.
	 */
	void onExportSuccess() {
		MobclickAgent.onEvent(this, "EXPORT_VIDEO_SUCCESS");

		exportOkImage.setVisibility(View.VISIBLE);
		shareInfoText.setText(getResources().getString(R.string.share_info1_1));
		sharePathText.setText(getResources().getString(R.string.share_info2)
				+ videoPath);

		new ShareFileHelper(context, new File(videoPath));

		MainActivity.videoAdded = true;
		VideoEditorApplication.getInstance().getDraftBoxHandler().deleteDraftBoxAfterExport();
		if (VideoEditorApplication.shouldPromptRating()) {
			final SharedPreferences sp = VideoEditorApplication.getPreferences();
			if (!sp.getBoolean("evaluate", false)) {
				// After a "later" answer each export adds one to the stored count, and the dialog
				// returns from the fifth onward. For example, a stored 4 becomes 5 and shows it.
				if (sp.getBoolean("evaluate_tiplater", false)) {
					int count = sp.getInt("evaluate_tiplater_count", 0);
					count++;
					sp.edit().putInt("evaluate_tiplater_count", count).commit();
					if (count >= 5)
						showEvaluateDialog();
				} else {
					showEvaluateDialog();
				}
			}
		}
	}

	/** The quick export has written dst (or failed): its result is shown as a full export's. */
	final void onQuickExportDone(String dst) {
		demoActivity = null;
		// Resetting exportState here lets a new export screen open even though this one stays.
		VideoEditorApplication.exportState = 0;
		// A missing output file shows the error toast and keeps the old videoPath and screen
		// unchanged.
		if (!new File(dst).exists()) {
			ToastUtil.show(getResources().getString(R.string.share_info_error), -1, 1);
			return;
		}
		// Must be set before onExportSuccess, which shows this path and hands it to
		// ShareFileHelper.
		videoPath = dst;
		onExportSuccess();
		Bitmap frame = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
		if (frame != null) {
			frameImage.setImageBitmap(frame);
		}
	}

	/**
	 * With no export type the share panel is hidden at once. Otherwise the work goes to a runnable
	 * posted to handler, which runs after the current message finishes.
	 */
	protected void updateShareVisibility() {
		LinearLayout shareEx = (LinearLayout) findViewById(R.id.ln_share_ex);
		if (exportType != -1) {
			handler.post(new ShareLayoutRunnable(this));
		} else {
			shareEx.setVisibility(View.GONE);
		}
	}

	/** Shares through the app of package pkg, or offers its download page when it is absent. */
	final void shareToApp(String pkg, String downloadUrl) {
		ResolveInfo target = findShareTarget(this, pkg);
		if (target == null)
			showDeleteDialog(downloadUrl);
		else
			shareViaTarget(target);
	}

	public void shareViaTarget(ResolveInfo target) {
		Uri uri = Uri.fromFile(new File(videoPath));
		try {
			ActivityInfo activityInfo;
			if (!target.activityInfo.packageName.equals(youtubePackage)) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("video/*");
				intent.putExtra(Intent.EXTRA_STREAM, uri);
				intent.putExtra(Intent.EXTRA_TEXT, shareHashtag);
				intent.setComponent(new ComponentName(
						target.activityInfo.packageName,
						target.activityInfo.name));
				startActivity(intent);
			} else {
				ContentValues content = new ContentValues(4);
				// DATE_ADDED is stored in seconds, hence the division of the millisecond clock.
				content.put(Video.VideoColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
				content.put(Video.Media.MIME_TYPE, "video/mp4");
				Logger.debug("cxs", "share path = " + videoPath);
				content.put(Video.Media.DATA, videoPath);
				ContentResolver resolver = this.context.getContentResolver();
				Uri uri1 = resolver.insert(Video.Media.EXTERNAL_CONTENT_URI, content);
				// A null insert falls back to finding the existing row by path. When that also
				// fails, findVideoUri has already shown its toast and the share is dropped.
				if (uri1 == null) {
					String videoPathUrl = findVideoUri(this, videoPath);
					if (videoPathUrl == null)
						return;
					uri1 = Uri.parse(videoPathUrl);
				}
				activityInfo = target.activityInfo;
				ComponentName name = new ComponentName(
						activityInfo.applicationInfo.packageName, activityInfo.name);
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SEND);
				intent.setType("video/*");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				intent.setComponent(name);
				intent.putExtra(Intent.EXTRA_TITLE, "Title");
				intent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
				intent.putExtra(Intent.EXTRA_TEXT, shareHashtag);
				intent.putExtra(Intent.EXTRA_STREAM, uri1);
				startActivity(intent);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			ToastUtil.show(getResources().getString(R.string.share_info_error), -1, 1);
		}
	}

	/**
	 * Offers to open url, the store or web page the caller passes when its target app is not
	 * installed. Only the ok listener receives url.
	 */
	public void showDeleteDialog(String url) {
		View view = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.dialog_exit, null);
		Dialog dialog = new Dialog(context, R.style.Transparent);
		dialog.setContentView(view);

		TextView textView1 = (TextView) dialog.findViewById(R.id.textView1);
		TextView textView2 = (TextView) dialog.findViewById(R.id.textView2);
		textView1.setText(R.string.editor_text_dialog_title);
		textView2.setText(R.string.share_info6);

		ImageButton okBtn = (ImageButton) dialog.findViewById(R.id.bt_dialog_ok);
		okBtn.setOnClickListener(new DeleteOkListener(this, dialog, url));
		ImageButton cancelBtn = (ImageButton) dialog
				.findViewById(R.id.bt_dialog_cancel);
		cancelBtn.setOnClickListener(new DeleteCancelListener(this, dialog));
		dialog.show();
	}

	/**
	 * Runs after setContentView in onCreate, because each findViewById here depends on the
	 * inflated share_activity layout.
	 */
	public void bindViews() {
		exportHintLayout = (LinearLayout) findViewById(R.id.export_result_hint);
		exportOkImage = (ImageView) findViewById(R.id.export_ok_image);
		shareInfoText = (TextView) findViewById(R.id.tx_share_info);
		backButton = (Button) findViewById(R.id.bt_back);
		subtitleText = (TextView) findViewById(R.id.textView2);
		youtubeWeiboLayout = (LinearLayout) findViewById(R.id.ll_youtube_weibo_share);

		backButton.setOnClickListener(new ShareBackClickListener(this));
		subtitleText.setOnClickListener(new SubtitleClickListener(this));
		sharePathText = (TextView) findViewById(R.id.sharepath);

		deleteButton = (Button) findViewById(R.id.bt_share_dele);
		deleteButton.setOnClickListener(new DeleteClickListener(this));

		copyClipboardLayout = (LinearLayout) findViewById(R.id.ln_copyclipboard);
		copyClipboardButton = (Button) findViewById(R.id.bt_copyclipboard);
		copyClipboardButton.setOnClickListener(new CopyClickListener(this));
		
		weixinLayout = (FrameLayout) findViewById(R.id.to_weixin);
		weixinLayout.setOnClickListener(new WeixinClickListener(this));
		youkuLayout = (FrameLayout) findViewById(R.id.to_youku);
		youkuLayout.setOnClickListener(new YoukuClickListener(this));
		qqZoneLayout = (FrameLayout) findViewById(R.id.to_qqzone);
		qqZoneLayout.setOnClickListener(new QqZoneClickListener(this));
		weiboLayout = (FrameLayout) findViewById(R.id.to_weibo);
		weiboLayout.setOnClickListener(new WeiboClickListener(this));
		instagramLayout = (FrameLayout) findViewById(R.id.to_instagram);
		instagramLayout.setOnClickListener(new InstagramClickListener(this));
		youtubeLayout = (FrameLayout) findViewById(R.id.to_youtube);
		youtubeLayout.setOnClickListener(new YoutubeClickListener(this));
		facebookLayout = (FrameLayout) findViewById(R.id.to_facebook);
		facebookLayout.setOnClickListener(new FacebookClickListener(this));
		moreLayout = (FrameLayout) findViewById(R.id.to_more);
		moreLayout.setOnClickListener(new MoreClickListener(this));

		previousButton = (Button) findViewById(R.id.bt_share_pre);
		previousButton.setOnClickListener(new PreviousClickListener(this));

		rootLayout = (LinearLayout) findViewById(R.id.share_video_root_lay);
		videoLayout = (RelativeLayout) findViewById(R.id.share_video_lay);
		frameImage = (ImageView) findViewById(R.id.share_video_frame);

		// For example, a first screen dimension of 1080 gives mw = 5400 / 7 = 771, since integer
		// division drops the fraction.
		int editorVideoWidth = (int) ClipAnalyzer.getScreenSize(this)[0];

		/* the preview takes five sevenths of the screen width */
		int mw = 5 * editorVideoWidth / 7;

		LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(mw, LinearLayout.LayoutParams.WRAP_CONTENT);
		par.gravity = Gravity.CENTER;
		int topMargin = getResources().getDimensionPixelSize(R.dimen.share_act_margintop);
		par.topMargin = topMargin;
		rootLayout.setLayoutParams(par);

		// The preview box is square, mw by mw, centred under the root layout of the same width.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mw, mw);
		params.gravity = Gravity.CENTER;
		videoLayout.setLayoutParams(params);

		readIntentExtras();
	}

	@Override
	public void onBackPressed() {
		if (overlayShown) {
			if (windowManager != null && qqZoneView != null)
				windowManager.removeViewImmediate(qqZoneView);
			overlayShown = false;
			return;
		}
		if (isDraft) {
			MyStudioActivity.refreshOnReturn = true;
		}
		super.onBackPressed();
		// Set only after the superclass has handled the back press; onResume clears it.
		backPressed = true;
		Logger.debug("cxs", "onBackPressed2");

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.rootView = inflater.inflate(R.layout.share_activity, null);
		this.setContentView(rootView);
		NativeAPI.showAdaptiveInterstitial(this);
		handler = new Handler();
		context = this;
		instance = this;

		packageManager = this.getPackageManager();

		// When an earlier screen still holds exportState, this one finishes without binding views.
		// sharePathText then stays null, and onDestroy leaves the state alone.
		if (VideoEditorApplication.exportState == 0) {
			locale = DeviceInfo.getLanguageCountry(context);
			bindViews();
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		if (demoActivity != null) {
			demoActivity.stop();
			demoActivity.release();
			demoActivity.destroy();
			if (demoActivity.dialog != null && demoActivity.dialog.isShowing()) {
				demoActivity.dialog.dismiss();
			}
		}
		// A screen that showed a result lets the next one open.
		if (sharePathText != null)
			VideoEditorApplication.exportState = 0;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (isDraft) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				MyStudioActivity.refreshOnReturn = true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		backPressed = false;
		MobclickAgent.onResume(this);
	}
}
