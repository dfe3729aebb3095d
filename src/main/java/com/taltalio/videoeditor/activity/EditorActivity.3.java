package com.taltalio.videoeditor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.taltalio.videoeditor.TimelineManager.ClipListProvider;
import com.taltalio.videoeditor.VideoEditorApplication;
import com.taltalio.videoeditor.emoji.EmojiListener;
import com.taltalio.videoeditor.tool.EditorPrefs;
import com.taltalio.videoeditor.tool.FreePuzzleView;
import com.taltalio.videoeditor.tool.Logger;
import com.taltalio.videoeditor.tool.ToastUtil;
import com.taltalio.videoeditor.util.AppUtil;
import com.umeng.a.g;
import hl.productor.render.VideoRenderView;
import java.util.ArrayList;
import org.stagex.danmaku.player.AbsMediaPlayer;
import org.xvideo.videoeditor.database.FxStickerEntity;
import org.xvideo.videoeditor.database.MediaClip;
import org.xvideo.videoeditor.database.MediaDatabase;
import org.xvideo.videoeditor.database.SoundEntity;
import org.xvideo.videoeditor.database.TextEntity;
import org.xvideo.videoeditor.database.VideoEditData;

/**
 * Editor screen that previews the project, plays background music through AudioService and checks
 * export settings and storage before an export starts. It receives the callbacks of its own player
 * and views.
 */
