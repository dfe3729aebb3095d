package com.taltalio.videoeditor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.VideoEditorApplication;
import com.taltalio.videoeditor.emoji.EmojiListener;
import com.taltalio.videoeditor.filter.FxFilterEntity;
import com.taltalio.videoeditor.fx.ExportResultSaver;
import com.taltalio.videoeditor.fx.FxType;
import com.taltalio.videoeditor.fx.OperaMode;
import com.taltalio.videoeditor.guide.ClipItem;
import com.taltalio.videoeditor.guide.ClipPlaylist;
import com.taltalio.videoeditor.tool.EditorEvent;
import com.taltalio.videoeditor.tool.EditorTool;
import com.taltalio.videoeditor.tool.FreePuzzleView;
import com.taltalio.videoeditor.tool.Logger;
import com.taltalio.videoeditor.tool.SlidingLayout;
import com.taltalio.videoeditor.tool.mSeekbar;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import org.stagex.danmaku.player.AbsMediaPlayer;
import org.xvideo.videoeditor.database.MediaClip;
import org.xvideo.videoeditor.database.MediaDatabase;
import org.xvideo.videoeditor.database.SoundEntity;
import org.xvideo.videoeditor.database.TextEntity;
import org.xvideo.videoeditor.database.VideoEditData;
import org.xvideo.videoeditor.database.VoiceEntity;

/**
 * Editor screen that also serves as the listener for every callback of its AbsMediaPlayer. Several
 * static fields are shared by every instance of this activity.
 */
