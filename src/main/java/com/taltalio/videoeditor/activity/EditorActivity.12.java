package com.taltalio.videoeditor.activity;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.VideoEditorApplication;
import com.taltalio.videoeditor.emoji.EmojiListener;
import com.taltalio.videoeditor.k.ClipPlaylist;
import com.taltalio.videoeditor.n.Config;
import com.taltalio.videoeditor.tool.ClipView;
import com.taltalio.videoeditor.tool.EffectSlot;
import com.taltalio.videoeditor.tool.FreePuzzleView;
import com.taltalio.videoeditor.tool.Logger;
import com.taltalio.videoeditor.tool.SlidingLayout;
import com.taltalio.videoeditor.tool.TextRangeSeekBar;
import com.taltalio.videoeditor.tool.ToastUtil;
import com.taltalio.videoeditor.tool.TokenItem;
import com.taltalio.videoeditor.tool.mSeekbar;
import hl.productor.fxlib.FxConfig;
import hl.productor.render.VideoRenderView;
import text.layout.measure.TextBounds;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.stagex.danmaku.player.AbsMediaPlayer;
import org.xvideo.videoeditor.database.FxStickerEntity;
import org.xvideo.videoeditor.database.MediaClip;
import org.xvideo.videoeditor.database.MediaDatabase;
import org.xvideo.videoeditor.database.TextEntity;
import org.xvideo.videoeditor.database.VideoEditData;

