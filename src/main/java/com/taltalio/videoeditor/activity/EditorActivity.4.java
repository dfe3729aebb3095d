package com.taltalio.videoeditor.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.TimelineManager;
import com.taltalio.videoeditor.core.Config;
import com.taltalio.videoeditor.core.ExportResultSaver;
import com.taltalio.videoeditor.emoji.EmojiListener;
import com.taltalio.videoeditor.tool.EditorPrefs;
import com.taltalio.videoeditor.tool.FreePuzzleView;
import com.taltalio.videoeditor.tool.Logger;
import com.taltalio.videoeditor.tool.RecordSeekbar;
import com.taltalio.videoeditor.tool.ToastUtil;
import com.taltalio.videoeditor.util.FileUtils;
import com.taltalio.videoeditor.util.StringUtils;
import com.taltalio.videoeditor.util.UriUtils;
import hl.productor.fxlib.FxConfig;
import hl.productor.fxlib.MediaPin;
import hl.productor.render.VideoRenderView;

import hl.productor.fxlib.VideoEncoder;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import org.stagex.danmaku.player.AbsMediaPlayer;
import org.stagex.danmaku.player.VideoMuxer;
import org.xvideo.videoeditor.database.FxStickerEntity;
import org.xvideo.videoeditor.database.MediaClip;
import org.xvideo.videoeditor.database.MediaDatabase;
import org.xvideo.videoeditor.database.TextEntity;

