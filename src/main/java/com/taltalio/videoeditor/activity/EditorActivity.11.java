package com.taltalio.videoeditor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.TimelineManager;
import com.taltalio.videoeditor.VideoEditorApplication;
import com.taltalio.videoeditor.adapter.ClipAdapter;
import com.taltalio.videoeditor.config.Config;
import com.taltalio.videoeditor.emoji.EmojiListener;
import com.taltalio.videoeditor.media.ClipPlaylist;
import com.taltalio.videoeditor.tool.ClipView;
import com.taltalio.videoeditor.tool.FreePuzzleView;
import com.taltalio.videoeditor.tool.HorizontalListView;
import com.taltalio.videoeditor.tool.Logger;
import com.taltalio.videoeditor.tool.RecordSeekbar;
import com.taltalio.videoeditor.tool.TextRangeSeekBar;
import com.taltalio.videoeditor.tool.ToastUtil;
import com.taltalio.videoeditor.tool.mSeekbar;
import com.taltalio.videoeditor.util.ActivityUtil;
import com.taltalio.videoeditor.util.TraceLog;

import hl.productor.fxlib.FxConfig;
import hl.productor.fxlib.MediaPin;
import hl.productor.render.VideoRenderView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import org.stagex.danmaku.player.AbsMediaPlayer;
import org.stagex.danmaku.player.AbsMediaPlayer.OnBufferingUpdateListener;
import org.stagex.danmaku.player.AbsMediaPlayer.OnCompletionListener;
import org.stagex.danmaku.player.AbsMediaPlayer.OnErrorListener;
import org.stagex.danmaku.player.AbsMediaPlayer.OnImageSizeChangedListener;
import org.stagex.danmaku.player.AbsMediaPlayer.OnInfoListener;
import org.stagex.danmaku.player.AbsMediaPlayer.OnOutOfMemoryErrorListener;
import org.stagex.danmaku.player.AbsMediaPlayer.OnPreparedListener;
import org.stagex.danmaku.player.AbsMediaPlayer.OnProgressUpdateListener;
import org.stagex.danmaku.player.AbsMediaPlayer.OnVideoSizeChangedListener;
import org.xvideo.videoeditor.database.DraftBoxEntity;
import org.xvideo.videoeditor.database.FxStickerEntity;
import org.xvideo.videoeditor.database.FxTitleEntity;
import org.xvideo.videoeditor.database.MediaClip;
import org.xvideo.videoeditor.database.MediaDatabase;
import org.xvideo.videoeditor.database.TextEntity;

/**
 * Main editing screen. Player callbacks never touch views directly; each is wrapped in a Message
 * and handled by messageHandler2. The static fields are shared with other classes and point at the
 * most recently created instance.
 */