public class EditorActivity extends Activity implements View.OnClickListener,
		View.OnTouchListener, SeekBar.OnSeekBarChangeListener, EmojiListener,
		AbsMediaPlayer.OnPreparedListener, AbsMediaPlayer.OnProgressUpdateListener,
		AbsMediaPlayer.OnCompletionListener, AbsMediaPlayer.OnBufferingUpdateListener,
		AbsMediaPlayer.OnErrorListener, AbsMediaPlayer.OnInfoListener,
		AbsMediaPlayer.OnImageSizeChangedListener, AbsMediaPlayer.OnOutOfMemoryErrorListener,
		AbsMediaPlayer.OnVideoSizeChangedListener {
	VideoRenderView glView = null;
	private Uri cameraImageUri;
	private FrameLayout clipContainer;
	/**
	 * Static, so the value is shared by every instance and outlives the activity.
	 */
	public static boolean isPreviewing = false;
	public static boolean isSaving = false;
	Button playButton;
	mSeekbar progressSeekBar;
	ImageView fxButton;
	TextView titleText;
	long lastActionTime;
	Handler uiHandler2;
	public boolean isLoading = false;
	boolean audioMuted = false;
	public boolean isPreviewing2 = false;

	private LinearLayout fxItemLayoutB;
	private LinearLayout fxItemLayoutF;
	private Button addTextButton;
	private Button colorButton;
	LinearLayout bottomTextLayout;
	LinearLayout colorHsView;
	private LinearLayout colorLayout;
	LinearLayout fontHsView;
	private Button fontButton;
	TextRangeSeekBar<Number> textRangeBar;
	TextView textLabelOne;
	TextView textLabelTwo;
	List<HashMap<String, String>> emojiItems;
	ImageView autoFxImage;
	LinearLayout bottomFxLayout;

	private LinearLayout imageOptionsLayout;
	private Button doneButton;

	private SlidingLayout fxSliding;
	private ColorSlidingAdapter stickerAdapter;
	private SlidingItemAdapter fxAdapter;
	SlidingLayout colorSlider;
	SlidingLayout fontSlidingLayout;

	HashMap<String, ClipView> clipViewMap;
	HashMap<String, ClipView> fxViewMap;
	private ImageView imageOptionsIcon;

	TextEntity currentText;
	FxStickerEntity currentSticker;
	FreePuzzleView puzzleView;
	FreePuzzleView stickerPuzzleView;
	ClipView currentStickerEditView;
	ClipView activeOverlay;

	SeekBar fontSeekBar;
	private Button fontTypeButton;
	LinearLayout fontTypeHsView;
	/**
	 * Matches the font seek bar's initial progress of 50.
	 */
	float textSize = 50;
	float defaultTextSize = 50;
	int currentColor;

	TextRangeSeekBar<Number> stickerRangeSeekBar;

	public static boolean rangeSeekLocked = false;

	public static int baseSize = 0;
	public static int glHeight = 0;

	float rectX2;

	int touchX;
	int touchY;

	public static int screenWidth;
	public static int screenHeight;

	public static Context appContext;
	public static boolean isActive2;

	String currentTitle;

	private String draftPath;

	private File tempFile;
	private File stickerFile;
	/**
	 * The trailing separator lets file names be appended directly.
	 */
	private String tempDir = Config.getAppRootPath() + File.separator + "Temp" + File.separator;
	private String stickerDir = Config.getAppRootPath() + File.separator + "UserSticker" + File.separator;

	private int fxSelectedIndex = 0;
	int currentFontType = 0;

	ClipPlaylist guideOverlay;

	AbsMediaPlayer mediaPlayer = null;
	MediaDatabase mediaDatabase = null;

	MediaClip currentClip = null;
	/**
	 * Stays -1 until the duration is known. Range conversions multiply by it.
	 */
	int totalDuration = -1;

	float previewOffset = 0;

	float clipStartSeconds;
	float clipStartOffset;

	public void initTextViews() {
		clipContainer = (FrameLayout) findViewById(R.id.fm_text_edit);

		clipViewMap = new HashMap<String, ClipView>();

		fxItemLayoutB = (LinearLayout) findViewById(R.id.ln_top_text);
		fxItemLayoutB.setOnClickListener(new TextClickListener(this));

		textRangeBar = (TextRangeSeekBar<Number>) findViewById(R.id.rsb_text);
		// The text range bar starts with no selected span.
		textRangeBar.setSelectedMaxValue(0);

		textRangeBar.setTextTouch(true);

		bottomTextLayout = (LinearLayout) findViewById(R.id.ln_bottom_text);

		textLabelOne = (TextView) findViewById(R.id.tx_text_1);
		textLabelTwo = (TextView) findViewById(R.id.tx_text_2);

		colorLayout = (LinearLayout) findViewById(R.id.ln_editor_color);
		colorHsView = (LinearLayout) findViewById(R.id.ln_editor_color_hsview);
		colorButton = (Button) findViewById(R.id.bt_editor_color);
		fontHsView = (LinearLayout) findViewById(R.id.ln_editor_font_hsview);
		fontButton = (Button) findViewById(R.id.bt_editor_font);

		colorSlider = (SlidingLayout) findViewById(R.id.ln_color_sliding);
		fontSlidingLayout = (SlidingLayout) findViewById(R.id.ln_fonttype_sliding);

		fontTypeButton = (Button) findViewById(R.id.bt_editor_fonttype);
		fontTypeHsView = (LinearLayout) findViewById(R.id.ln_editor_fonttype_hsview);

		fontSeekBar = (SeekBar) findViewById(R.id.font_seekBar);
		fontSeekBar.setProgress(50);

		addTextButton = (Button) findViewById(R.id.bt_text_add);
		addTextButton.setOnClickListener(new TextAddClickListener(this));

		textRangeBar.setOnTouchListener(new TextRangeTouchListener(this));

		textRangeBar.setOnRangeSeekBarChangeListener(new TextRangeChangeListener(this));

		colorButton.setOnClickListener(new TopPanelToggleListener(this));
		fontButton.setOnClickListener(new SecondPanelToggleListener(this));
		fontTypeButton.setOnClickListener(new ThirdPanelToggleListener(this));

		colorSlider.setOnSelectOnclickListener(new TextColorChangeListener(this));
		fontSlidingLayout.setOnSelectOnclickListener(new FontChangeListener(this));

		puzzleView = (FreePuzzleView) findViewById(R.id.freepuzzleview);

		puzzleView.setTransformListener(new TextTransformListener(this));

	}

	public void initRotateViews() {
		imageOptionsIcon = (ImageView) findViewById(R.id.imgView_ln_rotate);
		imageOptionsLayout = (LinearLayout) findViewById(R.id.ln_top_rotate);
		imageOptionsLayout.setOnClickListener(new RotateButtonClickListener(
				this));

		doneButton = (Button) findViewById(R.id.bt_rotate);

		doneButton.setOnClickListener(new RotateImageClickListener(this));

	}

	/**
	 * Closes sticker editing. It finishes the edit view, stores the chosen range as a slot and on
	 * the entity, rewinds to the clip start, and writes the draft. Nothing happens while
	 * isPreviewing is set.
	 */
	public void saveTextEdits() {
		int offset;
		if (isPreviewing) {
			ToastUtil.show(getResources().getString(R.string.voice_info1), -1, 0);

		} else {

			// fxViewMap is keyed by clip uuid and may have no view for this clip.
			currentStickerEditView = fxViewMap.get(currentClip.uuid);
			if (currentStickerEditView != null) {
				if (currentStickerEditView.isEditing()) {
					refreshStickerSelection();
					currentStickerEditView.finishEditing();
				}
			}

			if (guideOverlay != null) {
				guideOverlay.dismiss();
			}
			onPlaybackHook();
			// 时间线恢复单色
			progressSeekBar.setSingleBackGround(false);
			if (currentSticker != null) {
				// The range bar values are percentages (0 to 100) of totalDuration in
				// milliseconds. For example, totalDuration 20000 with a selected min of 25 gives
				// startTime 5000. If totalDuration is still -1, both times come out negative.
				int startTime = (int) ((float) totalDuration * (stickerRangeSeekBar
						.getSelectedMinValue().floatValue() / 100));
				int endTime = (int) ((float) totalDuration * (stickerRangeSeekBar
						.getSelectedMaxValue().floatValue() / 100));

				float from_x = stickerRangeSeekBar.normalizedToScreen(stickerRangeSeekBar
						.valueToNormalized(stickerRangeSeekBar.getSelectedMinValue()));
				float end_x = stickerRangeSeekBar.normalizedToScreen(stickerRangeSeekBar
						.valueToNormalized(stickerRangeSeekBar.getSelectedMaxValue()));

				currentSticker.from_x = from_x;
				currentSticker.end_x = end_x;

				EffectSlot slot = new EffectSlot(appContext,
						(float) from_x, (float) end_x, startTime,
						endTime, EditorActivity.screenHeight);

				if (currentStickerEditView != null) {
					currentStickerEditView.setpadding(stickerRangeSeekBar
							.getpadding());
					currentStickerEditView.addSlot(slot);
				}

				currentClip.updateStickerEntity(currentSticker);
				uiHandler2.post(new ViewRefreshRunnable(this));

			}
			refreshClipLabel();

			glView.setRenderTime(clipStartSeconds);
			if (currentClip.mediaType == VideoEditData.VIDEO_TYPE) {
				// Seconds to milliseconds. For example, 2.5 gives 2500. Image clips have no stream
				// to seek.
				offset = (int) (clipStartOffset * 1000);
				glView.seekTo(offset);
			}

			// The draft data must be set before saveDraftBoxData writes it.
			VideoEditorApplication.getInstance().getDraftBoxHandler().setDraftBoxData(mediaDatabase, null, null, false);
			VideoEditorApplication.getInstance().getDraftBoxHandler().saveDraftBoxData(null, false, false);
		}
	}

	public void restoreTextSelection() {

		float rangeFrom, rangeTo;

		if (activeOverlay == null) {
			return;
		}

		// With no slots left there is nothing to restore, so the range bar is hidden and the input
		// dialog opens to create a new text.
		if (activeOverlay.getList().size() == 0) {
			textRangeBar.setVisibility(View.GONE);
			uiHandler2.post(new RefreshTokenRunnable(this));
			showInputDialog();
			return;
		}

		rangeSeekLocked = false;

		List<EffectSlot> tempList = activeOverlay.getList();

		// Only the last slot in the list is restored.
		EffectSlot clipview = tempList.get(tempList.size() - 1);

		rangeFrom = (float) (clipview.startX);
		rangeTo = (float) (clipview.startX + clipview.rangeWidth);

		// middle of the slot's time range
		int currTime = (clipview.startTime + clipview.endTime) / 2;

		currentText = currentClip.findText(currTime);

		// Render time is in seconds and seek position in milliseconds. For example,
		// clipStartOffset 1.5 and currTime 4000 seek to 5500. Only video clips are seeked.
		glView.setRenderTime(clipStartSeconds + currTime / 1000f);
		if (currentClip.mediaType == VideoEditData.VIDEO_TYPE) {
			Logger.debug("Seek", "EditorActivity.backRangeseekbar ~");
			glView.seekTo(currTime + (int) (clipStartOffset * 1000));
		}

		if (currentText != null) {

			if (puzzleView != null && puzzleView.getTokenList() != null) {
				puzzleView.getTokenList().selectByTime(0,
						(currentText.start_time + currentText.end_time) / 2);

				placeTextEntity();

				TokenItem token = puzzleView.getTokenList().getSelected();
				if (token != null) {
					token.setHighlighted(false);

					if (mediaDatabase.isDraft) {

						int offset = (int) token.getPosition().y;
						/*
						 * 当草稿箱进入，并且有位移信息的情况执行offsetRunnable
						 */

						if (offset != currentText.offset_y
								&& (FxConfig.keepTextOffset
										|| currentText.change_y != 0 || currentText.change_x != 0)) {
							// OffsetRunnable runs when the stored offset_y differs and either
							// keepTextOffset is set or the text was moved. CenterRunnable runs
							// only when keepTextOffset is off.
							uiHandler2.post(new OffsetRunnable(this));
						} else if (!FxConfig.keepTextOffset && offset != currentText.offset_y
								&& (currentText.change_y == 0 || currentText.change_x == 0)) {
							uiHandler2.post(new CenterRunnable(this));
						}

						float cellW = token.getCellSize().x;
						Logger.debug("FreeCell", "cellW:" + cellW + "| findtext.cellWidth:" + currentText.cellWidth);
						// A cellWidth of 0 means no width was stored. Rounding keeps tiny float
						// differences from rescaling. For example, a stored 300 against a current
						// 200 scales by 1.5.
						if (currentText.cellWidth != 0 && Math.round(cellW) != Math.round(currentText.cellWidth)) {
							float scale = currentText.cellWidth / cellW;
							puzzleView.scaleSelected(scale, scale, 0);
						}

					}

					puzzleView.postInvalidate();

				}
			}
			currentColor = currentText.color;
			colorSlider.setSelectedItem(currentColor);
			currentFontType = currentText.font_type;
			fontSlidingLayout.setSelectedItem(currentFontType);

			float offset = 0;
			// Same conversion as for stickers, but start_time is already in milliseconds. For
			// example, 5000 with totalDuration 20000 gives 24.95.
			Float start_time = currentText.start_time - 10.0f;
			offset = (float) start_time / (float) totalDuration * 100;
			textRangeBar.setSelectedMaxValue(offset);
			textRangeBar.setNormalizedRange(textRangeBar.screenToNormalized(rangeFrom),
					textRangeBar.screenToNormalized(rangeTo));
			textRangeBar.setVisibility(View.VISIBLE);

			// The slot being edited is taken off the overlay. hideTextPanel adds a new slot for
			// the edited range. If no text was found at currTime, the slot stays.
			activeOverlay.removeSlot(clipview);

			Logger.debug("EditorLog", "back list size = " + activeOverlay.getList().size());
		}

	}

	public void restoreStickerSelection() {

		float rangeFrom, rangeTo;

		if (currentStickerEditView == null) {
			return;
		}

		// With no slots there is nothing to restore, so the range bar is hidden and the emoji
		// popup opens to pick a new sticker.
		if (currentStickerEditView.getList().size() == 0) {
			stickerRangeSeekBar.setVisibility(View.GONE);
			uiHandler2.post(new TokenRefreshRunnable(this));
			showEmojiPopup(stickerPuzzleView);
			return;
		}

		List<EffectSlot> tempList = currentStickerEditView.getList();

		EffectSlot clipview = tempList.get(tempList.size() - 1);

		rangeFrom = (float) (clipview.startX);
		rangeTo = (float) (clipview.startX + clipview.rangeWidth);

		// middle of the slot's time range
		int currTime = (clipview.startTime + clipview.endTime) / 2;

		// Sticker lookup takes seconds (currTime / 1000f), while findText above takes
		// milliseconds; sticker startTime is also in seconds, which is why it is multiplied by
		// 1000 further down.
		currentSticker = currentClip.findStickerEntity(currTime / 1000f);

		glView.setRenderTime(clipStartSeconds + currTime / 1000f);
		if (currentClip.mediaType == VideoEditData.VIDEO_TYPE) {
			Logger.debug("Seek", "EditorActivity.backStickerRangeSeekbar ~");
			glView.seekTo((int) (clipStartOffset * 1000) + currTime);
		}

		if (currentSticker != null) {

			if (stickerPuzzleView != null
					&& stickerPuzzleView.getTokenList() != null) {
				stickerPuzzleView.getTokenList().selectByTime(1, currTime);

				TokenItem token = stickerPuzzleView.getTokenList().getSelected();
				if (token != null) {
					token.setHighlighted(false);
					stickerPuzzleView.postInvalidate();
				}

			}

			float offset = 0;
			// Start time in milliseconds minus 10, as a percentage of totalDuration. For example,
			// startTime 5.0 s and totalDuration 20000 give (4990 / 20000) * 100 = 24.95. This is
			// set before the saved screen range is applied below.
			Float start_time = currentSticker.startTime * 1000f - 10.0f;
			offset = (float) start_time / (float) totalDuration * 100;
			stickerRangeSeekBar.setSelectedMaxValue(offset);
			stickerRangeSeekBar.setNormalizedRange(stickerRangeSeekBar
					.screenToNormalized(rangeFrom), stickerRangeSeekBar.screenToNormalized(rangeTo));
			stickerRangeSeekBar.setVisibility(View.VISIBLE);

			// The edited slot is removed here. saveTextEdits adds it back as a new slot built from
			// the bar's range.
			currentStickerEditView.removeSlot(clipview);

		}

	}

	public void placeTextEntity() {

		// This runs once per text, because isNotOpgl is cleared below and later calls then do
		// nothing.
		if (currentText != null && currentText.isNotOpgl) {
			currentTitle = currentText.title;

			// Places the text at the centre of the GL view. For example, baseSize 720 and glHeight
			// 1280 give (360, 640). The 1080 x 1920 pair is a fixed reference screen size.
			int[] offset = { baseSize / 2, glHeight / 2 };
			int[] screenlayout = { baseSize, glHeight, 1080, 1920 };
			int[] adaptedWH = { baseSize, glHeight };
			int rotate = currentClip.getVideoRotation();

			currentText.size = defaultTextSize;
			currentText.offset_x = offset[0];
			currentText.offset_y = offset[1];
			currentText.rotate = rotate;
			currentText.isNotOpgl = false;

			currentText.display_width = screenlayout[0];
			currentText.displaye_height = screenlayout[1];

			currentText.screen_width = screenlayout[2];
			currentText.screen_height = screenlayout[3];

			currentText.video_width = adaptedWH[0];
			currentText.video_height = adaptedWH[1];

			int[] widHei = TextBounds.measure(currentText.title,
					defaultTextSize, currentText.font_type);

			int[] border = { 0, 0, widHei[0], widHei[1] };

			currentText.setBorder(border);

			puzzleView.getTokenList().selectByTime(0,
					(currentText.start_time + currentText.end_time) / 2);
			// Selecting by time and then clearing leaves no token selected before the new one is
			// added.
			puzzleView.getTokenList().clearSelection();

			TokenItem item = puzzleView.addTextToken(currentTitle, border, false);

			currentText.texts = item.texts;
			currentText.tempH = item.tempHeight;
			currentText.hightLines = item.highLines;

			currentText.setBorder(border);

			currentClip.updateText(currentText);

			currentText.freeTextSize = currentText.size;

			item.setTextSize(currentText.size);
			item.moveTo(touchX, touchY);

			item.setOnPointsChangedListener(new ImagePointsApplier(this, item));

		}
	}

	public void initFxViews() {

		fxButton = (ImageView) findViewById(R.id.imgViewFx);
		fxItemLayoutF = (LinearLayout) findViewById(R.id.ln_top_fx);
		autoFxImage = (ImageView) findViewById(R.id.iv_autofx_editor_activity);
		bottomFxLayout = (LinearLayout) findViewById(R.id.ln_bottom_fx);
		fxSliding = (SlidingLayout) findViewById(R.id.ln_editor_sliding);

		emojiItems = new ArrayList<HashMap<String, String>>();
		// fxIconIds and fxNameIds are read by the same index, so they must have equal length. The
		// drawable id is stored as a string.
		for (int i = 0; i < fxIconIds.length; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("drawable", fxIconIds[i] + "");
			map.put("text", appContext.getResources().getString(fxNameIds[i]));
			emojiItems.add(map);
		}

		fxAdapter = new SlidingItemAdapter(this, appContext);
		fxAdapter.setItems(emojiItems);

		fxSliding.removeAllViews();
		fxSliding.setAdapter(fxAdapter);
		// Scrolls the list to the filter mode saved in the media database.
		fxSliding.scrollToItem(mediaDatabase.getmFilterMode());

		autoFxImage.setOnClickListener(new FxAutoClickListener(this));
		fxItemLayoutF.setOnClickListener(new FxTabClickListener(this));

		fxSliding.setOnSelectOnclickListener(new ItemClickHandler(this));

	}

	/**
	 * Ends text editing: stores the range, size and colour on the text and adds a slot for it.
	 * Nothing happens while isSaving is set.
	 */
	public void hideTextPanel() {

		float from_x = 0, end_x = 0;
		int minValue, maxValue;

		if (isSaving) {
			ToastUtil.show(getResources().getString(R.string.voice_info1), -1, 0);

		} else {

			isActive2 = false;

			// 时间线恢复单色
			progressSeekBar.setSingleBackGround(false);

			if (currentText != null) {

				// Converts percentages to milliseconds the same way as for stickers. For example,
				// 10% of 30000 gives 3000.
				minValue = (int) (totalDuration * (textRangeBar
						.getSelectedMinValue().floatValue() / 100));
				maxValue = (int) (totalDuration * (textRangeBar
						.getSelectedMaxValue().floatValue() / 100));
				currentText.start_time = minValue;
				currentText.end_time = maxValue;

				currentText.size = textSize;
				currentText.color = currentColor;

				from_x = textRangeBar.normalizedToScreen(textRangeBar
						.valueToNormalized(textRangeBar.getSelectedMinValue()));

				end_x = textRangeBar.normalizedToScreen(textRangeBar
						.valueToNormalized(textRangeBar.getSelectedMaxValue()));

				currentText.from_x = from_x;
				currentText.end_x = end_x;

				EffectSlot slot = new EffectSlot(appContext,
						(float) from_x, (float) end_x, minValue,
						maxValue, EditorActivity.screenHeight);

				// The text values are stored even when there is no overlay to draw the slot on.
				if (activeOverlay != null) {
					activeOverlay.setpadding(textRangeBar.getpadding());
					activeOverlay.addSlot(slot);
				}

				uiHandler2.post(new PreviewRefreshTask(this));
			}
			setEditorState(4);
			glView.setRenderTime(clipStartSeconds);
			if (currentClip.mediaType == VideoEditData.VIDEO_TYPE) {
				Logger.debug("Seek", "seekVideo EditorActivity.HidetextUI ~");
				int offset = (int) (clipStartOffset * 1000);
				glView.seekTo(offset);
			}
		}

	}

	protected void startPlayback() {
		if (mediaPlayer != null) {
			mediaPlayer.start();
			// Brings the mute button in line with the current clip once playback starts.
			updateVolumeButton(mediaDatabase.getCurrentClip().isMute, false);
			playButton.setBackgroundResource(R.drawable.btn_preview_pause_select);
			refreshPlaybackState();
			if (EditorActivity.isActive2) {
				setEditorState(4);
			}
		}
	}
}