public class EditorActivity extends Activity implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener, EmojiListener,
AbsMediaPlayer.OnBufferingUpdateListener, AbsMediaPlayer.OnCompletionListener, AbsMediaPlayer.OnErrorListener,
AbsMediaPlayer.OnImageSizeChangedListener, AbsMediaPlayer.OnInfoListener,
AbsMediaPlayer.OnOutOfMemoryErrorListener, AbsMediaPlayer.OnPreparedListener,
AbsMediaPlayer.OnProgressUpdateListener, AbsMediaPlayer.OnVideoSizeChangedListener{

	public static int editorMode;
	public static Context appContext;

	//--------------------------------------------
	VideoRenderView glView = null;

	MediaDatabase mediaDatabase = null;
	//目前选中剪辑位置
	MediaClip currentClip = null;

	/**
	 * Camera captures go under Temp and picked stickers under UserSticker, both below
	 * Config.getRootDir().
	 */
	private String tempDir = Config.getRootDir() + File.separator + "Temp" + File.separator;
	
	private String stickerDir = Config.getRootDir() + File.separator + "UserSticker" + File.separator;

	private String draftPath;
	private File tempFile;
	private File stickerFile;
	private Uri cameraImageUri;
	private Uri pendingStickerUri;

	AudioService audioService = null;
	private ServiceConnection serviceConnection;

	float clipStartSeconds;
	float clipStartOffset;

	int exportMode;
	private int playbackDelay = 5000;
	boolean isPlaying;

	float glY;
	int centerX;
	int centerY;

	private float glRatio;

	Handler messageHandler;

	public static int glHeight = 0;

	float glOriginY;

	public static float glViewTop = 0f;
	public static float glViewBottom = 0f;

	/**
	 * Half the vertical shrink of the view; text and sticker entities copy it into change_y.
	 */
	public static float glViewHeightChange = 0f;//edior修改后的Y偏移值
	public static float glViewWidthChange = 0f;

	public static String[] outputThemeNames={
		"OUTPUT_THEME_NONE",
		"OUTPUT_THEME_FADE",
		"OUTPUT_THEME_SHUFFLE",
		"OUTPUT_THEME_SUNSHINE",
		"OUTPUT_THEME_NIGHT",
		"OUTPUT_THEME_TIMEFLY"
	};

	public static int baseSize = 0; 
	FreePuzzleView puzzleView;

	private LinearLayout seekBarLayout;

	PopupWindow selectClipsPopup;
	TextView titleText;
	RecordSeekbar recordSeekbar;

	private RelativeLayout glContainer;
	private RelativeLayout exportGlContainer;//for export dialog

	TimelineManager glRenderer;

	int glHeightOrigin;
	private LinearLayout imageOptionsLayout;
	private ImageView imageOptionsIcon;

	int glViewMode;
	int glWidthOrigin;//完整的原始母板宽度
	float glViewOffsetX;

	public static boolean isPreviewing = false;

	boolean isExporting;
	Dialog activeDialog;
	SeekBar exportProgressBar;
	TextView exportProgressText;
	boolean isExportStopped;

	boolean isFxReapplying;
	boolean isFxDirty;

	public static boolean isSaving = false;

	private String backgroundColor = "transparent";

	final void stopExporting() {
		if(isExporting){
			// Mode 1 aborts the muxer and mode 0 the encoder; any other mode aborts nothing but is
			// still marked stopped.
			if(1 == exportMode){
				VideoMuxer.nativeAbortTranscodingRunningInfo();  
			}else if(exportMode == 0){
				Logger.debug("JNIMsg", "VideoEncoder.AbortEncode called");
				VideoEncoder.AbortEncode();
			}
			isExportStopped = true;
			
			com.umeng.a.g.a(appContext,"OUTPUT_STOP_EXPORTING");
		}else{
			ToastUtil.show(appContext.getResources().getString(R.string.stop_exporting_video_tip), -1, 1);
			new TemporaryLockThread(EditorActivity.this).start();
		}
	}
	
	/**
	 * Nothing is shown when no clip is selected. Only the first two quality rows are used and the
	 * third is hidden.
	 */
	final void showExportQualityDialog() {
		if(currentClip != null){
			String[] exportItemArray = new String[2];
			exportItemArray[0] = getResources().getString(R.string.export_mode_fast);
			exportItemArray[1] = getResources().getString(R.string.export_mode_hd);

			final LayoutInflater inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.dialog_export_quality_title, null);

			final Dialog dialog = new Dialog(appContext,R.style.Transparent);
			dialog.setContentView(layout);

			TextView tv_export_quality_1 = (TextView)dialog.findViewById(R.id.tv_export_quality_1);
			TextView tv_export_quality_2 = (TextView)dialog.findViewById(R.id.tv_export_quality_2);
			tv_export_quality_1.setText(exportItemArray[0]);
			tv_export_quality_2.setText(exportItemArray[1]);

			RelativeLayout rl_export_quality_1 = (RelativeLayout)dialog.findViewById(R.id.rl_export_quality_1);
			RelativeLayout rl_export_quality_2 = (RelativeLayout)dialog.findViewById(R.id.rl_export_quality_2);
			RelativeLayout rl_export_quality_3 = (RelativeLayout)dialog.findViewById(R.id.rl_export_quality_3);

			ImageButton iv_export_quality_1 = (ImageButton)dialog.findViewById(R.id.iv_export_quality_1);
			ImageButton iv_export_quality_2 = (ImageButton)dialog.findViewById(R.id.iv_export_quality_2);

			rl_export_quality_3.setVisibility(View.GONE);

			int exportQualityMode = EditorPrefs.getExportQualityMode(this);
			// A saved mode other than 0 or 1 leaves neither option marked.
			switch (exportQualityMode) {
			case 0:
				iv_export_quality_1.setSelected(true);
				break;
			case 1:
				iv_export_quality_2.setSelected(true);
				break;
			default:
				break;
			}

			ExportCompressClickListener  compressListener= new ExportCompressClickListener(this, dialog);
			ExportKeepClickListener      keepListener = new ExportKeepClickListener(this, dialog);

			iv_export_quality_1.setOnClickListener(compressListener);
			rl_export_quality_1.setOnClickListener(compressListener);
			rl_export_quality_2.setOnClickListener(keepListener);
			iv_export_quality_2.setOnClickListener(keepListener);
			dialog.show();
		}
	}
	
	private boolean isExportDialogShowing() {
		boolean ret = false;
		// Counts as showing only when preview inside the export dialog is enabled and the dialog
		// is on screen.
		if(FxConfig.previewInExportDialog)
		{
			if(activeDialog != null && activeDialog.isShowing()){
				ret = true;
				return ret;
			}
		}

		return ret;	
	}

	final void changeGlViewSizeDynamic()  {
		
		// Returning here also skips renderer creation, so glRenderer keeps whatever it held
		// before.
		if (FxConfig.disableDynamicResize) {
			return;
		}

		MediaPin.reset();

		int newMode = calculateOutputSize(isExportDialogShowing());

		boolean hasTextOrSticker = false;
		if (glRenderer != null) {

			if (!glRenderer.hasTextItems()) {
				hasTextOrSticker = glRenderer.hasStickerItems();
			}
			else {
				hasTextOrSticker = true;
			}
		}

		// The view is rebuilt when the size mode changed, or always while the export dialog is
		// showing.
		if (isExportDialogShowing() || (glViewMode != newMode))
		{
			if (glView != null) {
				onPlaybackStopped();
				glContainer.removeView(glView);
				glView = null;
			}

			Logger.debug("ClearVideoPath", "EditorActivity.changeGlViewSizeDynamic");		
			
			ExportResultSaver.clearVideoPath();

			glRenderer = null;

			glView = new VideoRenderView(this, messageHandler);
			
			//宽高取8的倍数
			baseSize=baseSize-baseSize%8;
			// Rounded down to a multiple of 8, so 1085 becomes 1080 and 722 becomes 720; the size
			// passed to ExportResultSaver is this rounded value.
			glHeight=glHeight-glHeight%8;

			Logger.debug("EditorActivity" , "changeGlViewSizeDynamic myViewWidth2:"+baseSize+" myViewHeight2:"+glHeight);
			android.widget.RelativeLayout.LayoutParams videoParams = new android.widget.RelativeLayout.LayoutParams(baseSize, glHeight);
			glView.setLayoutParams(videoParams);

			ExportResultSaver.setOutputSize(baseSize,glHeight);
			glView.setVisibility(View.VISIBLE);
			if (FxConfig.previewInExportDialog) {
				if (null == activeDialog || false == activeDialog.isShowing()) {
					glContainer.removeAllViews();
					glContainer.addView(glView);
				}
			}
			else {
				glContainer.removeAllViews();
				glContainer.addView(glView);
			}
			glViewMode = newMode;
		}
		else {
			// glRenderer is cleared on both branches, so the block at the end of this method
			// always builds a fresh TimelineManager on the current glView.
			glRenderer = null;
		}

		if (FxConfig.previewInExportDialog)
		{
			// A view can have only one parent, so both containers are emptied before glView is
			// added to the export dialog's container; adding it while still attached to
			// glContainer would throw.
			exportGlContainer.removeAllViews();
			if (activeDialog != null && activeDialog.isShowing())
			{
				glContainer.removeAllViews();
				exportGlContainer.addView(glView);
				exportGlContainer.setVisibility(View.VISIBLE);
			}
			else {
				exportGlContainer.setVisibility(View.INVISIBLE);
			}
		}

		Logger.debug("OpenGL" , "changeGlViewSizeDynamic width:"+baseSize+" height:"+glHeight);
		float oldYChange = glViewHeightChange;
		float oldXChange = glViewWidthChange;
		// Before the first layout pass getWidth() and getHeight() return 0, so the requested size
		// is used instead.
		if(glView.getWidth()!=0){
			centerX = glView.getWidth();
		}else{
			centerX = baseSize;
		}

		if(glView.getHeight()!=0){
			centerY = glView.getHeight();
		}else{
			centerY = glHeight;
		}

		// Half the shrink from the original frame, which centres the smaller view: glWidthOrigin
		// 720 and centerX 640 give an offset of 40 on each side.
		glViewWidthChange = (glWidthOrigin-centerX)/2.0f;
		glViewHeightChange = (glHeightOrigin-centerY)/2.0f;

		// Screen band the picture occupies, from glOriginY plus the vertical offset down by the
		// view height: 100 + 40 and 560 give 140 to 700.
		glViewTop = glViewHeightChange+glOriginY;
		glViewBottom = glViewTop+centerY;
		Logger.debug("EditorActivity","changeGlViewSizeDynamic oldGlViewWidthChange:"+oldXChange+" glViewWidthChange:"+glViewWidthChange
				+" oldGlViewHeightChange:"+oldYChange+" glViewHeightChange:"+glViewHeightChange
				+" glOriginY:"+glOriginY+" glViewTop:"+glViewTop+" glViewTop:"+glViewBottom);
		if (hasTextOrSticker) {
			//画面偏移变化后修正文字和贴图的位置
			float mulWChange = 1.0f;

			boolean isAdjust = false;
			// When both old offsets are 0 there is no earlier layout to correct from, so text and
			// stickers are left where they are.
			if(oldXChange == 0 && oldYChange == 0){

			}else{
				if(oldXChange != glViewWidthChange){
					isAdjust = true;
				}
			}

			float oldmyViewWidth2 = 0f;
			glViewOffsetX = 0;
			if(isAdjust){

				// Offset shrinking from 40 to 20 gives glViewOffsetX -20; growing from 20 to 40
				// gives +20, the reverse of the change.
				if(glViewWidthChange<oldXChange)
				{
					oldmyViewWidth2 = centerX-oldXChange*2.0f;
					mulWChange = oldmyViewWidth2/centerX;
					glViewOffsetX = glViewWidthChange-oldXChange;
				}else if(glViewWidthChange>oldXChange){
					oldmyViewWidth2 = centerX+glViewWidthChange*2.0f;
					mulWChange = oldmyViewWidth2/centerX;
					glViewOffsetX = -glViewWidthChange+oldXChange;
				}
				Logger.debug("EditorActivity","changeGlViewSizeDynamic mulWChange:"+mulWChange + " oldmyViewWidth2:"+oldmyViewWidth2 + " glViewWidth:"+centerX);
			}

			boolean isAdjustY = false;

			// The vertical check only runs when the width did not change and an earlier vertical
			// offset exists.
			if((isAdjust==true) || (oldYChange == 0)){

			}else{
				if(oldYChange != glViewHeightChange){
					isAdjustY = true;
				}
			}

			// Every text and sticker in every clip gets the new offsets, not just those of the
			// current clip; a null clip array skips the update.
			if(isAdjust || isAdjustY)
			{
				ArrayList<MediaClip> clipArray = mediaDatabase.getClipArray();

				if(clipArray != null)
				{
					for (MediaClip clip : clipArray) {
						ArrayList<TextEntity> textlistitem = clip.getTextList();
						for (TextEntity textEntity : textlistitem) {
							textEntity.change_x = glViewWidthChange;
							textEntity.change_y = glViewHeightChange;
						}

						ArrayList<FxStickerEntity> stickerList = clip.getStickerList();
						for (FxStickerEntity textEntity : stickerList) {
							textEntity.change_x = glViewWidthChange;
							textEntity.change_y = glViewHeightChange;
						}
					}
				}
			}
		}

		if (null == glRenderer) {
			glRenderer = new TimelineManager(this, glView, messageHandler);
			glRenderer.setMediaDatabase(mediaDatabase);
			Logger.debug("FX_STATE_PLAY_RESET_MEDIABASE",
					"changeGlViewSizeDynamic");
			// Message 8 is posted only after the new renderer has its media database.
			Message msg = new Message();
			msg.what = 8;
			messageHandler.sendMessage(msg);
		}
	}

	final void changeGlViewAlwaysVertical()  {

		Logger.debug("ClearVideoPath", "EditorActivity.changeGlViewAlwaysVertical");		

		MediaPin.reset();
		Logger.debug("EditorActivity" , "changeGlViewAlwaysVertical myViewWidth:"+baseSize+" myViewHeight:"+glHeight);
		
		// Same multiple-of-8 rounding as the dynamic path, applied to the existing glView, which
		// must already exist.
		baseSize=baseSize-baseSize%8;
		glHeight=glHeight-glHeight%8;

		Logger.debug("EditorActivity" , "changeGlViewAlwaysVertical myViewWidth2:"+baseSize+" myViewHeight2:"+glHeight);
		android.widget.RelativeLayout.LayoutParams videoParams = new android.widget.RelativeLayout.LayoutParams(baseSize, glHeight);
		glView.setLayoutParams(videoParams);
		
		ExportResultSaver.setOutputSize(baseSize,glHeight);
		glViewWidthChange = (glWidthOrigin-baseSize)/2.0f;
		glViewHeightChange = (glHeightOrigin-glHeight)/2.0f;

		glViewTop = glViewHeightChange+glOriginY;
		glViewBottom = glViewTop+glHeight;
		Logger.debug("EditorActivity","onWindowFocusChanged glViewWidthChange:"+glViewWidthChange+" glViewHeightChange:"+glViewHeightChange
				+" glViewTop:"+glViewTop+" glViewBottom:"+glViewBottom+" glOriginY:"+glOriginY);
        // An existing glRenderer is kept, so refreshEngine runs only when a new one is created.
        if (null == glRenderer) {
    		glRenderer = new TimelineManager(this, glView, messageHandler);
    		glRenderer.setMediaDatabase(mediaDatabase);
            glRenderer.refreshEngine(true, 0);
    	}
	}
	
	private void showSelectClipsPopup(){
		// 一个自定义的布局，作为显示的内容 
		LinearLayout contentView = (LinearLayout) LayoutInflater.from(appContext).inflate(R.layout.popup_select_clips_editor, null);   

		RelativeLayout paintClips  = (RelativeLayout)contentView.findViewById(R.id.rl_paint_clips_editor);
		RelativeLayout selectClips = (RelativeLayout)contentView.findViewById(R.id.rl_select_clips_editor);

		int menuWidth = getResources().getDimensionPixelSize(R.dimen.select_clips_popup_width);
		int menuHeight = ActionBar.LayoutParams.WRAP_CONTENT; 
		
		selectClipsPopup = new PopupWindow(contentView,menuWidth,menuHeight, true);
		selectClipsPopup.setAnimationStyle(R.style.select_clips_menu_animation);
		selectClipsPopup.setFocusable(true);
		selectClipsPopup.setTouchable(true);
		selectClipsPopup.setOutsideTouchable(true);
		selectClipsPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// 设置背景透明 
		SelectClipsClickListener selectClipsClickListener = new SelectClipsClickListener(this);
		paintClips.setOnClickListener(selectClipsClickListener);
		selectClips.setOnClickListener(selectClipsClickListener);
	}

	final void showVoiceSetDialog(){
		final LayoutInflater inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_voiceset, null);  

		final Dialog dialog = new Dialog(appContext,R.style.Transparent);
		dialog.setContentView(layout);
		setDialogDim(dialog,0.7f);
		final TextView voiceset2=(TextView) dialog.findViewById(R.id.tx_voice_musicset1);
		final TextView voiceset3=(TextView) dialog.findViewById(R.id.tx_voice_musicset2);

		SeekBar voiceseekbar=(SeekBar) dialog.findViewById(R.id.voice_seekbar);	   
		voiceseekbar.setMax(100);

		// With no clip selected the database-wide values are already percentages. Per-clip volumes
		// are fractions scaled by 100 and truncated, so 0.755 shows 75%.
		if(currentClip==null)
		{
			voiceset2.setText(mediaDatabase.voiceset_video+"%");
			voiceset3.setText(mediaDatabase.voiceset_voice+"%");
			voiceseekbar.setProgress(mediaDatabase.voiceset_video);
		}else{
			int videoVolume = (int)(currentClip.f_video*100);
			voiceset2.setText(videoVolume+"%");
			voiceset3.setText((int)(currentClip.f_voice*100)+"%");
			voiceseekbar.setProgress(videoVolume);
		}

		voiceseekbar.setOnSeekBarChangeListener(new VoiceSeekBarChangeListener(EditorActivity.this,voiceseekbar,voiceset2,voiceset3));

		ImageButton okButton = (ImageButton)dialog.findViewById(R.id.bt_dialog_ok);
		okButton.setOnClickListener(new VoiceOkClickListener(EditorActivity.this,voiceseekbar,dialog));
		ImageButton cancelButton = (ImageButton)dialog.findViewById(R.id.bt_dialog_cancel);
		VoiceCancelClickListener voiceCancelClickListener = new VoiceCancelClickListener(EditorActivity.this,dialog);
		cancelButton.setOnClickListener(voiceCancelClickListener);

		dialog.show();
	}

	final void showExportDialog(){
		// A second call while the dialog is showing keeps the existing dialog and its progress
		// views.
		if(activeDialog == null || !activeDialog.isShowing()){
			View layout = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_export, null);
			activeDialog = null;
			activeDialog = new Dialog(this,R.style.Transparent);
			activeDialog.setContentView(layout);
			setDialogDim(activeDialog,0.7f);
			exportProgressBar = (SeekBar)layout.findViewById(R.id.progressBar1);
			exportProgressBar.setClickable(false);
			exportProgressBar.setEnabled(false);
			exportProgressBar.setFocusableInTouchMode(false);
			exportProgressText = (TextView)layout.findViewById(R.id.textView1);
			exportProgressBar.setMax(100);
			exportProgressBar.setProgress(0);
			Button stopButton = (Button)layout.findViewById(R.id.bt_export_stop);
			stopButton.setOnClickListener(new ExportStopClickListener(this));
			activeDialog.setOnKeyListener(new ExportDialogKeyListener(this));
			// Back is not allowed to cancel the dialog; key presses go to ExportDialogKeyListener.
			activeDialog.setCancelable(false);
			activeDialog.show();
		}
	}

	private void startCameraCapture(){
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				createCameraImageUri());
		// Request code 21 marks a camera capture and 22 a gallery pick when results come back.
		startActivityForResult(intent, 21);
	}

	/**
	 * Every capture writes to the same temp.png, overwriting the previous one. Both URIs point to
	 * it. Returns null after a toast when external storage is not mounted.
	 */
	private Uri createCameraImageUri(){
		Uri uri = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File tempFile = new File(tempDir);
			if(!tempFile.exists()){
				tempFile.mkdirs();
			}

			draftPath = tempDir + "temp.png";
			this.tempFile = new File(draftPath);
			uri = Uri.fromFile(this.tempFile);
			pendingStickerUri = uri;
			cameraImageUri = uri;
		} else {
			ToastUtil.show(getResources().getString(R.string.unvailable_sd), -1, 1);
		}
		return uri;
	}

	private void pickImageFromGallery(){
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);     
		intent.addCategory(Intent.CATEGORY_OPENABLE);     
		intent.setType("image/*");   
		// The chooser title is fixed text rather than a string resource.
		startActivityForResult(Intent.createChooser(intent, "选择图片"),22);
	}

	/**
	 * Builds a unique-per-second file name in the sticker folder: "sticker" plus a yyyyMMddHHmmss
	 * stamp plus the source extension, falling back to png. Two picks within the same second get
	 * the same name.
	 */
	private Uri createStickerUri(Uri data){
		Uri uri = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File tempFile = new File(stickerDir);
			if(!tempFile.exists()){
				tempFile.mkdirs();
			}

			DateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
			String timeStamp = format.format(new Date());
			String pickPath = UriUtils.getFilePath(data);
			// A direct path lookup that comes back empty falls back to a content resolver query.
			if(StringUtils.isEmpty(pickPath)){
				pickPath = UriUtils.queryFilePath(this ,  data);
			}
			String photoFormat = FileUtils.getExtension(pickPath);
			if(StringUtils.isEmpty(photoFormat)){
				photoFormat = "png";
			}
			backgroundColor = "sticker" + timeStamp  + "." + photoFormat;

			// backgroundColor is reused to hold the full sticker path.
			backgroundColor = stickerDir + backgroundColor;
			stickerFile = new File(backgroundColor);
			uri = Uri.fromFile(stickerFile);
			pendingStickerUri = uri;
		}
		// Returns null without a toast when external storage is not mounted.
		return uri;
	}

}