public class EditorActivity extends Activity implements
		android.view.View.OnClickListener,
		View.OnTouchListener,SeekBar.OnSeekBarChangeListener, EmojiListener,
		AbsMediaPlayer.OnBufferingUpdateListener,
		AbsMediaPlayer.OnCompletionListener, AbsMediaPlayer.OnErrorListener,
		AbsMediaPlayer.OnImageSizeChangedListener,
		AbsMediaPlayer.OnInfoListener,
		AbsMediaPlayer.OnOutOfMemoryErrorListener,
		AbsMediaPlayer.OnPreparedListener,
		AbsMediaPlayer.OnProgressUpdateListener,
		AbsMediaPlayer.OnVideoSizeChangedListener {
	LinearLayout toolbarLayout;
	FreePuzzleView stickerPuzzleView;
	private LinearLayout effectPanel;

	private Uri pendingStickerUri;
	
	
	TextView titleText;
	
	VideoRenderView renderer = null;

	MediaDatabase mediaDatabase = null;
	MediaPlayer mediaPlayer2;

	int clipPosition = 0;
	int frameRateLevel = 0;
	int totalDuration2 = 0;
	int editState = 0;

	private boolean initialized = true;

	public static Context appContext;
	private ServiceConnection serviceConnection;
	AudioService audioService = null;

	float fxScaleX = 0F;
	float previewOffset = 0F;
	float fxScaleY = 0F;
	int selectedTrackIndex = -1;
	boolean exportRequested = false;
	Handler messageHandler;
	public static int screenWidth = 0;
	/**
	 * Indexed by the title entity's index when an export is counted, so its order must match those
	 * indexes 0 to 5.
	 */
	public static String[] outputThemeNames = { "OUTPUT_THEME_NONE",
			"OUTPUT_THEME_FADE", "OUTPUT_THEME_SHUFFLE",
			"OUTPUT_THEME_SUNSHINE", "OUTPUT_THEME_NIGHT",
			"OUTPUT_THEME_TIMEFLY" };

	/**
	 * Export gate. Every failed check shows a toast and returns before anything is posted to the
	 * handler or counted.
	 */
	final void showExportDialog() {
		// Stays 1 unless the export targets the second storage and the first storage is offered as
		// the alternative.
		int toastLayout = 1;
		Logger.log("showExportDialog", "showExportDialog---44444");
		ClipAnalyzer.refresh();
		int convertType = mediaDatabase.getConvertType();
		// Export goes ahead only when clipPosition is 1 or the project has a convert type other
		// than -1. Otherwise only the export_info toast is shown.
		if (clipPosition == 1
				|| convertType != -1) {

			// Any existing ShareActivity is closed before a new export, unless its pendingFlag is
			// set.
			if (ShareActivity.instance != null
					&& !ShareActivity.instance.pendingFlag) {

				ShareActivity.instance.finish();

			}
			
			// The quick path needs exactly one clip, and the current clip must be a video.
			boolean isOneclip = mediaDatabase.getClipArray()
					.size() == 1 &&

					mediaDatabase.getCurrentClip().mediaType == VideoEditData.VIDEO_TYPE;

			if (isOneclip) {

				ArrayList<TextEntity> textEntityList = mediaDatabase
						.getClipArray().get(0).getTextList();
				ArrayList<FxStickerEntity> fxStickerList = mediaDatabase
						.getClipArray().get(0).getStickerList();

				// A single video skips rendering only when it has no text, no stickers, no filter
				// (mode -1) and output quality 1.
				if (isOneclip
						&& ((textEntityList == null || textEntityList != null
								&& textEntityList.size() == 0)
								&& (fxStickerList == null || fxStickerList != null
										&& fxStickerList.size() == 0)
								&& mediaDatabase.mFilterMode == -1 && mediaDatabase
									.getOutputQuality() == 1)) {

					/**
					 * 单个视频直接导出：估算导出文件大小（KB），检查存储空间是否足够
					 */
					float mInUsedPersent = ClipListProvider.getUsedPercent();

					int toastFileNameId = 0;
					MediaClip clip = mediaDatabase.getClipArray().get(0);
					long exportSize = 0;
					long size = 0;
					long fileSize = AppUtil.getFileSize(clip.path);

					// This is double arithmetic on bytes, scaled by the kept share of the clip
					// plus 10%. For example, 100,000,000 bytes with 5,000 of 10,000 ms kept gives
					// 55,000,000.
					size = (long) (1.1*fileSize* (clip.endTime-clip.startTime)/clip.duration);
					// A zero estimate, such as when start and end time are equal, falls back to
					// 1.1 times the whole file.
					if(size ==0){
						size =(long) (1.1*fileSize);
					}
					
					// A margin of 40960 bytes scaled by the used percent is added, then the total
					// is turned into KB. For example, 55,000,000 + 20,480 (at 0.5) = 55,020,480
					// bytes, which is 53,731 KB.
					size += (long) (40960 * mInUsedPersent);
					exportSize = size / 1024;

					int exportPath = 1;
					if (VideoEditorApplication.isExportToSecondStorage()) {
						exportPath = 2;
					}
					long canUseSize = ClipAnalyzer
							.getAvailableSpace(exportPath);
					
					// Both values are treated as KB, as the message text shows.
					if (exportSize > canUseSize) {
						// 只有一张SDk卡的提示
						if (!VideoEditorApplication.hasTwoStorages) {
							String locationSDCardTip = "Only one sd card~"+getResources().getString(
									com.taltalio.videoeditor.R.string.noenough_space_ex)+","+getResources().getString(
											com.taltalio.videoeditor.R.string.noenough_space_ex_need)+" "+exportSize+" KB, "+getResources().getString(
													com.taltalio.videoeditor.R.string.noenough_space_ex_cur)+" "+canUseSize+" KB ";
							g.a(appContext,"NOT_ENOUGHSPACE_EX","model:"+Build.MODEL+":"+locationSDCardTip);
							ToastUtil.show(locationSDCardTip, -1, 6000);
							return;
						}
						// 两张SD卡的提示
						else {
							// With two storages the other one is checked. If it has room, only a
							// tip is shown and the export continues on the current path.
							if (exportPath == 1) {
								toastFileNameId = com.taltalio.videoeditor.R.string.export_not_enough_space_change_config_tip_sd_udisk;
								canUseSize = ClipAnalyzer
										.getAvailableSpace(2);
							} else {
								toastFileNameId = com.taltalio.videoeditor.R.string.export_not_enough_space_change_config_tip_udisk_sd;
								canUseSize = ClipAnalyzer
										.getAvailableSpace(1);
								toastLayout = 0;
							}
							// On the alternative storage an exactly equal size also counts as not
							// enough.
							if (exportSize >= canUseSize) {
								String locationSDCardTip = "Have two sd card~"+getResources().getString(
										com.taltalio.videoeditor.R.string.noenough_space_ex)+","+getResources().getString(
												com.taltalio.videoeditor.R.string.noenough_space_ex_need)+" "+exportSize+" KB, "+getResources().getString(
														com.taltalio.videoeditor.R.string.noenough_space_ex_cur)+" "+canUseSize+" KB ";
								g.a(appContext,"NOT_ENOUGHSPACE_EX","model:"+Build.MODEL+":"+locationSDCardTip);
								ToastUtil.show(locationSDCardTip, -1, 6000);
								return;
							}
							showToast(EditorActivity.this, toastFileNameId,
									toastLayout);

						}
					}

					int bgMusicSize = 0;
					if (mediaDatabase.getBgMusicList() != null) {
						bgMusicSize = mediaDatabase.getBgMusicList().size();
					}
					int voiceSize = 0;
					if (mediaDatabase.getClipArray().get(0).getVoiceList() != null) {
						voiceSize = mediaDatabase.getClipArray().get(0)
								.getVoiceList().size();
					}
					if (bgMusicSize > 0 && voiceSize == 0) {
						g.a(appContext,"OUTPUT_QUICK_ONE_VIDEO_ONE_MUSIC");
					} else {
						if (bgMusicSize == 0 && voiceSize > 0) {
							g.a(appContext,"OUTPUT_QUICK_ONE_VIDEO_ONE_VOICE");
						} else if (bgMusicSize > 0 && voiceSize > 0) {
							g.a(appContext,"OUTPUT_QUICK_ONE_VIDEO_MUSIC_AND_VOICE");
						} else if (bgMusicSize == 0 && voiceSize == 0) {
							g.a(appContext,"OUTPUT_QUICK_ONLY_ONE_VIDEO");
						}
					}

					// The quick export keeps the clip's own width and height.
					mediaDatabase.setOutputWidthHeight(
							mediaDatabase.getClipArray().get(0).getWidthReal(),
							mediaDatabase.getClipArray().get(0).getHeightReal());
					ToastUtil.show(appContext.getResources().getString(com.taltalio.videoeditor.R.string.quick_export_sigle_video), -1,5000);
					
					Intent intent = new Intent();

					intent.setClass(EditorActivity.this,
							ShareActivity.class);
					intent.putExtra("path", "");
					
					// exporttype "0" and exportMode 0 mark the quick export. This activity
					// finishes after handing the project to ShareActivity.
					intent.putExtra("exporttype", "0");
					VideoEditorApplication.exportMode=0;
										
					intent.putExtra("date", mediaDatabase);
					
					intent.putExtra("isDraft", mediaDatabase.isDraft);

					startActivity(intent);
					finish();

					return;
				}

			}
			


			// 检查当前是否有不合适的视频
			boolean hasBigVideo = false;
			ArrayList<MediaClip> clips = mediaDatabase.getClipArray();
			for (MediaClip clip : clips) {
				if (clip.mediaType == VideoEditData.VIDEO_TYPE) {
					int iWidth = clip.getWidthReal();
					int iHeight =clip.getHeightReal();
					// The limit is 1920 x 1088 = 2,088,960 pixels, so a 1920 x 1080 video
					// (2,073,600) passes. Any larger video clip stops the export.
					if (iWidth * iHeight > 1920 * 1088) {
						hasBigVideo = true;
						break;
					}
				}
			}
			if (hasBigVideo) {
				ToastUtil.show(getResources().getString(com.taltalio.videoeditor.R.string.too_big_video), -1, 1);
				return;
			}
			

			// The quality is set before the output size is read.
			renderer.setOutputQuality(clipPosition);
			int[] wh = renderer.getBestOutSize();
			int width = wh[0];
			int height = wh[1];



			float mInUsedPersent = ClipListProvider.getUsedPercent();
			
			int clip_number = mediaDatabase.getClipArray().size();
			
  			// The estimate is pixel count x used percent x 1.6 bytes, then the same margin is
  			// added and the result is turned into KB. For example, 1280 x 720 at 0.5 gives 737,280
  			// + 20,480 = 757,760 bytes, which is 740 KB.
  			long size = (long)(height * width * mInUsedPersent * 1.6);
			size += (long) (40960 * mInUsedPersent);
			size = size / 1024;

			int exportPath = 1;
			if (VideoEditorApplication.isExportToSecondStorage()) {
				exportPath = 2;
			}
			int toastFileNameId = 0;
			long canUseSize = ClipAnalyzer.getAvailableSpace(exportPath);
			// This follows the same one-storage and two-storage rules as the quick path. The count
			// event also records the clip count.
			if (size > canUseSize) {
				// 只有一张SDk卡的提示
				if (!VideoEditorApplication.hasTwoStorages) {
					String locationSDCardTip = "Only one sd card~"+getResources().getString(
							com.taltalio.videoeditor.R.string.noenough_space_ex)+","+getResources().getString(
									com.taltalio.videoeditor.R.string.noenough_space_ex_need)+" "+size+" KB, "+getResources().getString(
											com.taltalio.videoeditor.R.string.noenough_space_ex_cur)+" "+canUseSize+" KB ";
					g.a(appContext,"NOT_ENOUGHSPACE_EX","clipCount:" +clip_number+" model:"+Build.MODEL+":"+locationSDCardTip);
					ToastUtil.show(locationSDCardTip, -1, 6000);
					return;
				}
				// 两张SD卡的提示
				else {
					if (exportPath == 1) {
						toastFileNameId = com.taltalio.videoeditor.R.string.export_not_enough_space_change_config_tip_sd_udisk;
						canUseSize = ClipAnalyzer
								.getAvailableSpace(2);
					} else {
						toastFileNameId = com.taltalio.videoeditor.R.string.export_not_enough_space_change_config_tip_udisk_sd;
						canUseSize = ClipAnalyzer
								.getAvailableSpace(1);
						toastLayout = 0;
					}
					if (size >= canUseSize) {
						String locationSDCardTip = "Have two sd card~"+getResources().getString(
								com.taltalio.videoeditor.R.string.noenough_space_ex)+","+getResources().getString(
										com.taltalio.videoeditor.R.string.noenough_space_ex_need)+" "+size+" KB, "+getResources().getString(
												com.taltalio.videoeditor.R.string.noenough_space_ex_cur)+" "+canUseSize+" KB ";
						g.a(appContext,"NOT_ENOUGHSPACE_EX","clipCount:" +clip_number+" model:"+Build.MODEL+":"+locationSDCardTip);
						ToastUtil.show(locationSDCardTip, -1, 6000);
						return;
					}
			
					showToast(this, toastFileNameId, toastLayout);

				}
			}
		
			
			Logger.log("showExportDialog", "showExportDialog---33333");

			// Message 19 is sent only after every size and space check has passed. The counting
			// below runs after it.
			Message msg = new Message();
			msg.what = 19;
			messageHandler.sendMessage(msg);
			// 统计导出视频中使用的贴纸
			ArrayList<MediaClip> clips1 = mediaDatabase.getClipArray(); // 查出视频中所有的贴纸
			if (clips1 != null && clips1.size() != 0) {
				for (int index2 = 0; index2 < clips1.size(); index2++) {
					ArrayList<FxStickerEntity> fxStickerList = clips1.get(
							index2).getStickerList();
					if (fxStickerList != null && fxStickerList.size() != 0) {
						for (int index3 = 0; index3 < fxStickerList.size(); index3++) {
							g.a(appContext,"EMOJI_OUTPUT_"
									+ fxStickerList.get(index3).resName
											.toUpperCase());
						}
					}
				}

			}
			// 统计音乐使用
			ArrayList<SoundEntity> bgMusicList = mediaDatabase.getBgMusicList();
			if (bgMusicList != null && bgMusicList.size() > 0) {
				String[] sArray = VideoEditorApplication.getBuiltInMusicNames();
				if (sArray != null) {
					int length = sArray.length;
					// Only the first background music entry is counted. The match is a
					// case-insensitive substring match that stops at the first built-in name
					// found.
					String path = bgMusicList.get(0).path.toUpperCase();
					for (int i = 0; i < length; i++) {
						if (path != null
								&& path.contains(sArray[i].toUpperCase())) {
							g.a(appContext,"EXPORT_INSIDE_"
									+ AppUtil.getFileName(sArray[i]
											.toUpperCase()));
							break;
						}
					}
				}
			}

			// 统计是否开启了正方形模式
			if (EditorPrefs.isSquareMode(appContext)) {
				g.a(EditorActivity.this,
						"OUTPUT_SQUARE_MODE_ON");
			} else {
				g.a(EditorActivity.this,
						"OUTPUT_SQUARE_MODE_OFF");
			}
			// 统计模板使用
			if (mediaDatabase.getTitleEntity() != null) {
				int themeType = mediaDatabase.getTitleEntity().index;

				// -1 means no theme. Any other value is used directly as an index into
				// outputThemeNames.
				if (themeType != -1) {
					g.a(this, outputThemeNames[themeType]);
				}
			}

		} else {

			ToastUtil.show(getResources().getString(com.taltalio.videoeditor.R.string.export_info), -1, 1);
		}

	}
	
	
	private void showExitDialog() {
		LayoutInflater inflater = (LayoutInflater) appContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(com.taltalio.videoeditor.R.layout.dialog_exit, null);
		Dialog myDialog = new Dialog(appContext,
				com.taltalio.videoeditor.R.style.Transparent);
		myDialog.setContentView(layout);
		TextView tv = (TextView) myDialog
				.findViewById(com.taltalio.videoeditor.R.id.textView1);
		tv.setText(com.taltalio.videoeditor.R.string.editor_exit_title);
		TextView tv2 = (TextView) myDialog
				.findViewById(com.taltalio.videoeditor.R.id.textView2);
		tv2.setText(com.taltalio.videoeditor.R.string.confirm_exit_editor);

		ImageButton okButton = (ImageButton) myDialog
				.findViewById(com.taltalio.videoeditor.R.id.bt_dialog_ok);
		okButton.setOnClickListener(new SaveAndExitClickListener(EditorActivity.this,myDialog));
		ImageButton cancelButton = (ImageButton) myDialog
				.findViewById(com.taltalio.videoeditor.R.id.bt_dialog_cancel);
		cancelButton.setOnClickListener(new DismissClickListener(EditorActivity.this,myDialog));
		myDialog.show();
	}
	
	
	/**
	 * Starts, resumes or stops background music to match the current clip. Without a BGM, any
	 * running service is stopped.
	 */
	private void startBackgroundAudio() {
		SoundEntity curSound = mediaDatabase.getBGM();
		
		if(curSound == null){
			stopBackgroundAudio();
		}else{
			MediaClip mC = mediaDatabase.getCurrentClip();
			if(mC != null){
				// Non-looping music ends at end_time - start_time. For example, with music from
				// 10,000 to 40,000 the length is 30,000, so a clip starting at 30,000 or later
				// gets no music.
				if(!curSound.isLoop && mC.startTime  >= (curSound.end_time - curSound.start_time)){
					stopBackgroundAudio();
				}else{
					// The first call starts and binds the service with the track settings. Later
					// calls only seek it to the current clip's offset.
					if (audioService == null){
						if (mediaDatabase != null && curSound != null) {
							String path= curSound.path;
							int starttime = curSound.start_time;
							int endtime = curSound.end_time;
							boolean isLoop = curSound.isLoop;
							Intent intent = new Intent(EditorActivity.this, AudioService.class);
							Bundle bundle = new Bundle();
							bundle.putString("path", path);
							bundle.putInt("starttime", starttime);
							bundle.putInt("endtime", endtime);
							bundle.putBoolean("isLoop", isLoop);
							intent.putExtras(bundle);
							// The service is both started and bound, so stopping it needs both
							// unbindService and stopService.
							ComponentName cn = startService(intent);
							if (cn == null) {
								Logger.log("Audio_Service", "startService() failed!");
							}
							bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
						} else {
							Logger.log("VIDEOEDIT", "startAudioService no background music!");
						}
					}else{
						audioService.playFrom(mediaDatabase.getDuration(mC.index));
					}
				}
			}
		}
	}

	/**
	 * audioService is cleared so the next start starts and binds the service again. Calling this
	 * with no service does nothing.
	 */
	final void stopBackgroundAudio() {
		if (audioService != null) {
			Intent intent = new Intent(EditorActivity.this, AudioService.class);
			unbindService(serviceConnection);
			stopService(intent);
			audioService = null;
		}
	}
	
	
	
	final void showDurationInputDialog() {
		LayoutInflater inflater = (LayoutInflater) appContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(com.taltalio.videoeditor.R.layout.dialog_common_input, null);
		Dialog myDialog = new Dialog(appContext,
				com.taltalio.videoeditor.R.style.Transparent);
		myDialog.setContentView(layout);
		TextView tvTitle = (TextView) myDialog
				.findViewById(com.taltalio.videoeditor.R.id.tv_title);
		TextView tvContent = (TextView) myDialog
				.findViewById(com.taltalio.videoeditor.R.id.tv_content);
		tvTitle.setText(com.taltalio.videoeditor.R.string.input_duration);
		tvContent.setVisibility(View.GONE);

		EditText durEdit = (EditText) myDialog.findViewById(com.taltalio.videoeditor.R.id.et_input);
		durEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Digits only and at most two of them, so the input is limited to 0 to 99.
		durEdit.setFilters(new InputFilter[] { new LengthFilter(2) });
		

		ImageButton okButton = (ImageButton) myDialog
				.findViewById(com.taltalio.videoeditor.R.id.bt_dialog_ok);
		okButton.setOnClickListener(new DurationInputConfirmListener(EditorActivity.this, durEdit, myDialog));
		ImageButton cancelButton = (ImageButton) myDialog
				.findViewById(com.taltalio.videoeditor.R.id.bt_dialog_cancel);
		cancelButton.setOnClickListener(new DialogDismissListener(EditorActivity.this,myDialog));
		myDialog.show();
	}

	final void showExportQualityDialog() {
		// Both audio outputs are paused while the quality dialog is open.
		if(audioService!=null){
			audioService.pause();
		}
		if(mediaPlayer2 !=null && mediaPlayer2.isPlaying()){
			if(mediaPlayer2 != null){
				mediaPlayer2.pause();
			}
		}
		
		final String[] showMessage = appContext.getResources().getStringArray(
				com.taltalio.videoeditor.R.array.duration_setting_dialog_message_new);
		LayoutInflater inflater = (LayoutInflater) appContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(com.taltalio.videoeditor.R.layout.dialog_export_quality_new, null);
		Dialog myDialog = new Dialog(appContext,
				com.taltalio.videoeditor.R.style.Transparent);
		myDialog.setContentView(layout);
	
		TextView tv1 = (TextView) myDialog
				.findViewById(com.taltalio.videoeditor.R.id.tv_export_quality_1);
		TextView tv2 = (TextView) myDialog
				.findViewById(com.taltalio.videoeditor.R.id.tv_export_quality_2);
		TextView tv3 = (TextView) myDialog
				.findViewById(com.taltalio.videoeditor.R.id.tv_export_quality_3);
		
		
		tv1.setText(showMessage[0]);
		tv2.setText(showMessage[1]);
		tv3.setText(showMessage[2]);
		
		ImageButton ivSelect1 = (ImageButton) myDialog
				.findViewById(com.taltalio.videoeditor.R.id.iv_export_quality_1);
		ImageButton ivSelect2 = (ImageButton) myDialog
				.findViewById(com.taltalio.videoeditor.R.id.iv_export_quality_2);
		ImageButton ivSelect3 = (ImageButton) myDialog
				.findViewById(com.taltalio.videoeditor.R.id.iv_export_quality_3);
		

        // A stored quality of 0 to 2 preselects the matching row. Any other value leaves none
        // selected.
        switch (EditorPrefs.getExportQuality(EditorActivity.this)) {
		 case 0:
              ivSelect1.setSelected(true);
			 break;
		 case 1:
			 ivSelect2.setSelected(true);
			 break;
		 case 2:
			 ivSelect3.setSelected(true);
			 break;
		}
		

		RelativeLayout rl_export_quality_1 = (RelativeLayout) myDialog
				.findViewById(com.taltalio.videoeditor.R.id.rl_export_quality_1);
		RelativeLayout rl_export_quality_2 = (RelativeLayout) myDialog
				.findViewById(com.taltalio.videoeditor.R.id.rl_export_quality_2);
		RelativeLayout rl_export_quality_3 = (RelativeLayout) myDialog
				.findViewById(com.taltalio.videoeditor.R.id.rl_export_quality_3);
	
		// This becomes true when any clip is a video.
		Boolean hasImageClip = false;
		
		for(MediaClip clip:mediaDatabase.getClipArray()){
			if(clip.mediaType == VideoEditData.VIDEO_TYPE){
				hasImageClip = true;
			}
		}
		
        if ( hasImageClip ) {
	        rl_export_quality_3.setVisibility(View.GONE);

        } else {
        	 // 15 * 1000 ms is 15 seconds.
        	 if ( mediaDatabase.getTotalDuration() <= 15 * 1000 ) {
        		 rl_export_quality_3.setVisibility(View.GONE);
        	 } else {
        		 rl_export_quality_3.setVisibility(View.VISIBLE);
        	 }
        }
        
        // This runs after the checks above, so the third row is always hidden when the dialog
        // opens.
        rl_export_quality_3.setVisibility(View.GONE);

		
		
		ImageButton ivSelectZero = (ImageButton) myDialog
				.findViewById(com.taltalio.videoeditor.R.id.iv_export_quality_1);
		ImageButton ivSelectOne = (ImageButton) myDialog
				.findViewById(com.taltalio.videoeditor.R.id.iv_export_quality_2);
		ImageButton ivSelectTwo = (ImageButton) myDialog
				.findViewById(com.taltalio.videoeditor.R.id.iv_export_quality_3);
		
		rl_export_quality_1.setOnClickListener(new OptionZeroClickListener(EditorActivity.this,myDialog));
		rl_export_quality_2.setOnClickListener(new OptionOneClickListener(EditorActivity.this,myDialog));
		rl_export_quality_3.setOnClickListener(new ImageDurationClickListener(EditorActivity.this,myDialog));
		

		myDialog.setOnCancelListener(new EditorCancelListener(EditorActivity.this));
		
		myDialog.show();
	}

	
}
