/*
 * Previews one clip taken from a playlist or a view intent, lets the user pick a range on a
 * percent-based range bar, and writes that range to a new mp4 or m4a file. onCreate binds the
 * views and listeners, reads the intent, and picks which of two player surfaces is shown. Every
 * player callback is packed into a Message and sent to mHandler instead of being handled here.
 * Package-private fields are shared with the Trim*Listener helper classes, which hold this
 * activity. exportTrim runs the muxer on a worker thread and posts the outcome back through
 * handler.
 */
package com.taltalio.videoeditor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.config.Config;
import com.taltalio.videoeditor.tool.Logger;
import com.taltalio.videoeditor.tool.ToastUtil;
import com.taltalio.videoeditor.util.AppUtil;
import com.taltalio.videoeditor.tool.TrimRangeSeekBar;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.stagex.danmaku.player.AbsMediaPlayer;
import org.stagex.danmaku.player.AbsMediaPlayer.OnBufferingUpdateListener;
import org.stagex.danmaku.player.AbsMediaPlayer.OnCompletionListener;
import org.stagex.danmaku.player.AbsMediaPlayer.OnErrorListener;
import org.stagex.danmaku.player.AbsMediaPlayer.OnInfoListener;
import org.stagex.danmaku.player.AbsMediaPlayer.OnPreparedListener;
import org.stagex.danmaku.player.AbsMediaPlayer.OnProgressUpdateListener;
import org.stagex.danmaku.player.AbsMediaPlayer.OnVideoSizeChangedListener;
import org.stagex.danmaku.helper.SystemUtility;
import org.stagex.danmaku.player.DefMediaPlayer;
import org.stagex.danmaku.player.VideoMuxer;
import org.stagex.danmaku.player.VlcMediaPlayer;
import org.stagex.danmaku.player.VlcMediaPlayerv6;
import com.umeng.analytics.MobclickAgent;

