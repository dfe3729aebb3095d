package com.taltalio.videoeditor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.VideoEditorApplication;
import com.taltalio.videoeditor.action.ActionBus;
import com.taltalio.videoeditor.adapter.ClipAdapter;
import com.taltalio.videoeditor.clip.ClipItem;
import com.taltalio.videoeditor.clip.ClipPlaylist;
import com.taltalio.videoeditor.emoji.EmojiListener;
import com.taltalio.videoeditor.emoji.EmojiView;
import com.taltalio.videoeditor.mode.OperaMode;
import com.taltalio.videoeditor.tool.ClipView;
import com.taltalio.videoeditor.tool.EditorPrefs;
import com.taltalio.videoeditor.tool.FreePuzzleView;
import com.taltalio.videoeditor.tool.HorizontalListView;
import com.taltalio.videoeditor.tool.SlidingLayout;
import com.taltalio.videoeditor.tool.TextRangeInfo;
import com.taltalio.videoeditor.tool.TextRangeSeekBar;
import com.taltalio.videoeditor.tool.ToastUtil;
import com.taltalio.videoeditor.tool.TokenItem;
import com.taltalio.videoeditor.tool.mSeekbar;
import hl.productor.render.VideoRenderView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.stagex.danmaku.player.AbsMediaPlayer;
import org.xvideo.videoeditor.database.FxStickerEntity;
import org.xvideo.videoeditor.database.FxTitleEntity;
import org.xvideo.videoeditor.database.MediaClip;
import org.xvideo.videoeditor.database.MediaDatabase;
import org.xvideo.videoeditor.database.TextEntity;
import org.xvideo.videoeditor.database.VideoEditData;