public class EditorActivity extends Activity implements
        OnClickListener,
        OnTouchListener,
        OnSeekBarChangeListener,
        EmojiListener,
        OnBufferingUpdateListener,
        OnCompletionListener,
        OnErrorListener,
        OnImageSizeChangedListener,
        OnInfoListener,
        OnOutOfMemoryErrorListener,
        OnPreparedListener,
        OnProgressUpdateListener,
        OnVideoSizeChangedListener {
    public static int currentIndex;
    public static Context appContext;
    public static EditorActivity instance;
    public static boolean isActive2;
    public static Bitmap cachedBitmap = null;
    public static boolean hasChanges = false;
    public static boolean isSaving = false;
    public static int currentMode = 4;
    public static int baseSize = 0;
    public static int glHeight = 0;
    public static boolean isFxUserChanged = true;
    TextEntity currentText;
    FxStickerEntity currentSticker;
    float stickerScale;
    List<HashMap<String, String>> itemList;
    Button confirmButton;
    HorizontalListView clipListView;
    ClipAdapter clipAdapter;
    boolean windowFocused;
    ClipPlaylist guideOverlay;
    HashMap<String, ClipView> textViewMap;
    HashMap<String, ClipView> clipViewMap;
    FreePuzzleView puzzleView;
    FreePuzzleView stickerPuzzleView;
    LinearLayout editLayout;
    boolean inMuteMode;
    boolean inCropMode;
    boolean inRecordMode;
    private Button addStickerButton;
    boolean inFxMode;
    LinearLayout toolbarLayout;
    private LinearLayout effectPanel;
    private LinearLayout fxItemLayoutB;
    private LinearLayout fxItemLayoutC;
    private LinearLayout fxItemLayoutD;
    private LinearLayout filterPanel;
    private LinearLayout fxItemLayoutF;
    private LinearLayout fxItemLayoutE;
    private RelativeLayout headerLayout;
    private RelativeLayout footerLayout;
    private Button actionButton;
    private TextView titleText;
    private RelativeLayout previewLayout;
    ClipView activeOverlay;
    Handler uiHandler;
    private Handler messageHandler2;
    TextRangeSeekBar<Number> textRangeSeekBar;
    TextRangeSeekBar<Number> stickerRangeSeekBar;
    LinearLayout bottomStickerPanel;
    TextView stickerTimeStart;
    TextView stickerTimeEnd;
    private FrameLayout stickerContainer;
    private FrameLayout squareFrame;
    private ImageView squareToggle;
    private LinearLayout imageOptionsLayout;
    mSeekbar progressSeekBar;
    TextView timeText;
    LinearLayout seekLayout;
    TextView startTimeText;
    TextView endTimeText;
    RecordSeekbar recordSeekbar;
    Button recordButton;
    int seekPosition;
    long startTime;
    Handler uiHandler2;
    VideoRenderView glView = null;
    private FrameLayout glContainer = null;
    private boolean isActive = true;
    boolean isPreviewing = false;
    float renderTime = 0.0F;
    AbsMediaPlayer mediaPlayer = null;
    MediaDatabase mediaDatabase = null;
    MediaClip currentClip = null;
    boolean clipChanged = false;
    int frameRateLevel = 0;
    AudioService audioService = null;
    private int textSortMode = 0;
    private int lastTouchX2 = 0;
    private int touchOffset = 0;
    private String clipListFlag = "false";
    private boolean guideShown = false;
    private PowerManager.WakeLock wakeLock = null;
    float touchStartX = 0.0F;
    float touchStartY = 0.0F;
    int touchMode;
    float touchDistance;
    Handler messageHandler;
    boolean isPlaying;
    TimelineManager glRenderer;
    boolean wasPlayingBeforePause;
    int durationScope;
    int glHeightOrigin;
    int glWidthOrigin;
    float glOriginY;
    private boolean isLayoutAdjustable;
    boolean hasClips;
    private int clipCount;
    Handler delayHandler;
    Dialog activeDialog;
    boolean inBackground;

    /**
     * A showing ActivityUtil popup takes the back press first; only with none showing does the
     * editor exit.
     */
    @Override
    public void onBackPressed() {
        if (ActivityUtil.isShowing()) {
            ActivityUtil.dismiss();
        } else {
            exitEditor();
        }
    }

    /**
     * Every player callback below tags its Message with its own "what" code, which is the only way
     * messageHandler2 tells them apart, so the codes must stay distinct.
     */
    @Override
    public void onBufferingUpdate(AbsMediaPlayer mp, int percent) {
        Message msg = new Message();
        msg.obj = mp;
        msg.what = 16385;
        msg.arg1 = percent;
        messageHandler2.sendMessage(msg);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCompletion(AbsMediaPlayer p) {
        Message msg = new Message();
        msg.obj = p;
        msg.what = 16386;
        messageHandler2.sendMessage(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TraceLog.log("EditorActivity onCreate before:");

        int currentApiVersion = Build.VERSION.SDK_INT;
        // requestWindowFeature is only accepted before content is added, so this has to stay ahead
        // of setContentView.
        if (VideoEditorApplication.isFullScreenMode()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        FxTitleEntity.getFxTitleEntityInstance().resetState();

        // A missing key counts as true.
        guideShown = getSharedPreferences("guide_info", MODE_PRIVATE).getBoolean(
                "editor_top_guide_show", true);
        VideoEditorApplication.getInstance().getDraftBoxHandler().setSaveDraftBoxBegin();
        DraftBoxEntity box = (DraftBoxEntity) getIntent().getSerializableExtra("draftboxentity");
        // A draft passed in the intent is restored before the new draft save begins.
        if (box != null) {
            VideoEditorApplication.getInstance().getDraftBoxHandler().setDraftBoxData(box);
        }
        VideoEditorApplication.getInstance().getDraftBoxHandler().setDraftBoxData(mediaDatabase, null, null, false);
        VideoEditorApplication.getInstance().getDraftBoxHandler().saveDraftBoxData(null, false, false);

        if (com.photo.a.a.a_2.b(this)) {
            VideoEditorApplication.photoCheckPassed = true;
        }

        final PowerManager power = (PowerManager) getSystemService(POWER_SERVICE);
        if (power != null) {
            wakeLock = power.newWakeLock(PowerManager.FULL_WAKE_LOCK, "videoshow");
        }
        // RenderScript is used only on API 14 and up, with the preference on (default true) and
        // the activity not finishing.
        if (currentApiVersion >= 14) {
            SharedPreferences permagnetsp = VideoEditorApplication.getSharedPrefs();
            if (permagnetsp.getBoolean("useRenderScript", true) && !isFinishing()) {
                MainActivity.useRenderScript = true;
            } else {
                MainActivity.useRenderScript = false;
            }
        } else {
            MainActivity.useRenderScript = false;
        }
        setContentView(R.layout.editor_activity_new);

        LibraryLoader.init();
        // Static references to this activity; showTextInputDialog builds its dialog from
        // appContext.
        appContext = this;
        instance = this;
        currentMode = 4;
        String one_clip = getIntent().getStringExtra("isone_clip");
        Logger.debug("cxs", "one_clip=" + one_clip);
        if (!TextUtils.isEmpty(one_clip)) {
            clipListFlag = one_clip;
        }
        uiHandler2 = new Handler();

        mediaDatabase = (MediaDatabase)getIntent().getSerializableExtra("serializableImgData");
        // mediaDatabase comes from the intent, with loadVideoFromIntent as the fallback. If
        // neither gives a video, the editor shows a toast and closes.
        if (mediaDatabase != null || loadVideoFromIntent()) {
            initViews();
            findTitleViews();

            initTrimViews();
            initRecordViews();
            initRotateViews();
            showSelectClipsPopup();
            initHandler();

            currentMode = 4;
            String dirPath = Config.getPath(3);
            VideoEditorApplication.prepareWorkDir();
            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            progressSeekBar.setList(mediaDatabase);
            frameRateLevel = 6;
            initTextViews();
            initStickerViews();

            initThemeLists();
            initClipList();
            initFxViews();

            initTransViews();

            initThemeViews();
            // The selection is set only for a non-empty clip list. setCurrentClip(0) runs either
            // way, so currentClip can be null, hence the guard.
            if (mediaDatabase.getClipArray().size() > 0) {
                clipAdapter.setSelectedPosition(0);
            }
            mediaDatabase.setCurrentClip(0);
            this.currentClip = mediaDatabase.getCurrentClip();
            if (currentClip != null) {
                resetEditState(currentClip.mediaType);
            }

            clipChanged = false;
            uiHandler = new ClipHandler(this);
            lastTouchX2 = 0;
            updateToolItemWidths();

            // INVISIBLE keeps the toolbar in the layout. It becomes GONE on the first focus pass
            // in onWindowFocusChanged.
            toolbarLayout.setVisibility(View.INVISIBLE);
            registerEmojiActions();
            TraceLog.log("EditorActivity onCreate after:");
        } else {
            ToastUtil.show(getResources().getString(R.string.unvailable_video), -1, 1);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterEmojiActions();

        // cachedBitmap is static, so it is nulled after recycle to keep any later use off a
        // recycled bitmap.
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }

        if (guideOverlay != null) {
            guideOverlay.release();
        }
        super.onDestroy();
        Logger.debug("ClearVideoPath", "EditorActivity.onDestroy");

        MediaPin.reset();

        if (clipAdapter != null) {
            clipAdapter.clear();
        }
    }

    @Override
    public boolean onError(AbsMediaPlayer mp, int what, int extra) {
        Message msg = new Message();
        msg.obj = mp;
        msg.what = 16387;
        msg.arg1 = what;
        msg.arg2 = extra;
        messageHandler2.sendMessage(msg);
        return true;
    }

    @Override
    public void onImageSizeChangedListener(AbsMediaPlayer mp, int picWidth, int picHeight,
                                           int degree) {
        Message msg = new Message();
        msg.obj = mp;
        msg.what = 16392;
        msg.arg1 = picWidth;
        msg.arg2 = picHeight;
        // If the user rotated the clip, the stored rotation wins over the degree the player
        // reports and is pushed back to the player. This relies on currentClip being non-null.
        if (currentClip.rotate_changed == false) {
            textSortMode = degree;
        } else {
            textSortMode = currentClip.video_rotate;
            mediaPlayer.setImageRotate(textSortMode);
        }
        messageHandler2.sendMessage(msg);
    }

    @Override
    public boolean onInfo(AbsMediaPlayer mp, int what, int extra) {
        Message msg = new Message();
        msg.obj = mp;
        msg.what = 16388;
        msg.arg1 = what;
        msg.arg2 = extra;
        messageHandler2.sendMessage(msg);
        return true;
    }

    /**
     * Back is handled by the first matching state, from innermost to outermost: popup, fx, text,
     * mute, crop, then modes 9 to 12. Only when none matches does it fall through to
     * onBackPressed. BACK always returns false after handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ActivityUtil.isShowing()) {
                ActivityUtil.dismiss();
            } else if (inFxMode) {
                isFxUserChanged = true;
                exitFxMode();
            } else if (isActive2) {
                // The selected token is marked finished, and the text selection is refreshed
                // before the overlay is deactivated, so pending edits are kept on leaving text
                // mode.
                if (puzzleView.getTokenList() != null
                        && puzzleView.getTokenList().getSelectedToken() != null) {
                    puzzleView.getTokenList().getSelectedToken().setFinished(true);
                }
                if (activeOverlay != null && activeOverlay.isActive()) {
                    refreshTextSelection();
                    activeOverlay.deactivate();
                }
                exitTextMode();
            } else if (inMuteMode) {
                exitMusicSetMode();
                if (guideOverlay != null) {
                    guideOverlay.reset();
                }
                // Leaving mute mode turns the video sound back on.
                glView.setVideoMuteExt(false);
                onPlaybackHook();
            } else if (inCropMode) {
                exitRecordMode();
                if (guideOverlay != null) {
                    guideOverlay.reset();
                }
                onPlaybackHook();
            } else if (currentMode == 9) {
                saveTextEdits();
            } else if (currentMode == 10) {
                exitSubtitleMode(false);
            } else if (currentMode == 11) {
                exitStickerMode(false);
            } else if (currentMode == 12) {
                setEditPanelVisible(false);
            } else {
                onBackPressed();
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onOutOfMemoryError(AbsMediaPlayer mp) {
        // Posted with zero delay so the recovery runs from the handler queue, not inside the
        // player callback.
        uiHandler.sendEmptyMessageDelayed(3, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.debug("VIDEOEDIT", "EditorActivity onPause");
        TraceLog.log("EditorActivity onPause before:");
        com.umeng.a.g.a(this);
        // While inBackground, none of the teardown below runs. onResume checks the same flag
        // before acquiring the wake lock, so acquire and release stay paired.
        if (inBackground) {
            return;
        }
        // Only the first matching state gets its message: recording, then saving, then preview,
        // then unsaved changes.
        if (inRecordMode) {
            Message msg = new Message();
            msg.what = 15;
            messageHandler.sendMessage(msg);
        } else if (isSaving) {
            Message msg = new Message();
            msg.what = 16;
            messageHandler.sendMessage(msg);
        } else if (isPreviewing) {
            isPreviewing = false;
            glView.pause();
            glView.flushClips();
        } else if (hasChanges) {
            Message msg = new Message();
            msg.what = 35;
            messageHandler.sendMessage(msg);
        }
        // wasPlayingBeforePause records whether the GL view was still rendering at this point.
        if (glView.isRendering()) {
            wasPlayingBeforePause = true;
            glView.pause();
            glView.flushClips();
        } else {
            wasPlayingBeforePause = false;
        }
        isActive = false;
        if (mediaPlayer != null) {
            destroyMediaPlayer(true);
        }
        stopAudioService();
        stopPlayback();
        try {
            // A wake lock released while not held throws, hence the isHeld check and the catch.
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        TraceLog.log("EditorActivity onPause after:");
    }

    @Override
    public void onPrepared(AbsMediaPlayer mp) {
        Message msg = new Message();
        msg.obj = mp;
        msg.what = 16389;
        messageHandler2.sendMessage(msg);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onProgressUpdate(AbsMediaPlayer mp, int percent, int duration) {
        Message msg = new Message();
        msg.obj = mp;
        msg.what = 16390;
        msg.arg1 = percent;
        msg.arg2 = duration;
        messageHandler2.sendMessage(msg);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();

        TraceLog.log("EditorActivity onResume before:");

        com.umeng.a.g.b(this);
        if (inBackground) {
            return;

        }
        // FULL_WAKE_LOCK keeps the screen on while the editor is in front; onPause releases it.
        if (wakeLock != null)
            wakeLock.acquire();
        // baseSize and glHeight are zero until the first focus pass in onWindowFocusChanged
        // measures the GL view. Until then, and while a dialog is showing, resume leaves playback
        // alone.
        if (baseSize != 0 && glHeight != 0
                && (activeDialog == null || !activeDialog.isShowing())) {

            if (glRenderer == null) {
                glRenderer = new TimelineManager(this, glView, messageHandler);
            }
            // In an editing sub-mode the current render state is kept. Otherwise render time goes
            // back to 0 and message 8 asks for a rebuild of playback.
            if (isActive2) {

                isFxUserChanged = false;
            } else if (currentMode == 9) {
                isFxUserChanged = false;
            } else if (inMuteMode) {
                isFxUserChanged = false;
            } else if (inCropMode) {
                isFxUserChanged = false;
            } else if (inFxMode) {
                isFxUserChanged = false;
            } else {
                isFxUserChanged = true;
                glView.setRenderTime(0.0F);
            }

            if (isFxUserChanged) {

                Logger.debug("FX_STATE_PLAY_RESET_MEDIABASE", "Home onResume");
                Message msg = new Message();
                msg.what = 8;
                messageHandler.sendMessage(msg);

            }
        }

        TraceLog.log("EditorActivity onResume after:");

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStop() {
        super.onStop();
        TraceLog.log("EditorActivity onStop before:");
        Logger.debug("VIDEOEDIT", "EditorActivity onStop");

        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        if (audioService != null) {
            stopAudioService();
        }
        Logger.debug("ClearVideoPath", "EditorActivity.onStop");
        TraceLog.log("EditorActivity onStop after:");
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void onVideoSizeChangedListener(AbsMediaPlayer mp, int width, int height) {
        Message msg = new Message();
        msg.obj = mp;
        msg.what = 16391;
        msg.arg1 = width;
        msg.arg2 = height;
        messageHandler2.sendMessage(msg);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // isPlaying is cleared as soon as it is seen, so this setup block runs once per time it is
        // set; later focus gains skip it.
        if (hasFocus) {
            if (isPlaying) {
                isPlaying = false;
                // View sizes are only valid after layout, which is done by the time the window
                // gains focus. These sizes are kept as the origin for later resizing.
                baseSize = glView.getWidth();
                glHeight = glView.getHeight();
                glHeightOrigin = glHeight;
                glWidthOrigin = baseSize;
                glOriginY = glView.getY();

                Logger.debug("EditorActivity", "onWindowFocusChanged glOriginWidth:" + glWidthOrigin + " glOriginHeight:" + glHeightOrigin + " glOriginY:" + glOriginY);
                if (FxConfig.alwaysVertical) {
                    changeGlViewAlwaysVertical();
                } else {
                    changeGlViewSizeDynamic();
                }

                // With square mode off, its toggle is hidden and dropped from clipCount, which is
                // used as the divisor for item widths.
                if (!mediaDatabase.squareModeEnabled) {
                    squareFrame.setVisibility(View.GONE);
                    squareToggle.setVisibility(View.GONE);
                    clipCount--;
                }
                // spread the tool items evenly over the screen width when they do not fill it
                if (imageOptionsLayout.getRight() < VideoEditorApplication.screenWidth) {
                    // One LayoutParams is shared, so every item gets the same width. Example:
                    // screenWidth 1080 and clipCount 6 give 180 px each.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    lp.width = VideoEditorApplication.screenWidth / clipCount;
                    effectPanel.setLayoutParams(lp);
                    fxItemLayoutD.setLayoutParams(lp);
                    filterPanel.setLayoutParams(lp);
                    fxItemLayoutB.setLayoutParams(lp);
                    fxItemLayoutC.setLayoutParams(lp);
                    imageOptionsLayout.setLayoutParams(lp);
                    editLayout.setLayoutParams(lp);
                    fxItemLayoutF.setLayoutParams(lp);
                    isLayoutAdjustable = true;
                }

                hasClips = true;

                toolbarLayout.setVisibility(View.GONE);
                clipListView.setVisibility(View.GONE);

                Logger.debug("FX_STATE_PLAY_RESET_MEDIABASE", "onWindowFocusChanged");
                Message msg = new Message();
                msg.what = 8;
                messageHandler.sendMessage(msg);


                // In auto-export mode the first clip is selected, the seek bar spans the whole
                // project, and AutoExportTimer is posted to run 3000 ms later.
                if (VideoEditorApplication.autoExportMode) {
                    durationScope = 0;
                    updateDuration(10000);
                    if (mediaDatabase.getClipArray().size() > 0) {
                        clipAdapter.setSelectedPosition(0);
                        selectClip(0, false);
                        progressSeekBar.setMax(mediaDatabase.getTotalDuration());
                    }
                    uiHandler2.postDelayed(new AutoExportTimer(EditorActivity.this), 3000);
                }
            } else if (EditorChooseActivityNew.needResizeGlView) {
                EditorChooseActivityNew.needResizeGlView = false;
                if (!FxConfig.alwaysVertical) {
                    changeGlViewSizeDynamic();
                }

            }
            windowFocused = true;

            // delayHandler gets message 0 200 ms after every focus gain, including ones that skip
            // the setup above.
            delayHandler.sendEmptyMessageDelayed(0, 200);
        }
    }


    public void showTextInputDialog() {
        LayoutInflater inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View content = inflater.inflate(R.layout.dialog_common_input_t, null);

        // The dialog is built from appContext, so it belongs to the latest created EditorActivity.
        final Dialog dialog = new Dialog(appContext, R.style.TransparentT);
        dialog.setContentView(content);

        final EditText edittext = (EditText) dialog.findViewById(R.id.edit_text);
        edittext.setFocusable(true);

        ImageButton ok = (ImageButton) dialog.findViewById(R.id.bt_dialog_ok);
        ok.setOnClickListener(new AddTextClickListener(this, dialog, edittext));

        ImageButton cancel = (ImageButton) dialog
                .findViewById(R.id.bt_dialog_cancel);
        cancel.setOnClickListener(new ResetClickListener(this, dialog));
        dialog.setOnCancelListener(new CancelListener(this));
        dialog.show();
        // Posting runs the soft-input toggle on a later pass of the message loop, after
        // dialog.show() has returned.
        messageHandler2.post(new SoftInputToggler(this));
    }

    public void initStickerViews() {
        // Every call replaces the map, dropping earlier entries.
        clipViewMap = new HashMap<>();
        stickerContainer = (FrameLayout) findViewById(R.id.fm_sticker_edit);
        fxItemLayoutC = (LinearLayout) findViewById(R.id.ln_top_sticker);
        addStickerButton = (Button) findViewById(R.id.bt_sticker_add);
        stickerRangeSeekBar = (TextRangeSeekBar<Number>) findViewById(R.id.rsb_sticker);
        // The sticker range starts with a selected maximum of 0.
        stickerRangeSeekBar.setSelectedMaxValue(0);
        stickerRangeSeekBar.setTextTouch(true);
        bottomStickerPanel = (LinearLayout) findViewById(R.id.ln_bottom_sticker);
        stickerTimeStart = (TextView) findViewById(R.id.tx_sticker_1);
        stickerTimeEnd = (TextView) findViewById(R.id.tx_sticker_2);

        addStickerButton.setOnClickListener(new EmojiAddClickListener(this));
        fxItemLayoutC.setOnClickListener(new StickerClickListener(this));

        stickerPuzzleView = (FreePuzzleView) findViewById(R.id.freepuzzleview_sticker);
        stickerPuzzleView.setOnTokenListener(new StickerTouchListener(this));

        stickerRangeSeekBar.setOnTouchListener(new TextRangeTouchListener(this));
        stickerRangeSeekBar.setOnRangeSeekBarChangeListener(new RangeChangeListener(this));
    }

}