public class EditorActivity extends Activity implements View.OnClickListener,
		View.OnTouchListener, SeekBar.OnSeekBarChangeListener , EmojiListener,
		AbsMediaPlayer.OnBufferingUpdateListener, AbsMediaPlayer.OnCompletionListener,
		AbsMediaPlayer.OnErrorListener, AbsMediaPlayer.OnImageSizeChangedListener,
		AbsMediaPlayer.OnInfoListener, AbsMediaPlayer.OnOutOfMemoryErrorListener,
		AbsMediaPlayer.OnPreparedListener, AbsMediaPlayer.OnProgressUpdateListener,
		AbsMediaPlayer.OnVideoSizeChangedListener {
	public static Context appContext;
	public static boolean isBusy;
	
	public static boolean isActive2;
	private Handler messageHandler2;
	public static boolean isPreviewing = false;
	public static boolean isSaving = false;
	int currentColor;

	FreePuzzleView puzzleView;
	FreePuzzleView stickerPuzzleView;
	LinearLayout bottomTextLayout;
	LinearLayout bottomStickerPanel;
	private SlidingLayout fxSliding;
	private Button doneButton;

	private TextView titleText;
	TextView infoText;
	public static int screenWidth;

	Button addClipButton;
	ImageView fxButton;

	Button playButton;

	TextEntity currentTextEntity;
	EditorTool editorTool;
	ClipPlaylist guideOverlay;
	mSeekbar progressSeekBar;
	LinearLayout bottomPanel;

	private LinearLayout effectPanel;
	private LinearLayout filterPanel;
	
	private LinearLayout fxItemLayoutB;
	private LinearLayout fxItemLayoutC;
	private LinearLayout fxItemLayoutD;
	private LinearLayout fxItemLayoutF;

	private boolean isLayoutAdjustable;
	private boolean playStartedFlag;
	private int stateIndex = 0;

	public static boolean isFxUserChanged = true;

	hl.productor.render.VideoRenderView glView = null;
	AbsMediaPlayer mediaPlayer = null;
	boolean isClipSwitched = false;

	float clipStartSeconds;
	float renderTime;
	float startOffset = 0.0F;
	MediaDatabase mediaDatabase = null;
	public static int currentMode = 4;
	public static String[] outputThemeNames = {"OUTPUT_THEME_NONE", "OUTPUT_THEME_FADE"
		, "OUTPUT_THEME_SHUFFLE", "OUTPUT_THEME_SUNSHINE", "OUTPUT_THEME_NIGHT", "OUTPUT_THEME_TIMEFLY"};

	private int clipCount;
	MediaClip currentClip = null;
	Handler messageHandler, uiHandler2;

	boolean isPlaying;
	boolean isFxReapplying;
	PopupWindow popupWindow;
	boolean clipChanged = false;
	boolean isTimelineDirty;

	MediaPlayer mediaPlayer2;

	com.taltalio.videoeditor.TimelineManager glRenderer;

	private ImageView imageOptionsIcon;
	private LinearLayout imageOptionsLayout;

	AudioService audioService = null;

	public void showTextInputDialog() {
		Dialog dlg;
		EditText editText;
		LayoutInflater factory = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View dialog = factory.inflate(R.layout.dialog_common_input_t, null);
		dlg = new Dialog(appContext,R.style.TransparentT);
		dlg.setContentView(dialog);
		editText = (EditText) dlg.findViewById(R.id.edit_text);
		// Prefill the dialog with the selected token's text and put the cursor after its last
		// character.
		if (puzzleView.getTokenList() != null
				&& puzzleView.getTokenList().getSelectedToken() != null) {
			String str = puzzleView.getTokenList().getSelectedToken().getText();
			if (str != null) {
				editText.setText(str);
				editText.setSelection(str.length());
			}
		}
		editText.setFocusable(true);
		final ImageButton confirmView = (ImageButton) dlg.findViewById(R.id.bt_dialog_ok);
		View.OnClickListener confirmClickListener = new TextConfirmClickListener(this, dlg, editText);
		confirmView.setOnClickListener(confirmClickListener);
		final ImageButton resetView = (ImageButton) dlg.findViewById(R.id.bt_dialog_cancel);
		View.OnClickListener resetClickListener = new TextResetClickListener(this, dlg);
		resetView.setOnClickListener(resetClickListener);
		dlg.show();
		// Posted rather than run inline, so it runs only after dlg.show() has returned and the
		// current message has finished.
		messageHandler2.post(new ShowKeyboardRunnable(this));
	}

	public TextEntity findTextAt(int posInTl, int seekTime) {	
		ArrayList<TextEntity> al;
		al = currentClip.getTextList();
		List<TextEntity> list;
		list = new ArrayList<TextEntity>();
		if (al != null) {
			Iterator<TextEntity> it = al.iterator();
			TextEntity textEntity;
			while (it.hasNext()) {// hasNext()检测集合中是否还有元素
				textEntity = it.next();// next()返回迭代中的下一个元素
				// A text is kept only when it starts after posInTl and ends before seekTime. A
				// null text list gives null, and so does a list with no match.
				if (posInTl < textEntity.start_time && seekTime > textEntity.end_time) {
					list.add(textEntity);
				}
			}
		}
		if (list.size() > 1) {
			// The result is the first entry in TextStartTimeComparator order, not the first entry
			// in list order.
			Collections.sort(list, new TextStartTimeComparator(this));
		}
		if (list.size() > 0) {			
			return list.get(0);
		} else {
			return null;
		}
	}

	List<ClipItem> guideItems = new ArrayList<ClipItem>();
	public void showEditorGuide() {
		if (!MainActivity.needGuide) {
			return;
		}

		// Release the earlier overlay and empty the shared guideItems list, so that repeated calls
		// neither stack overlays nor duplicate items.
		if (guideOverlay != null) {
			guideOverlay.release();
			guideOverlay = null;
			if (guideItems != null) {
				guideItems.clear();
			}
		}

		Rect rect = new Rect();
		Window window = getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rect);
		MainActivity.windowTop = rect.top;

		// Guide offsets are written for a 480x800 layout and scaled to the real screen. For
		// example, a width of 720 gives scaleX 1.5.
		MainActivity.scaleX = VideoEditorApplication.screenWidth / 480.0;
		MainActivity.scaleY = VideoEditorApplication.screenHeight / 800.0;
		guideOverlay = new ClipPlaylist(this);
		guideOverlay.setOnTouchListener(new EditMenuDismissTouchListener(this));
		FrameLayout.LayoutParams layoutparams;
		layoutparams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		addContentView(guideOverlay, layoutparams);

		// The menu guide shows while the "editop_menu" preference is unset or true. It is skipped
		// if the activity is finishing.
		if (VideoEditorApplication.getPreferences().getBoolean("editop_menu", true)
				&& !isFinishing()) {
			int startX = 0;
			int startY = 0;
			// The same array is reused, so the second getLocationInWindow call overwrites the
			// title coordinates.
			int location[] = new int[2];
			titleText.getLocationInWindow(location);
			startX=location[0];// 得到组件的X坐标
			startY=location[1];// 得到组件的Y坐标

			ClipItem ci1 = new ClipItem();
			ci1.x = startX;
			ci1.y = startY;
			ci1.width = titleText.getWidth();
			ci1.height = titleText.getHeight();
			ci1.type = 0;
			guideItems.add(ci1);

			ClipItem ci2 = new ClipItem();
			ci2.text = getResources().getString(R.string.guide_info3);
			ci2.align = Paint.Align.RIGHT;
			// Right-aligned text, 10 scaled units in from the right edge. At width 720 that is 720
			// - 15 = 705.
			ci2.x = (float) (VideoEditorApplication.screenWidth - 10 * MainActivity.scaleX);
			ci2.y = (float) (startY + titleText.getHeight() + 45 * MainActivity.scaleY);
			ci2.type = 2;
			guideItems.add(ci2);

			addClipButton.getLocationInWindow(location);
			startX = location[0];// 得到组件的X坐标
			startY = location[1];// 得到组件的Y坐标

			ClipItem ci3 = new ClipItem();
			ci3.x = startX;
			ci3.y = startY;
			ci3.width = addClipButton.getWidth();
			ci3.height = addClipButton.getHeight();
			ci3.type = 0;
			guideItems.add(ci3);

			ClipItem ci4 = new ClipItem();
			ci4.text = getResources().getString(R.string.guide_editor_addclip);
			ci4.align = Paint.Align.LEFT;
			// At width 720 this is 360 - 140 * 1.5 = 150.
			ci4.x = (float) (VideoEditorApplication.screenWidth / 2 - 140 * MainActivity.scaleX);
			ci4.y = (float) (startY + 20 * MainActivity.scaleY);
			ci4.type = 2;
			guideItems.add(ci4);

			guideOverlay.setGuideItems(guideItems, MainActivity.windowTop);
		}
	}

	public void applyFxMode(int selectMode, OperaMode selectType, boolean fromTl, boolean forceFx) {
		if (selectType == OperaMode.SET_ONE_SELECT_VALUES) {
			FxFilterEntity filterEntity = new FxFilterEntity();
			filterEntity.index = selectMode;
			filterEntity.startTime = 0.0F;
			// An end time of 1e10 keeps the filter active for the whole clip.
			filterEntity.endTime = (float) 10000000000.0;
			filterEntity.filterId = ExportResultSaver.getFilterId(selectMode);
			// If there is no current clip at all, return before the filter mode is recorded and
			// before the draft is saved.
			if (currentClip == null) {
				currentClip = mediaDatabase.getCurrentClip();
				if (currentClip == null) {
					return;
				}
			}
			currentClip.setFxFilter(filterEntity);
			EditorActivity.isFxUserChanged = false;
			mediaDatabase.setFX_CURRENT_VALUES(filterEntity.filterId);
		} else if (selectType == OperaMode.SET_ALL_AUTO_VALUES) {
			int[] fxArray = ExportResultSaver.getAutoValues(mediaDatabase.getClipArray()
					.size(), FxType.FX_AUTO, fromTl);
			for (int j = 0; j < mediaDatabase.getClipArray().size(); j++) {
				MediaClip clip = mediaDatabase.getClipArray().get(j);
				// For timeline calls, only clips with no filter or with an index of -1 or lower
				// are overwritten, unless forceFx is set.
				if (!fromTl || forceFx || clip.fxFilterEntity == null
						|| clip.fxFilterEntity.index <= -1) {
					Logger.d("autoValues by FX", new StringBuilder(
							String.valueOf(fxArray[j])).toString());
					FxFilterEntity filterEntity = new FxFilterEntity();
					filterEntity.index = fxArray[j];
					filterEntity.startTime = (float) (getTotalClipDuration(j) / 1000);
					filterEntity.endTime = filterEntity.startTime
							+ (float) (mediaDatabase.getCurrentClip().duration / 1000);
					filterEntity.filterId = ExportResultSaver.getFilterId(fxArray[j]);
					clip.setFxFilter(filterEntity);
					refreshClipLabel(-1);
				}
			}

		} else if (selectType == OperaMode.SET_ALL_SELECT_VALUES) {
			// This single instance is passed to every matching clip.
			final FxFilterEntity filterEntity = new FxFilterEntity();
			filterEntity.index = ExportResultSaver
					.getFilterIndex(fromTl ? selectMode : mediaDatabase
							.getTR_CURRENT_VALUES());
			filterEntity.startTime = 0.0F;
			filterEntity.endTime = (float) 10000000000.0;
			if (fromTl) {
				filterEntity.filterId = selectMode;
			} else {
				filterEntity.filterId = mediaDatabase
						.getFX_CURRENT_VALUES();
			}
			ArrayList<MediaClip> clipArray = mediaDatabase.getClipArray();
			if (clipArray != null) {
				for (int j = 0; j < clipArray.size(); j++) {
					MediaClip clip = mediaDatabase.getClipArray().get(j);
					if (!fromTl || forceFx || clip.fxFilterEntity == null
							|| clip.fxFilterEntity.index <= -1) {
						clip.setFxFilter(filterEntity);
					}
				}
			}
		} else if (selectType == OperaMode.SET_ALL_NULL) {
			final FxFilterEntity filterEntity = new FxFilterEntity();
			filterEntity.index = 0;
			filterEntity.filterId = ExportResultSaver.getFilterId(0);
			filterEntity.startTime = 0.0F;
			filterEntity.endTime = (float) 10000000000.0;
			for (int j = 0; j < mediaDatabase.getClipArray().size(); j++) {
				MediaClip clip = mediaDatabase.getClipArray().get(j);
				clip.setFxFilter(filterEntity);
			}
			// -1 records that no current fx value is selected. The slider goes back to its first
			// item.
			mediaDatabase.setFX_CURRENT_VALUES(-1);
			fxSliding.setCurrentItem(0);
		}
		// The filter mode is stored for every operation type, including timeline calls.
		mediaDatabase.setmFilterMode(selectMode);
		// Only calls that do not come from the timeline notify the handler, move the render
		// position, persist the draft and reset the fx icon.
		if (!fromTl) {
			Message message = new Message();
			message.what = 9;
			messageHandler.sendMessage(message);
			// When the clip has a transition, render at the clip start plus the transition's
			// duration.
			if (currentClip.fxTransEntityNew.transId > 0) {
				glView.setRenderTime(glRenderer.getClipStartTime(currentClip.index)
						+ currentClip.fxTransEntityNew.duration);
			}
			VideoEditorApplication.getInstance().getDraftBoxHandler().setDraftBoxData(mediaDatabase,
					null, null, false);
			VideoEditorApplication.getInstance().getDraftBoxHandler()
					.saveDraftBoxData(null, false, false);
			fxButton.setImageResource(R.drawable.editor_icon_fx);
		}
	}

	public void selectClip(int clipIndex, boolean skipAudioSync) {
		mediaDatabase.setCurrentClip(clipIndex);
		currentClip = mediaDatabase.getCurrentClip();
		// If the index yields no current clip, fall back to clip 0.
		if (currentClip == null) {
			mediaDatabase.setCurrentClip(0);
			currentClip = mediaDatabase.getCurrentClip();
		}
		clipChanged = true;
		isClipSwitched = false;
		if (!skipAudioSync) {
			if (audioService != null) {
				// The audio position is the clip start times 1000, truncated. A start of 2.5 gives
				// 2500.
				audioService.syncPosition((int) (1E3F * glRenderer.getClipStartTime(clipIndex)),
						glView.isPlaying());
			}
			if (glView.isPlaying() && currentClip != null) {
				stopVoice();
				playVoiceClip(currentClip.findVoice(),
						currentClip.f_voice);
			}
		}
		if (!isPlaying && currentClip != null) {
			int itemCount;
			itemCount = clipCount;
			// Image clips show the image-options slot. Other clips hide it, and the panels share
			// the width among one fewer item.
			if ((currentClip.mediaType == VideoEditData.IMAGE_TYPE)) {
				imageOptionsIcon.setVisibility(View.VISIBLE);
				imageOptionsLayout.setVisibility(View.VISIBLE);
			} else {
				imageOptionsIcon.setVisibility(View.GONE);
				imageOptionsLayout.setVisibility(View.GONE);
				itemCount--;
			}
			if (isLayoutAdjustable) {
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
				// For example, a clipCount of 6 with a video clip gives each panel 720 / 5 = 144.
				layoutParams.width = VideoEditorApplication.screenWidth
						/ itemCount;
				effectPanel.setLayoutParams(layoutParams);
				fxItemLayoutD.setLayoutParams(layoutParams);
				filterPanel.setLayoutParams(layoutParams);
				fxItemLayoutB.setLayoutParams(layoutParams);
				fxItemLayoutC.setLayoutParams(layoutParams);
				bottomPanel.setLayoutParams(layoutParams);
				fxItemLayoutF.setLayoutParams(layoutParams);
				imageOptionsLayout.setLayoutParams(layoutParams);
			}
		}
		mediaDatabase.isExecution = true;
	}

	public void postEditorEvent(EditorEvent event) {
		uiHandler2.post(new EditorEventRunnable(this, event));
	}

	@Override
	public void onStickerChosen(Boolean isExternalSticker, String stickerCode, int stickerType) {
		if ((this.popupWindow != null) && (this.popupWindow.isShowing())) {
			this.popupWindow.dismiss();
		}
		// External sticker code "1" opens the camera and "2" opens the gallery. Any other code
		// does nothing.
		if (isExternalSticker) {
			if (stickerCode.equals("1")) {
				MobclickAgent.onEvent(appContext, "STICKER_CLICK_TAKE_PICTURE");
				startCameraCapture();
			} else if (stickerCode.equals("2")) {
				MobclickAgent.onEvent(appContext, "STICKER_CLICK_SELECT_PICTURE");
				pickImageFromGallery();
			} else {
				stickerCode.equals("3");
			}
		}
	}

	/**
	 * Returns the export flag that saveExportState sets to "exporting" back to "idle". commit()
	 * writes synchronously.
	 */
	void clearExportFlag(String s) {
		SharedPreferences sp = VideoEditorApplication.getInstance().getSharedPreferences("export", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("export_flag", "idle");
		editor.commit();
	}

	@Override
	public void onEmojiChosen(String res, int type) {
		if ((this.popupWindow != null) && (this.popupWindow.isShowing())) {
			this.popupWindow.dismiss();
		}
		// Type 0 means a built-in emoji named by res. Type 1 means a downloaded sticker given by
		// res.
		if (type == 0) {
			addSticker(VideoEditorApplication.getEmojiResId(res), res, null);

			MobclickAgent.onEvent(this.appContext, "EMOJI_CLICK_"
					+ res.toUpperCase());
			return;
		}
		if (type == 1) {
			addSticker(0, "DownLoadSticker", res);

			return;
		}
		if (type == 2) {
			// For type 2, res must have at least two characters, or substring throws. A "t0"
			// prefix marks a built-in emoji and is stripped. Anything else is handled as a
			// download.
			Logger.d("res.substring(0, 2)", res.substring(0, 2));
			Logger.d("res.substring(2)", res.substring(2));
			if (res.substring(0, 2).equals("t0")) {
				res = res.substring(2);
				addSticker(VideoEditorApplication.getEmojiResId(res), res, null);
				MobclickAgent.onEvent(this.appContext, "EMOJI_CLICK_"
						+ res.toUpperCase());
				
			} else {
				addSticker(0, "DownLoadSticker", res);
			}
		}
	}

	void saveExportState(MediaDatabase mediadatabase) {
		// Nothing is written when there is no database or no clips.
		if ((mediadatabase == null)
				|| (mediadatabase.getClipArray() == null || mediadatabase
						.getClipArray().size() < 1)) {
			return;
		}
		SharedPreferences sp = appContext.getSharedPreferences("export", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("export_flag", "exporting");
		editor.putString("debug_log_path",
				com.photo.debug.DebugLog.getLogPath());
		editor.putString("export_type", "3");

		int filePathNum = mediadatabase.getClipArray().size();
		// All five file slots are blanked first, so paths from an earlier export with more clips
		// do not survive. At most the first five clip paths are stored.
		for (int i = 0; i < 5; i++) {
			editor.putString("export_file_" + i, "");
		}
		for (int i = 0; (i < filePathNum && i < 5); i++) {
			MediaClip mClip = mediadatabase.getClipArray().get(i);
			String path = mClip.path;
			editor.putString("export_file_" + i, path);
		}
		ArrayList<SoundEntity> mBgMusicList = mediaDatabase.getBgMusicList();
		if (mBgMusicList != null) {
			int bg_musics_size = mBgMusicList.size();
			// The stored size tells readers how many music path keys are valid. Higher-numbered
			// keys from earlier exports are not removed.
			editor.putInt("export_bg_music_size", bg_musics_size);
			for (int i = 0; i < bg_musics_size; i++) {
				SoundEntity bgSound = mBgMusicList.get(i);
				editor.putString("export_bg_music_path_" + i, bgSound.path);
			}
		} else {
			editor.putInt("export_bg_music_size", 0);
		}
		editor.commit();
	}

	public void playVoiceClip(VoiceEntity voiceEntity, float comVol) {
		// Does nothing when there is no voice or when the voice player is already playing.
		if (voiceEntity != null) {
			if (null == this.mediaPlayer2) {
				this.mediaPlayer2 = new MediaPlayer();
			} else {
				if (this.mediaPlayer2.isPlaying()) {
					return;
				}
			}
			// Any failure in this sequence is printed and swallowed, and the caller is not told.
			try {

				this.mediaPlayer2.stop();
				this.mediaPlayer2.reset();
				this.mediaPlayer2.setDataSource(voiceEntity.path);
				// prepare() is synchronous, so the listeners are attached after preparation has
				// completed.
				this.mediaPlayer2.prepare();
				this.mediaPlayer2.setVolume(comVol, comVol);
				this.mediaPlayer2.setOnPreparedListener(new VoicePreparedListener(this));
				this.mediaPlayer2.setOnCompletionListener(new VoiceCompletionListener(this));
			} catch (Exception localException) {
				localException.printStackTrace();
			}
		}
	}

	protected void destroyMediaPlayer(boolean renewID) {
		Logger.i("TEST", "$$$ destroyMediaPlayer");

		// The timer is stopped whenever a player exists. The player is released and cleared only
		// when renewID matches isPlayerOfType for the current clip's media type, which needs a
		// non-null currentClip.
		if (this.mediaPlayer != null) {
			this.mediaPlayer.setTimerStop(true);
			if (renewID == isPlayerOfType(this.mediaPlayer,
					this.currentClip.mediaType)) {
				this.mediaPlayer.setDisplay(null);
				this.mediaPlayer.release();
				this.mediaPlayer = null;
				Logger.i("TEST", "$$$ destroyMediaPlayer ok");
			}
		}
	}

	public void onPlayPauseClicked(boolean stop,
			boolean ret) {
		Logger.i("VIDEOSHOW", "$$$ click play/pause button");
		// Busy clicks are ignored completely.
		if (isBusy) {
			return;
		}
		
		if (stop) {
			// When stopping, isActive2 has priority over isPreviewing, and isPreviewing has
			// priority over mode 2.
			if (isActive2) {
				Message msg = new Message();
				msg.what = 16;
				this.messageHandler.sendMessage(msg);
			} else if (isPreviewing) {
				Message msg = new Message();
				msg.what = 35;
				this.messageHandler.sendMessage(msg);
			} else if (2 == currentMode) {
				glView.pause();
				glView.flushClips();
				hl.productor.fxlib.MediaPin.resetFilePath();
				playButton.setBackgroundResource(R.drawable.btn_preview_play_select);
			} else if (isBusy) {
				playButton.setBackgroundResource(R.drawable.btn_preview_play_select);
			} else {
				onPlaybackStopped();
			}
		} else {
			if ((isActive2) || (currentMode == 9)) {
				
				if (isActive2) {
					isSaving = true;
					Message msg = new Message();
					msg.what = 24;
					this.messageHandler.sendMessage(msg);
					
					this.bottomTextLayout.setVisibility(View.GONE);
					this.uiHandler2.post(new RefreshViewRunnable(this));
				} else if (currentMode == 9) {
					isPreviewing = true;
					bottomStickerPanel.setVisibility(View.GONE);
					uiHandler2.post(new RedrawViewRunnable(this));
				}
				// Remember where rendering was, then rewind render time and the seek bar to the
				// clip start before resuming.
				renderTime = glView.getRenderTime();
				Logger.i("Record", "clipRenderTime:" + renderTime);
				this.glView.setRenderTime(this.clipStartSeconds);
				progressSeekBar.setCurrentX(this.clipStartSeconds);
			}
			
			playButton.setBackgroundResource(R.drawable.btn_preview_pause_select);
		
			// In mode 2 the view is resumed only below, and only when the timeline is not dirty. A
			// dirty timeline sends a "play" request instead.
			if (2 != currentMode) {
				glView.resume();
			}
			if (currentMode == 12) {
				playStartedFlag = true;
			}
			if (2 == currentMode) {
				if (isTimelineDirty) {
					EditorActivity.isFxUserChanged = false;
					isTimelineDirty = false;
					Message msg = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("state", "play");
					msg.setData(bundle);
					msg.what = 28;
					messageHandler.sendMessage(msg);
				} else {
					glView.resume();
				}
			} else if ((!isActive2) && (currentMode != 9)) {
				if (4 == currentMode) {
					glView.setAllTransOnlyShowIndex(-1);
				}
				if (currentClip != null) {
					playVoiceClip(currentClip.findVoice(), currentClip.f_voice);
				}
				onPlaybackStarted();
				// isFxReapplying is true only for the duration of the setEditorState(4) call.
				if (ret && 4 == currentMode){
					isFxReapplying = true;
					setEditorState(4);
					isFxReapplying = false;
				}
			}
		}
	}

}