public class EditorActivity extends Activity implements View.OnClickListener,
        View.OnTouchListener, SeekBar.OnSeekBarChangeListener, EmojiListener,
        AbsMediaPlayer.OnBufferingUpdateListener,
        AbsMediaPlayer.OnCompletionListener,
        AbsMediaPlayer.OnErrorListener,
        AbsMediaPlayer.OnImageSizeChangedListener,
        AbsMediaPlayer.OnInfoListener,
        AbsMediaPlayer.OnOutOfMemoryErrorListener,
        AbsMediaPlayer.OnPreparedListener,
        AbsMediaPlayer.OnProgressUpdateListener,
        AbsMediaPlayer.OnVideoSizeChangedListener {

    public static int screenWidth;
    public static int screenHeight;
    public static Context appContext;
    public static EditorActivity instance;
    public static boolean isStickerEditing;
    public static boolean isActive3;
    public static boolean isBusy = false;
    public static int[] transEffectIds = {-1, 14, 17, 15, 16, 10, 8, 9, 11, 6, 7};
    public static int currentMode = 4;

    TextEntity currentText;

    FxStickerEntity currentSticker;

    float lastTouchX;
    LinearLayout bottomLayout2;
    Button addClipButton;
    HorizontalListView clipListView;
    ClipAdapter clipAdapter;

    boolean hasChanges;

    ClipPlaylist guideOverlay;

    HashMap<String, ClipView> clipViewMap;
    HashMap<String, ClipView> fxViewMap;

    FreePuzzleView puzzleView;

    FreePuzzleView stickerPuzzleView;

    boolean hasNewTheme;

    LinearLayout bottomPanel;
    LinearLayout bottomBar;
    ImageView autoTransIcon;
    ImageView transImage;
    boolean voiceOnly;
    boolean inRecordMode;
    private RelativeLayout stickerPanel;
    boolean inFxMode;
    PopupWindow popupWindow;
    LinearLayout toolbarLayout;
    private LinearLayout effectPanel;
    private LinearLayout fxItemLayoutB;
    private LinearLayout fxItemLayoutC;
    private LinearLayout fxItemLayoutD;
    private LinearLayout filterPanel;
    private LinearLayout fxItemLayoutF;
    private LinearLayout bottomTrimLayout;
    private LinearLayout bottomLayout;
    Button playButton;
    private RelativeLayout fxTopLayout;
    ClipView textClipView;
    TextRangeSeekBar<Number> textRangeSeekBar;
    TextRangeSeekBar<Number> stickerRangeSeekBar;
    EmojiView emojiView;
    private RelativeLayout editPanelLayout;
    private TextView backText2;
    private TextView clipCountText;
    private Button cancelButton;
    private FrameLayout squareFrame;
    private LinearLayout panelContainer;
    private SlidingLayout themeSliding;
    private SlidingItemAdapter themeAdapter;
    private boolean isMusicEditing;
    private ImageView themeIcon;
    ImageView newThemeIcon;
    private SlidingLayout slidingPanel;
    private SlidingItemAdapter dialogHelper;
    private LinearLayout imageOptionsLayout;

    mSeekbar progressSeekBar;

    LinearLayout bottomBar2;
    TextView titleText;

    long lastSeekTime;
    Handler uiHandler2;

    VideoRenderView glView = null;

    boolean videoMute = false;

    MediaDatabase mediaDatabase = null;

    MediaClip currentClip = null;

    int clipPosition = 0;

    private String backgroundColor = "transparent";

    int trimPosition = 0;

    // in milliseconds
    int totalDuration = -1;

    AudioService audioService = null;

    List<ClipItem> guideItems = new ArrayList<>();

    private boolean guideShown = false;

    boolean hasVoiceTrack = false;

    float fxScaleX = 0.0F;
    float previewOffset = 0.0F;
    float fxScaleY = 0.0F;

    int selectedTrackIndex = -1;

    private EmojiActionListener emojiListener;

    float clipStartSeconds;
    float clipStartOffset;

    Handler messageHandler;

    boolean isFxReapplying;

    /**
     * All four emoji actions are registered with the same listener, so each must be unregistered
     * with it.
     */
    private void unregisterEmojiActions() {
        ActionBus.getInstance().unregister("ACTION_ID_EMOJI_ADD", emojiListener);
        ActionBus.getInstance().unregister("ACTION_ID_EMOJI_DELETE", emojiListener);
        ActionBus.getInstance().unregister("ACTION_ID_EMOJI_UPDATE", emojiListener);
        ActionBus.getInstance().unregister("ACTION_ID_EMOJI_SORT", emojiListener);
    }

    // Each tool item takes 1/4.5 of the screen width.
    private void updateToolItemWidths() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // For example, a width of 1080 gives 240 px per item.
        float itemWidth = (float) (displayMetrics.widthPixels / 4.5);
        // One LayoutParams object is shared by every item, so changing it later changes all of
        // them.
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams((int) itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        effectPanel.setLayoutParams(itemParams);
        fxItemLayoutB.setLayoutParams(itemParams);
        fxItemLayoutC.setLayoutParams(itemParams);
        fxItemLayoutD.setLayoutParams(itemParams);
        filterPanel.setLayoutParams(itemParams);
        fxItemLayoutF.setLayoutParams(itemParams);
        bottomPanel.setLayoutParams(itemParams);
        imageOptionsLayout.setLayoutParams(itemParams);
    }

    final void applyTextRange() {
        if (currentText == null) {
            // The editor goes to state 1 whether or not a text is being edited.
            setEditorState(1);
        } else {
            // The range bar reports 0 to 100 as a percent of totalDuration, which is in
            // milliseconds. For example, 25 of 20000 ms gives 5000. While totalDuration is still
            // -1, both ends come out as 0 or -1.
            int startTime = (int) (totalDuration * (textRangeSeekBar.getSelectedMinValue().floatValue() / 100.0F));
            int endTime = (int) (totalDuration * (textRangeSeekBar.getSelectedMaxValue().floatValue() / 100.0F));
            currentText.start_time = startTime;
            currentText.end_time = endTime;
            currentClip.updateText(currentText);
            setEditorState(1);
            if (puzzleView != null && puzzleView.getTokenList() != null) {
                // Selects the text token by the midpoint of its new range. For example, 4000 and
                // 8000 give 6000. The first argument is 0 here for texts and 1 in
                // applyStickerRange for stickers.
                puzzleView.getTokenList().selectByTime(0, (currentText.start_time + currentText.end_time) / 2);
                TokenItem token = puzzleView.getTokenList().getSelected();
                // The token chosen by time is then unhighlighted, so no token stays selected after
                // the range is applied.
                if (token != null) {
                    token.setSelected(false);
                }
                puzzleView.postInvalidate();
            }
        }
    }

    private void applyStickerRange() {
        if (currentSticker == null) {
            // The editor goes to state 9 whether or not a sticker is being edited.
            setEditorState(9);
        } else {
            int startTime = (int) (totalDuration * (stickerRangeSeekBar.getSelectedMinValue().floatValue() / 100.0F));
            int endTime = (int) (totalDuration * (stickerRangeSeekBar.getSelectedMaxValue().floatValue() / 100.0F));
            // Stickers keep their range as float seconds, while texts keep int milliseconds. For
            // example, 5000 ms becomes 5.0F.
            currentSticker.startTime = startTime / 1000.0F;
            currentSticker.endTime = endTime / 1000.0F;
            currentClip.updateStickerEntity(currentSticker);
            setEditorState(9);
            if (stickerPuzzleView != null && stickerPuzzleView.getTokenList() != null) {
                stickerPuzzleView.getTokenList().selectByTime(1,
                        (int) ((currentSticker.startTime + currentSticker.endTime) * 1000.0F / 2.0F));
                TokenItem token = stickerPuzzleView.getTokenList().getSelected();
                if (token != null) {
                    token.setSelected(false);
                }
                stickerPuzzleView.postInvalidate();
            }
        }
    }

    private void findTitleViews() {
        editPanelLayout = (RelativeLayout) findViewById(R.id.editorsecond_fm_title);
        backText2 = (TextView) findViewById(R.id.tv_editorsecond_back);
        clipCountText = (TextView) findViewById(R.id.tv_editorsecond_currentposition);
        cancelButton = (Button) findViewById(R.id.btn_editorsecond_ok);
    }

    final void saveDraftAndRefresh() {
        // The selection is set before notifyDataSetChanged so the redraw shows it.
        clipAdapter.setSelectedIndex(selectedTrackIndex);
        onPlaybackHook();
        exitMusicSetMode();
        clipAdapter.notifyDataSetChanged();
        // The draft data is set before it is saved. Every save path in this class follows this
        // order.
        VideoEditorApplication.getInstance().getDraftBox().setDraftBoxData(mediaDatabase, null, null, false);
        VideoEditorApplication.getInstance().getDraftBox().saveDraftBoxData(null, false, false);
    }

    final void refreshTransitionView() {
        exitMusicSetMode();
        if (guideOverlay != null) {
            guideOverlay.reset();
        }
        clipAdapter.notifyDataSetChanged();
        onPlaybackHook();
    }

    final void applyVoiceEdit() {
        // In record mode this returns before unmuting, so the mute state is left as it was.
        if (inRecordMode) {
            ToastUtil.show(getResources().getString(R.string.voice_info1), -1, 1);
            return;
        }
        videoMute = false;
        glView.setVideoMuteExt(false);
        // In voice-only mode the video is unmuted but no voice state is changed and no draft is
        // saved.
        if (voiceOnly) {
            return;
        }
        hasVoiceTrack = false;
        // A draft is saved only when the clip has voice entries. Otherwise the user is told, and
        // the overlay and preview are reset.
        if (currentClip.voiceList != null && currentClip.voiceList.size() != 0) {
            exitRecordMode();

            if (mediaDatabase.getCurrentClip().getVoiceList() != null && mediaDatabase.getCurrentClip().getVoiceList().size() != 0) {
                MediaClip firstClip = (MediaClip) mediaDatabase.getClipArray().get(0);
                float v1 = mediaDatabase.f_video;
                float v2 = firstClip.f_video;
            }
            onPlaybackHook();
            VideoEditorApplication.getInstance().getDraftBox().setDraftBoxData(mediaDatabase, null, null, false);
            VideoEditorApplication.getInstance().getDraftBox().saveDraftBoxData(null, false, false);
        } else {
            ToastUtil.show(getResources().getString(R.string.voice_info4), -1, 0);
            exitRecordMode();
            if (guideOverlay != null) {
                guideOverlay.reset();
            }
            onPlaybackHook();
        }
    }

    /**
     * Unlike applyVoiceEdit, cancelling never saves the draft.
     */
    final void cancelVoiceEdit() {
        exitRecordMode();
        if (guideOverlay != null) {
            guideOverlay.reset();
        }
        glView.setVideoMuteExt(false);
        onPlaybackHook();
    }

    final void onRefreshRequested() {
        refreshEditor();
    }

    final void onRefreshConfirmed() {
        refreshEditor();
    }

    /**
     * dimAmount runs from 0 for no dimming to 1 for fully dark. The dialog must already have a
     * window.
     */
    public static void setDialogDim(Dialog dialog, float dim) {
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.dimAmount = dim;
        dialog.getWindow().setAttributes(layoutParams);
    }

    public static void showToast(Context context, int resId, int length) {
        // The flag is true only when length is 1. The toast itself never uses length and always
        // passes 6000.
        VideoEditorApplication.setModeFlag(length == 1);
        VideoEditorApplication.getInstance().refreshState();
        ToastUtil.show(resId, -1, 6000);
    }

    private void cropImage(Uri uri) {
        //调用安卓系统自带的剪切功能
        Intent intent = new Intent("com.android.camera.action.CROP");
        //指定文件类型
        intent.setDataAndType(uri, "image/*");
        // Because return-data is false, the cropped image is expected at this output URI and not
        // inside the result Intent. The result comes back with request code 20.
        intent.putExtra("output", createStickerUri(uri));
        //开启剪切
        intent.putExtra("crop", "true");
        //X方向上的比例
        intent.putExtra("aspectX", 1);
        //Y方向上的比例
        intent.putExtra("aspectY", 1);
        // 300 by 300 keeps to the 1:1 aspect requested above.
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        //等比例缩放
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, 20);
    }

    private void showEmojiPopup(View parent) {
        // The popup and emojiView are built only on the first call and reused afterwards. The
        // settings below are applied again on every show.
        if (this.popupWindow == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View rootView = inflater.inflate(R.layout.layout_sticker_popupwindow, null);
            this.emojiView = (EmojiView) rootView.findViewById(R.id.emoji_view);
            emojiView.setEventListener(this);
            emojiView.setScreenWidth(screenWidth);
            emojiView.setContext(this);
            // Multiplying before dividing keeps integer precision. For example, a width of 1080
            // gives 648 plus the tab height.
            int height = screenWidth * 3 / 5 + getResources().getDimensionPixelSize(R.dimen.emoji_tab_height);

            this.popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, height);
            popupWindow.setOnDismissListener(new PopupDismissListener(this));
        }
        popupWindow.setAnimationStyle(R.style.sticker_popup_animation);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable, here fully transparent, lets PopupWindow dismiss on outside
        // touches.
        ColorDrawable dw = new ColorDrawable(0);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    private void updateClipLabel(EditMode editMode) {
        backText2.setText(getPanelTitle(editMode));
        // The clip index is zero-based, so the first of five clips shows as 1/5.
        clipCountText.setText(String.format("%d/%d", mediaDatabase.getCurrentClip().index + 1,
                mediaDatabase.getClipArray().size()));
        bindPanelListeners(editMode);
    }

    private void applyTitleTransition(FxTitleEntity titleEntity, boolean animate) {
        // The map turns the enum ordinal into a case number. Any value the map leaves at 0 hits
        // default and changes nothing. Case 5 is the only one that uses the auto values.
        switch (transIndexMap()[titleEntity.getTrans().ordinal()]) {
            case 1:
                applyTransition(2010, OperaMode.SET_ALL_SELECT_VALUES, true, animate);
                break;
            case 2:
                applyTransition(2005, OperaMode.SET_ALL_SELECT_VALUES, true, animate);
                break;
            case 3:
                applyTransition(2011, OperaMode.SET_ALL_SELECT_VALUES, true, animate);
                break;
            case 4:
                applyTransition(2009, OperaMode.SET_ALL_SELECT_VALUES, true, animate);
                break;
            case 5:
                applyTransition(-1, OperaMode.SET_ALL_AUTO_VALUES, true, animate);
                break;
            case 6:
                applyTransition(-1, OperaMode.SET_ALL_SELECT_VALUES, true, animate);
                break;
            default:
                break;
        }
        // Filters use the same ordinal-to-case mapping as transitions above. Unmapped values
        // change nothing.
        switch (filterIndexMap()[titleEntity.getFilter().ordinal()]) {
            case 1:
                applyFxMode(17, OperaMode.SET_ALL_SELECT_VALUES, true, animate);
                break;
            case 2:
                applyFxMode(15, OperaMode.SET_ALL_SELECT_VALUES, true, animate);
                break;
            case 3:
                applyFxMode(6, OperaMode.SET_ALL_SELECT_VALUES, true, animate);
                break;
            case 4:
                applyFxMode(-1, OperaMode.SET_ALL_SELECT_VALUES, true, animate);
                break;
            default:
                break;
        }
    }

    /**
     * currentMode is static and starts at 4, so it is shared by every instance.
     */
    public static boolean isCurrentMode(int mode) {
        return mode == currentMode;
    }

    final void confirmTextEdit() {
        // While isBusy is set, nothing is applied or saved; the user only gets a toast.
        if (isBusy) {
            ToastUtil.show(getResources().getString(R.string.voice_info1), -1, 0);
        } else {
            // Clearing this first stops a later pausePreview from taking the applyTextRange
            // branch.
            isActive3 = false;
            if (textClipView != null && textClipView.isShowing()) {
                refreshTextSelection();
                textClipView.dismiss();
            }
            progressSeekBar.setSingleBackGround(false);
            if (currentText != null) {
                int startTime = (int) (totalDuration * (textRangeSeekBar.getSelectedMinValue().floatValue() / 100.0F));
                int endTime = (int) (totalDuration * (textRangeSeekBar.getSelectedMaxValue().floatValue() / 100.0F));
                // The screen x positions of both thumbs are stored next to the times, so the range
                // can be drawn again without recomputing it.
                float fromX = textRangeSeekBar.normalizedToScreen(
                        textRangeSeekBar.valueToNormalized(textRangeSeekBar.getSelectedMinValue()));
                float endX = textRangeSeekBar.normalizedToScreen(
                        textRangeSeekBar.valueToNormalized(textRangeSeekBar.getSelectedMaxValue()));
                currentText.from_x = fromX;
                currentText.end_x = endX;
                TextRangeInfo rangeInfo = new TextRangeInfo(appContext, fromX, endX,
                        startTime, endTime, screenHeight);
                if (textClipView != null) {
                    textClipView.setpadding(textRangeSeekBar.getpadding());
                    textClipView.setTextRange(rangeInfo);
                }
                currentClip.updateText(currentText);
                // The posted runnable runs after the current handler message, once the text has
                // been stored on the clip.
                uiHandler2.post(new TextRangeRefreshRunnable(this));
            }
            setEditorState(4);
            // Moves the preview back to the clip start. Video clips also seek the decoder,
            // converting seconds to milliseconds. For example, 1.5F becomes 1500.
            glView.setRenderTime(clipStartSeconds);
            if (currentClip.mediaType == VideoEditData.VIDEO_TYPE) {
                glView.seekVideo((int) (clipStartOffset * 1000.0F));
            }
            Message message = new Message();
            message.what = 24;
            messageHandler.sendMessage(message);
            VideoEditorApplication.getInstance().getDraftBox().setDraftBoxData(mediaDatabase, null, null, false);
            VideoEditorApplication.getInstance().getDraftBox().saveDraftBoxData(null, false, false);
        }
    }

    final void cancelTextEdit() {
        // Unlike applyTextRange, this expects puzzleView and its token list to be non-null.
        if (puzzleView.getTokenList().getSelected() != null) {
            puzzleView.getTokenList().getSelected().setSelected(true);
        }
        if (textClipView != null && textClipView.isShowing()) {
            refreshTextSelection();
            textClipView.dismiss();
        }
        hideTextPanel();
    }

    private void initThemeViews() {
        squareFrame = (FrameLayout) findViewById(R.id.ln_top_theme);
        themeIcon = (ImageView) findViewById(R.id.iv_ln_theme);
        newThemeIcon = (ImageView) findViewById(R.id.iv_new_theme);
        hasNewTheme = EditorPrefs.hasNewTheme(appContext);
        if (hasNewTheme) {
            newThemeIcon.setVisibility(View.VISIBLE);
        }
        panelContainer = (LinearLayout) findViewById(R.id.ln_bottom_theme);
        themeSliding = (SlidingLayout) findViewById(R.id.ln_editor_sliding_theme);
        List<HashMap<String, String>> themeList = new ArrayList<>();
        // themeIcons and themeNames are parallel arrays, so themeNames must be at least as long as
        // themeIcons.
        for (int i = 0; i < themeIcons.length; i++) {
            HashMap<String, String> item = new HashMap<>();
            item.put("drawable", String.valueOf(themeIcons[i]));
            item.put("text", appContext.getResources().getString(themeNames[i]));
            themeList.add(item);
        }
        themeAdapter = new SlidingItemAdapter(this, appContext);
        themeAdapter.setData(themeList);
        // Clears old children so that setting up again does not add duplicate items.
        themeSliding.removeAllViews();
        themeSliding.setAdapter(themeAdapter);
        // Restores the selected theme from the saved title entity, if there is one.
        if (mediaDatabase.getTitleEntity() != null) {
            themeSliding.setSelectedIndex(mediaDatabase.getTitleEntity().index);
        }
        squareFrame.setOnClickListener(new ThemeTopClickListener(this));
        themeSliding.setOnSelectOnclickListener(new ThemeSelectListener(this));
    }

    private void initTransViews() {
        bottomPanel = (LinearLayout) findViewById(R.id.ln_top_trans);
        transImage = (ImageView) findViewById(R.id.imgViewTrans);
        bottomBar = (LinearLayout) findViewById(R.id.ln_bottom_trans);
        slidingPanel = (SlidingLayout) findViewById(R.id.ln_editor_sliding_trans);
        autoTransIcon = (ImageView) findViewById(R.id.iv_autotr_editor_activity);
        List<HashMap<String, String>> transList = new ArrayList<>();
        // transIcons and transNames are parallel arrays in the same way.
        for (int i = 0; i < transIcons.length; i++) {
            HashMap<String, String> item = new HashMap<>();
            item.put("drawable", String.valueOf(transIcons[i]));
            item.put("text", appContext.getResources().getString(transNames[i]));
            transList.add(item);
        }
        dialogHelper = new SlidingItemAdapter(this, appContext);
        dialogHelper.setData(transList);
        slidingPanel.removeAllViews();
        slidingPanel.setAdapter(dialogHelper);
        autoTransIcon.setOnClickListener(new AutoTransClickListener(this));
        bottomPanel.setOnClickListener(new TransTopClickListener(this));
        slidingPanel.setOnSelectOnclickListener(new TransSelectListener(this));
    }

    final void pausePreview() {
        // Clips are flushed before pausing the renderer, and audio stops together with the video.
        glView.flushClips();
        glView.pause();
        if (audioService != null) {
            audioService.stop();
        }
        stopPlayback();
        playButton.setBackgroundResource(R.drawable.btn_preview_play_select);
        // Only the first matching branch runs, so the order sets priority: text range first, then
        // fx mode, then sticker mode 9, then editor states 10, 11 and 12, and otherwise the normal
        // panels come back.
        if (isActive3) {
            applyTextRange();
        } else if (inFxMode) {
            fxTopLayout.setVisibility(View.GONE);
            stickerPanel.setVisibility(View.VISIBLE);
            toolbarLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            bottomTrimLayout.setVisibility(View.VISIBLE);
        } else if (currentMode == 9) {
            applyStickerRange();
        } else if (glView.getEditorState() == 10) {
            exitSubtitleMode(true);
        } else if (glView.getEditorState() == 11) {
            exitStickerMode(true);
            if (isStickerEditing) {
                isStickerEditing = false;
            }
        } else if (glView.getEditorState() == 12) {
            setEditPanelVisible(true);
            if (isMusicEditing) {
                isMusicEditing = false;
            }
        } else {
            if (toolbarLayout.getVisibility() == View.GONE && glView.getEditorState() != 10
                    && glView.getEditorState() != 11) {
                toolbarLayout.setVisibility(View.VISIBLE);
                Animation topPanelAnimation = AnimationUtils.loadAnimation(appContext, R.anim.editor_top);
                toolbarLayout.setAnimation(topPanelAnimation);
            }
            if (clipListView != null && clipListView.getVisibility() == View.GONE) {
                clipListView.setVisibility(View.VISIBLE);
                if (guideShown) {
                    // The guide flag is written once when the clip list first reappears. commit
                    // writes it synchronously.
                    getSharedPreferences("guide_info", MODE_PRIVATE).edit()
                            .putBoolean("editor_top_guide_show", false).commit();
                    guideShown = false;
                }
            }
            // Even after the panels are restored, this flag keeps both bottom bars hidden.
            if (MainActivity.hideEditorPanels) {
                if (bottomLayout2 != null) {
                    bottomLayout2.setVisibility(View.GONE);
                }
                if (bottomBar != null) {
                    bottomBar.setVisibility(View.GONE);
                }
            }
        }
    }
}