public class TrimActivity extends Activity implements
		OnClickListener, OnTouchListener, OnSeekBarChangeListener,
		OnBufferingUpdateListener, OnCompletionListener, OnErrorListener,
		OnInfoListener, OnPreparedListener, OnProgressUpdateListener,
		OnVideoSizeChangedListener {
	/**
	 * Key of the intent extra that initViews reads as the source path.
	 */
	private static String PATH_EXTRA = "path";
	/**
	 * onActivityResult only looks at results that carry this request code together with RESULT_OK.
	 */
	private static final int AUDIO_EDITOR_INTENT_REQUEST_CODE = 1;

	Context context;
	/**
	 * Created in onCreate, so it is bound to the UI thread; exportTrim posts its results through
	 * it.
	 */
	Handler handler;
	/**
	 * Every player callback sends through this handler, so it must be set before a player exists;
	 * onCreate calls initHandler before initSurfaces.
	 */
	private Handler mHandler;

	private Button mBtBack;
	TextView titleTextView;
	private Button btMusicExport;
	private Button btVideoExport;

	/**
	 * Set to true only after an export succeeds.
	 */
	boolean fileReady;

	TextView positionText;
	TextView durationText;
	TextView trimStartText;
	TextView trimEndText;
	SeekBar seekBar;
	Button playButton;

	private TrimRangeSeekBar<Number> rangeSeekBar;
	File tempDir;
	File outputDir;
	String sourcePath;
	String displayName;
	ArrayList<String> tempFiles = new ArrayList<String>();
	int startOffset;
	int endOffset;

	// for MediaPlayer
	SurfaceView defSurfaceView;
	SurfaceHolder defSurfaceHolder;
	SurfaceView vlcSurfaceView;
	SurfaceHolder vlcSurfaceHolder;
	AbsMediaPlayer mAbsPlayer = null;
	/**
	 * From the "trimaudio" extra: 1 hides the video export button, and any other value hides the
	 * music export button.
	 */
	private int trimAudio = 0;
	ArrayList<String> srcUriList = null;
	/**
	 * Index into srcUriList of the clip that is shown and exported; it is 0 for a view intent.
	 */
	int m_currentIndex = -1;
	private ArrayList<String> nameList = null;
	/**
	 * startPlayback needs bPrepared to be true and bPlaying to be false.
	 */
	boolean bPrepared = false;
	boolean bPlaying = false;
	private boolean bSeekable = true;
	private int m_bufferPos = 0;
	/**
	 * These are in the same unit as duration, and -1 means unset; exportTrim reads an unset start
	 * as 0 and an unset end as duration.
	 */
	int trimStart = -1;
	int trimEnd = -1;
	boolean m_bAutoPlay = true;
	int dismiss = 0;
	private AudioService audioService = null;
	private int refreshInterval = 5000;
	/**
	 * Total clip length used to scale the range bar percents; while it is 0, setTrimRange gives 0
	 * for both ends.
	 */
	int duration = 0;
	String musicPath = null;
	String videoPath = null;
	String currentUri = null;
	String exportPath = null;
	private int rangeStart = 0;
	private int rangeEnd = 0;
	private int lastPosition = 0;
	/**
	 * Set once in initViews, so every export from one instance of this screen with the same source
	 * and type gets the same file name.
	 */
	String outputName = null;
	ProgressDialog exportDialog;

	/**
	 * Builds a cancelable horizontal bar dialog that is not indeterminate and has its progress
	 * preset to 100; the caller shows it.
	 */
	public static ProgressDialog createProgressDialog(Activity context,
			String message) {
		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog
				.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);// 设置ProgressDialog的样式，一般有两种：STYLE_SPINNER和STYLE_HORIZONTAL。
		progressDialog.setTitle("提示");// 设置标题
		progressDialog.setMessage(message);// 设置内容
		progressDialog.setIcon(android.R.drawable.ic_menu_upload);
		progressDialog.setIndeterminate(false);

		progressDialog.setProgress(100);
		progressDialog.setCancelable(true);
		return progressDialog;
	}

	private void applyMode(int mode) {
		switch (mode) {

		}
	}

	/**
	 * Matches only the exact runtime class name, so a subclass of DefMediaPlayer gives false; a
	 * null argument throws.
	 */
	static boolean isDefMediaPlayer(Object obj) {
		return (obj.getClass().getName()
				.compareTo(DefMediaPlayer.class.getName()) == 0)
				? true
				: false;
	}

	/**
	 * True only for an instance of exactly VlcMediaPlayer or VlcMediaPlayerv6.
	 */
	static boolean isVlcMediaPlayer(Object obj) {
		return (obj.getClass().getName()
				.compareTo(VlcMediaPlayer.class.getName()) == 0 || obj
						.getClass().getName()
						.compareTo(VlcMediaPlayerv6.class.getName()) == 0)
				? true
				: false;
	}

	/**
	 * Fills two quality rows from trim_option_dialog_message, which therefore needs at least two
	 * entries, and hides the third row. Each row's listener gets both check buttons and the
	 * dialog.
	 */
	final void showExportQualityDialog() {

		final String[] viewNumList = context.getResources().getStringArray(
				R.array.trim_option_dialog_message);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = inflater.inflate(R.layout.dialog_export_quality_new, null);

		final Dialog ad = new Dialog(context, R.style.Transparent);

		ad.setContentView(view);
		TextView tv_video_num_1 = (TextView) ad
				.findViewById(R.id.tv_export_quality_1);
		TextView tv_video_num_2 = (TextView) ad
				.findViewById(R.id.tv_export_quality_2);

		tv_video_num_1.setText(viewNumList[0]);
		tv_video_num_2.setText(viewNumList[1]);

		RelativeLayout rl_export_quality_1 = (RelativeLayout) ad
				.findViewById(R.id.rl_export_quality_1);
		RelativeLayout rl_export_quality_2 = (RelativeLayout) ad
				.findViewById(R.id.rl_export_quality_2);
		RelativeLayout rl_export_quality_3 = (RelativeLayout) ad
				.findViewById(R.id.rl_export_quality_3);
		rl_export_quality_3.setVisibility(View.GONE);

		final ImageButton iv_export_quality_1 = (ImageButton) ad
				.findViewById(R.id.iv_export_quality_1);
		final ImageButton iv_export_quality_2 = (ImageButton) ad
				.findViewById(R.id.iv_export_quality_2);

		// The first option starts out selected, so there is always a choice showing.
		iv_export_quality_1.setSelected(true);

		rl_export_quality_1.setOnClickListener(new TrimQualityFirstClickListener(
				this, iv_export_quality_1, iv_export_quality_2, ad));

		rl_export_quality_2.setOnClickListener(new TrimQualitySecondClickListener(
				this, iv_export_quality_1, iv_export_quality_2, ad));

		ad.show();
	}

	public void initViews() {

		// Reads the "name" and PATH_EXTRA extras, creates the temp and output directories when
		// they are missing, and binds the buttons and the seek bar.
		displayName = getIntent().getStringExtra("name");
		sourcePath = getIntent().getStringExtra(PATH_EXTRA);

		tempFiles.add(sourcePath);

		// For example, 5 March at 14:07 is formatted as "03051407".
		SimpleDateFormat df = new SimpleDateFormat("MMddHHmm");
		String dateStr = df.format(new Date());
		outputName = dateStr;

		// Created once here and reused by every call to exportTrim.
		exportDialog = createProgressDialog(this, "正在剪切...");
		tempDir = new File(Config.getTempDirPath(3));
		if (!tempDir.exists()) {
			tempDir.mkdirs();
		}

		outputDir = new File(Config.getOutputDirPath(3));

		if (!outputDir.exists()) {
			outputDir.mkdirs();
		}

		// 返回
		mBtBack = (Button) this.findViewById(R.id.bt_back);

		titleTextView = (TextView) this.findViewById(R.id.textViewTitle);

		// 实例化监听器
		View.OnClickListener listener = new TrimBackClickListener(this);

		// 绑定监听器
		mBtBack.setOnClickListener(listener);
		// The back button and the title share one listener, so a tap on either does the same
		// thing.
		titleTextView.setOnClickListener(listener);

		btMusicExport = (Button) findViewById(R.id.btn_music_export);
		btMusicExport.setOnClickListener(new TrimMusicExportClickListener(this));

		btVideoExport = (Button) findViewById(R.id.btn_video_export);
		btVideoExport.setOnClickListener(new TrimVideoExportClickListener(this));
		positionText = (TextView) findViewById(R.id.tx_bar_1);
		durationText = (TextView) findViewById(R.id.tx_bar_2);

		seekBar = (SeekBar) findViewById(R.id.SeekBar01);
		seekBar.setProgress(0);
		seekBar.setOnSeekBarChangeListener(new TrimSeekBarChangeListener(this));

		playButton = (Button) findViewById(R.id.img_video);
		playButton.setOnClickListener(new TrimPlayClickListener(this));

	}

	protected void updateSurfaceVisibility(String Url, boolean force) {
		boolean biggest = true;

		// check extension name
		int dotPos = Url.lastIndexOf('.');
		if (dotPos != -1) {
			String extName = Url.substring(dotPos).toLowerCase();
			if (extName.compareTo(".flv") == 0 || // FLV
					extName.compareTo(".hlv") == 0 || // HLV
					extName.compareTo(".m3u8") == 0 || // M3U8
					extName.compareTo(".mkv") == 0 || // MKV
					extName.compareTo(".rm") == 0 || // RM
					extName.compareTo(".rmvb") == 0) { // RMVB
				biggest = false;
			}
		}

		if (force) {
			biggest = false;
		}

		defSurfaceView.setVisibility(biggest ? View.VISIBLE : View.GONE);
		vlcSurfaceView.setVisibility(biggest ? View.GONE : View.VISIBLE);
	}

	/**
	 * Fits the surface to a target ratio inside the screen. For example, with a 1080x1920 screen
	 * and mode 4 (16:9), 1080/1920 = 0.5625 is not greater than 1.78, so dh = 1080*9/16 = 607
	 * after integer truncation.
	 */
	protected void resizeVideoView(AbsMediaPlayer absPlayer, SurfaceView sfv,
			int ASPECT_RATIO_MODE) {
		int mVideoWidth = absPlayer.getVideoWidth();
		int mVideoHeight = absPlayer.getVideoHeight();
		// When the video size is not known yet, the layout is left as it is.
		if (mVideoWidth <= 0 || mVideoHeight <= 0) {
			return;
		}
		sfv.getHolder().setFixedSize(mVideoWidth, mVideoHeight);

		final int SCREEN_WIDTH = getWindowManager().getDefaultDisplay()
				.getWidth();
		final int SCREEN_HEIGHT = getWindowManager().getDefaultDisplay()
				.getHeight();

		// Get the width of the visible (display) area
		int dw = SCREEN_WIDTH;

		// Get the height of the visible (display) area
		int dh = SCREEN_HEIGHT;

		// Ratio the display area is fitted to; -1 keeps the area as it is
		int wFactor = 16;
		int hFactor = 10;

		switch (ASPECT_RATIO_MODE) {
			case 0 : // Default
				wFactor = mVideoWidth;
				hFactor = mVideoHeight;
				break;
			case 1 : // Fill screen
				wFactor = -1;
				hFactor = -1;
				break;
			case 2 : // Original size
				wFactor = -1;
				hFactor = -1;
				dw = mVideoWidth;
				dh = mVideoHeight;
				break;
			case 3 : // 4:3
				wFactor = 4;
				hFactor = 3;
				break;
			case 4 : // 16:9
				wFactor = 16;
				hFactor = 9;
				break;
			case 5 : // 16:10
				wFactor = 16;
				hFactor = 10;
				break;
			default : // Fill screen
				wFactor = -1;
				hFactor = -1;
				break;
		}

		// The -1 modes skip the fitting: fill screen keeps the display size, and original size
		// keeps the video size.
		if (wFactor > 0 && hFactor > 0) {
			if ((double) dw / dh > (double) wFactor / hFactor) {
				dw = dh * wFactor / hFactor;
			} else {
				dh = dw * hFactor / wFactor;
			}
		}

		// Set the size
		ViewGroup.LayoutParams lp = sfv.getLayoutParams();
		// The height is capped at the view's current laid-out height, while the width is not
		// capped.
		int hParent = sfv.getBottom() - sfv.getTop();
		lp.height = (hParent < dh) ? hParent : dh;
		lp.width = dw;
		sfv.setLayoutParams(lp);
		sfv.invalidate();

	}

	/**
	 * The timer is always stopped, but the player is released and cleared only when its kind
	 * matches the argument. mAbsPlayer must not be null.
	 */
	protected void destroyMediaPlayer(boolean isDefMediaPlayer) {
		Logger.log("TEST", "$$$ destroyMediaPlayer");
		mAbsPlayer.setTimerStop(true);
		if (isDefMediaPlayer == isDefMediaPlayer(mAbsPlayer)) {
			mAbsPlayer.setDisplay(null);
			mAbsPlayer.release();
			mAbsPlayer = null;
		}
	}

	/**
	 * All seven listeners are registered before reset, setDataSource and prepareAsync, so the
	 * prepared event is reported through onPrepared.
	 */
	protected void createPlayer(boolean isDefMediaPlayer, String url,
			SurfaceHolder surfaceHolder) {
		mAbsPlayer = AbsMediaPlayer.getMediaPlayer(isDefMediaPlayer);
		mAbsPlayer.setOnBufferingUpdateListener(this);
		mAbsPlayer.setOnCompletionListener(this);
		mAbsPlayer.setOnErrorListener(this);
		mAbsPlayer.setOnInfoListener(this);
		mAbsPlayer.setOnPreparedListener(this);
		mAbsPlayer.setOnProgressUpdateListener(this);
		mAbsPlayer.setOnVideoSizeChangedListener(this);
		mAbsPlayer.reset();
		mAbsPlayer.setDisplay(surfaceHolder);
		mAbsPlayer.setDataSource(url);
		mAbsPlayer.prepareAsync();
		mAbsPlayer.setFrameGrabMode(0);
	}

	/**
	 * Each holder gets its own callback object. Both surfaces pass touches to onTouch, which
	 * returns false, so the touches are not consumed.
	 */
	protected void initSurfaces() {
		vlcSurfaceView = (SurfaceView) findViewById(R.id.player_surface_vlc);
		vlcSurfaceHolder = vlcSurfaceView.getHolder();
		vlcSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
		vlcSurfaceHolder.addCallback(new TrimVlcSurfaceCallback(this));
		vlcSurfaceView.setOnTouchListener(this);

		defSurfaceView = (SurfaceView) findViewById(R.id.player_surface_def);
		defSurfaceView.setOnTouchListener(this);

		defSurfaceHolder = defSurfaceView.getHolder();
		defSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		defSurfaceHolder.addCallback(new TrimDefSurfaceCallback(this));

	}

	protected void readIntentExtras() {
		Intent it = this.getIntent();
		String URL = "";
		String action = it.getAction();
		trimAudio = it.getIntExtra("trimaudio", 0);

		// A view intent becomes a one-item list at index 0; otherwise the list, names and index
		// come from the "playlist", "namelist" and "selected" extras.
		if (action != null && action.equals(Intent.ACTION_VIEW)) {
			URL = it.getDataString();
			m_currentIndex = 0;
			srcUriList = new ArrayList<String>();
			srcUriList.add(URL);
		} else {
			m_currentIndex = it.getIntExtra("selected", 0);
			srcUriList = it.getStringArrayListExtra("playlist");
			nameList = it.getStringArrayListExtra("namelist");
		}

		if (srcUriList == null || srcUriList.size() == 0) {
			// finish does not end onCreate, which is why onCreate checks the list again before
			// using it.
			finish();
		}
	}

	protected void initHandler() {
		mHandler = new TrimHandler(this);
	}

	protected void startPlayback() {
		// Does nothing unless a player exists, is prepared and is not already playing.
		if (!bPlaying && bPrepared && mAbsPlayer != null) {
			mAbsPlayer.start();
			bPlaying = true;

			playButton
					.setBackgroundResource(R.drawable.btn_preview_pause_select);

		}
	}

	/** Pauses at the trim start and shows the play icon. */
	void stopPlayback() {
		if (mAbsPlayer != null) {
			mAbsPlayer.pause();
			// Seeking back to the trim start, or 0 when it is unset, makes the next play begin
			// inside the range. The flag and the icon are reset even when there is no player.
			mAbsPlayer.seekTo(trimStart < 0 ? 0 : trimStart);
		}
		bPlaying = false;
		playButton.setBackgroundResource(R.drawable.btn_preview_play_select);
	}

	/** The range bar's percents as times of the clip, shown in the trim labels. */
	void setTrimRange(Number min, Number max) {
		// For example, with duration 60000, min 25 and max 50 give trimStart 15000 and trimEnd
		// 30000.
		trimStart = (int) (duration * min.doubleValue() / 100);
		trimEnd = (int) (duration * max.doubleValue() / 100);
		trimStartText.setText(SystemUtility.getTimeString(trimStart));
		trimEndText.setText(SystemUtility.getTimeString(trimEnd));
	}

	/**
	 * Writes the trim range of the clip through VideoMuxer into outputDir as
	 * name_MMddHHmm.mp4, or .m4a for the audio, on a worker thread; then shows where it went.
	 */
	void exportTrim(final boolean audio) {
		// Playback is stopped first so the preview is paused before the dialog covers it.
		stopPlayback();
		String uri = srcUriList.get(m_currentIndex);
		final String src = uri.startsWith("file://") ? Uri.parse(uri).getPath() : uri;
		final String dst = new File(outputDir, AppUtil.getFileName(src) + "_" + outputName
				+ (audio ? ".m4a" : ".mp4")).getPath();
		final int start = trimStart < 0 ? 0 : trimStart;
		final int end = trimEnd < 0 ? duration : trimEnd;
		exportDialog.show();
		new Thread() {
			@Override
			public void run() {
				// This runs on the worker thread, and the result is handed to the UI thread
				// through handler so the dialog and toasts are touched there.
				final boolean ok = VideoMuxer.trim(src, dst, start, end);
				handler.post(new Runnable() {
					@Override
					public void run() {
						exportDialog.dismiss();
						if (!ok) {
							ToastUtil.show(R.string.trim_export_fail, -1, 1);
							return;
						}
						// The path fields change only on success; a failure leaves the earlier
						// values in place.
						fileReady = true;
						exportPath = dst;
						if (audio) {
							musicPath = dst;
						} else {
							videoPath = dst;
							// MainActivity.videoAdded is set only by a video export.
							MainActivity.videoAdded = true;
						}
						ToastUtil.show(getResources().getString(R.string.share_info2) + dst, -1, 5000);
					}
				});
			}
		}.start();
	}

	/**
	 * This must run before any range change reaches setTrimRange, because it sets trimStartText
	 * and trimEndText; onCreate calls it first.
	 */
	public void initRangeBar() {

		trimStartText = (TextView) findViewById(R.id.tx_trim_1);
		trimEndText = (TextView) findViewById(R.id.tx_trim_2);

		rangeSeekBar = (TrimRangeSeekBar) findViewById(R.id.betweens);
		rangeSeekBar
				.setOnRangeSeekBarChangeListener(new TrimRangeChangeListener(this));

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.trim_activity);

		this.context = this;

		handler = new Handler();

		initRangeBar();
		initViews();
		initHandler();
		// readIntentExtras has to come after initViews, because the button hiding below uses both
		// the buttons and trimAudio.
		readIntentExtras();
		if (trimAudio == 1) {
			btVideoExport.setVisibility(View.GONE);
		} else {
			btMusicExport.setVisibility(View.GONE);
		}
		initSurfaces();
		// the activity is already finishing when there is nothing to play
		if (srcUriList == null || srcUriList.size() == 0) {
			return;
		}
		// An index from the "selected" extra that is outside the list throws here.
		String uri = srcUriList.get(m_currentIndex);
		Logger.log("cxs", "uri=" + uri);
		updateSurfaceVisibility(uri, false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		// The player is paused but not released, so it can be resumed later.
		if (mAbsPlayer != null)
			mAbsPlayer.pause();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// The result is only logged; no field is changed.
		if (resultCode == Activity.RESULT_OK
				&& AUDIO_EDITOR_INTENT_REQUEST_CODE == requestCode
				&& data != null) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				Logger.log("cxs", "musicPath=" + bundle.getString("path")
						+ "---startTimeString=" + bundle.getString("starttime")
						+ "---endTimeString=" + bundle.getString("endtime"));
			}
		}
	}

	@Override
	public void onVideoSizeChangedListener(AbsMediaPlayer mp, int width,
			int height) {
		// This and the other player callbacks copy their arguments and the player into a Message
		// with its own what code and leave all handling to mHandler.
		Message msg = new Message();
		msg.obj = mp;
		msg.what = 16391;
		msg.arg1 = width;
		msg.arg2 = height;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onProgressUpdate(AbsMediaPlayer mp, int progress, int duration) {
		Message msg = new Message();
		msg.obj = mp;
		msg.what = 16390;
		msg.arg1 = progress;
		msg.arg2 = duration;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onPrepared(AbsMediaPlayer mp) {
		Message msg = new Message();
		msg.obj = mp;
		msg.what = 16389;
		mHandler.sendMessage(msg);
	}

	@Override
	public boolean onInfo(AbsMediaPlayer mp, int what, int extra) {
		Message msg = new Message();
		msg.obj = mp;
		msg.what = 16388;
		msg.arg1 = what;
		msg.arg2 = extra;
		mHandler.sendMessage(msg);
		// Returns true to report the event as handled; onError does the same.
		return true;
	}

	@Override
	public boolean onError(AbsMediaPlayer mp, int what, int extra) {
		Message msg = new Message();
		msg.obj = mp;
		msg.what = 16387;
		msg.arg1 = what;
		msg.arg2 = extra;
		mHandler.sendMessage(msg);
		return true;
	}

	@Override
	public void onCompletion(AbsMediaPlayer mp) {
		Message msg = new Message();
		msg.obj = mp;
		msg.what = 16386;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {

		return false;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onBufferingUpdate(AbsMediaPlayer mp, int percent) {
		Message msg = new Message();
		msg.obj = mp;
		msg.what = 16385;
		msg.arg1 = percent;
		mHandler.sendMessage(msg);

	}
}
