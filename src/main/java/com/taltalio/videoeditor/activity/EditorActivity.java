/*
 * Runs the video editing screen. It loads a MediaDatabase from the launching intent, or builds a
 * one-clip database from a shared video. It then builds the toolbar, the clip strip and the panels
 * for trim, text, sticker, voice, fx, transition and theme, and previews the result in a
 * VideoRenderView whose size follows the clips' orientation. Each panel is entered through
 * setEditorState, which writes the mode into the static currentMode and the renderer, and left
 * through a hide or exit method that returns to state 4 and writes the database to the draft box.
 * Text and sticker times move between percentage range bars, millisecond slots in ClipView
 * overlays, FreePuzzleView tokens and entity fields, so each save or restore converts between
 * those units.
 */
package com.taltalio.videoeditor.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.text.InputFilter.LengthFilter;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.SeekBar;
import android.widget.TextView;
import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.TimelineManager.ClipListProvider;
import com.taltalio.videoeditor.TimelineManager;
import com.taltalio.videoeditor.VideoEditorApplication;
import com.taltalio.videoeditor.adapter.ClipAdapter;
import com.taltalio.videoeditor.adapter.DurationAdapter;
import com.taltalio.videoeditor.config.Config;
import com.taltalio.videoeditor.core.ExportResultSaver;
import com.taltalio.videoeditor.emoji.EmojiListener;
import com.taltalio.videoeditor.emoji.EmojiView;
import com.taltalio.videoeditor.event.ActionBus;
import com.taltalio.videoeditor.filter.FxFilterEntity;
import com.taltalio.videoeditor.fx.FxType;
import com.taltalio.videoeditor.fx.OperaMode;
import com.taltalio.videoeditor.guide.ClipItem;
import com.taltalio.videoeditor.guide.ClipPlaylist;
import com.taltalio.videoeditor.tool.ClipView;
import com.taltalio.videoeditor.tool.EditorEvent;
import com.taltalio.videoeditor.tool.EditorPrefs;
import com.taltalio.videoeditor.tool.EditorTool;
import com.taltalio.videoeditor.tool.EffectSlot;
import com.taltalio.videoeditor.tool.FreePuzzleView;
import com.taltalio.videoeditor.tool.HorizontalListView;
import com.taltalio.videoeditor.tool.Logger;
import com.taltalio.videoeditor.tool.RecordSeekbar;
import com.taltalio.videoeditor.tool.SlidingLayout;
import com.taltalio.videoeditor.tool.TextMeasurer;
import com.taltalio.videoeditor.tool.TextRangeSeekBar;
import com.taltalio.videoeditor.tool.ToastUtil;
import com.taltalio.videoeditor.tool.TokenItem;
import com.taltalio.videoeditor.tool.TrimRangeSeekBar;
import com.taltalio.videoeditor.tool.mSeekbar;
import com.taltalio.videoeditor.util.ActivityUtil;
import com.taltalio.videoeditor.util.AppUtil;
import com.taltalio.videoeditor.util.DeviceInfo;
import com.taltalio.videoeditor.util.FileUtils;
import com.taltalio.videoeditor.util.StorageUtil;
import com.taltalio.videoeditor.util.StringUtils;
import com.taltalio.videoeditor.util.TraceLog;
import com.taltalio.videoeditor.util.UriUtils;
import com.umeng.analytics.MobclickAgent;
import hl.productor.fxlib.FxConfig;
import hl.productor.fxlib.MediaPin;
import hl.productor.fxlib.VideoEncoder;
import hl.productor.render.VideoRenderView;
import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import org.stagex.danmaku.helper.SystemUtility;
import org.stagex.danmaku.player.AbsMediaPlayer.OnBufferingUpdateListener;
import org.stagex.danmaku.player.AbsMediaPlayer.OnCompletionListener;
import org.stagex.danmaku.player.AbsMediaPlayer.OnErrorListener;
import org.stagex.danmaku.player.AbsMediaPlayer.OnImageSizeChangedListener;
import org.stagex.danmaku.player.AbsMediaPlayer.OnInfoListener;
import org.stagex.danmaku.player.AbsMediaPlayer.OnOutOfMemoryErrorListener;
import org.stagex.danmaku.player.AbsMediaPlayer.OnPreparedListener;
import org.stagex.danmaku.player.AbsMediaPlayer.OnProgressUpdateListener;
import org.stagex.danmaku.player.AbsMediaPlayer.OnVideoSizeChangedListener;
import org.stagex.danmaku.player.AbsMediaPlayer;
import org.stagex.danmaku.player.DefMediaPlayer;
import org.stagex.danmaku.player.PicMediaPlayer;
import org.stagex.danmaku.player.VideoMuxer;
import org.stagex.danmaku.player.VlcMediaPlayer;
import org.stagex.danmaku.player.VlcMediaPlayerv6;
import org.xvideo.videoeditor.database.DraftBoxEntity;
import org.xvideo.videoeditor.database.FxStickerEntity;
import org.xvideo.videoeditor.database.FxTitleEntity;
import org.xvideo.videoeditor.database.FxTransEntityNew;
import org.xvideo.videoeditor.database.MediaClip;
import org.xvideo.videoeditor.database.MediaDatabase;
import org.xvideo.videoeditor.database.SoundEntity;
import org.xvideo.videoeditor.database.TextEntity;
import org.xvideo.videoeditor.database.VideoEditData;
import org.xvideo.videoeditor.database.VoiceEntity;

/**
 * Main editing screen. Player callbacks never touch views directly; each is wrapped in a Message
 * and handled by playerHandler. The static fields are shared with other classes and point at the
 * most recently created instance.
 */
public class EditorActivity extends Activity implements View.OnClickListener, View.OnTouchListener,
        SeekBar.OnSeekBarChangeListener, EmojiListener,
        AbsMediaPlayer.OnBufferingUpdateListener, AbsMediaPlayer.OnCompletionListener, AbsMediaPlayer.OnErrorListener,
        AbsMediaPlayer.OnImageSizeChangedListener, AbsMediaPlayer.OnInfoListener,
        AbsMediaPlayer.OnOutOfMemoryErrorListener, AbsMediaPlayer.OnPreparedListener,
        AbsMediaPlayer.OnProgressUpdateListener, AbsMediaPlayer.OnVideoSizeChangedListener {
    /**
     * Display size in pixels, written by initViews from the default display's metrics.
     * calculateOutputSize clamps the preview to it and uses its width for the square and
     * mixed-orientation cases.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static Context context;
    /**
     * Set to the newest EditorActivity in onCreate, at the same time as appContext.
     */
    public static EditorActivity instance;
    public static boolean isDraft;
    public static Bitmap frameBitmap = null;
    public static boolean hasChanged = false;
    public static boolean isSaving = false;
    public static boolean isLoaded = false;
    /**
     * FX_ICONS, FX_NAMES, FX_OUTPUT_KEYS and FX_TYPE_IDS are parallel tables of eleven entries
     * each, with the none entry at index 0. initFxViews reads icons and names by the same index to
     * build the fx slider, so the tables must keep equal length and order.
     */
    public static int[] FX_ICONS = {com.taltalio.videoeditor.R.drawable.fx_none,
            com.taltalio.videoeditor.R.drawable.fx_monochrome,
            com.taltalio.videoeditor.R.drawable.fx_tonecurve,
            com.taltalio.videoeditor.R.drawable.fx_lookup,
            com.taltalio.videoeditor.R.drawable.fx_vignette,
            com.taltalio.videoeditor.R.drawable.fx_polaroid,
            com.taltalio.videoeditor.R.drawable.fx_georgia,
            com.taltalio.videoeditor.R.drawable.fx_sahara, com.taltalio.videoeditor.R.drawable.fx_recho,
            com.taltalio.videoeditor.R.drawable.fx_sepia,
            com.taltalio.videoeditor.R.drawable.fx_sketch1};
    public static int[] FX_NAMES = {com.taltalio.videoeditor.R.string.editor_fx_type_none,
            com.taltalio.videoeditor.R.string.editor_fx_type_monochrome,
            com.taltalio.videoeditor.R.string.editor_fx_type_tonecurve,
            com.taltalio.videoeditor.R.string.editor_fx_type_lookup,
            com.taltalio.videoeditor.R.string.editor_fx_type_vignette,
            com.taltalio.videoeditor.R.string.editor_fx_type_polaroid,
            com.taltalio.videoeditor.R.string.editor_fx_type_georgia,
            com.taltalio.videoeditor.R.string.editor_fx_type_sahara,
            com.taltalio.videoeditor.R.string.editor_fx_type_recho,
            com.taltalio.videoeditor.R.string.editor_fx_type_sepia,
            com.taltalio.videoeditor.R.string.editor_fx_type_sketch};
    /**
     * One string per fx entry, in the same order as FX_ICONS.
     */
    public static String[] FX_OUTPUT_KEYS = {"OUTPUT_FX_NONE", "OUTPUT_FX_MONOCHROME", "OUTPUT_FX_TONECURVE", "OUTPUT_FX_LOOKUP",
            "OUTPUT_FX_VIGNETTE", "OUTPUT_FX_POLAROID", "OUTPUT_FX_GEORGIA", "OUTPUT_FX_SAHARA", "OUTPUT_FX_RECHO",
            "OUTPUT_FX_SEPIA", "OUTPUT_FX_SKETCH_1"};
    /**
     * One id per fx entry, in slider order, with -1 at the none entry's index 0. transEffectIds
     * holds the same eleven values.
     */
    public static int[] FX_TYPE_IDS = {-1, 14, 17, 15, 16, 10, 8, 9, 11, 6, 7};
    public static int listColumnCount = 4;
    /**
     * THEME_ICONS, THEME_NAMES and THEME_OUTPUT_KEYS are parallel tables of six entries.
     * initThemeViews pairs icon and name by index to build the theme slider.
     */
    public static int[] THEME_ICONS = {com.taltalio.videoeditor.R.drawable.theme_none,
            com.taltalio.videoeditor.R.drawable.theme_fade,
            com.taltalio.videoeditor.R.drawable.theme_shuffle,
            com.taltalio.videoeditor.R.drawable.theme_sunshine,
            com.taltalio.videoeditor.R.drawable.theme_night,
            com.taltalio.videoeditor.R.drawable.theme_timefly};
    public static int[] THEME_NAMES = {com.taltalio.videoeditor.R.string.effectnone,
            com.taltalio.videoeditor.R.string.editor_theme_type_fade,
            com.taltalio.videoeditor.R.string.editor_theme_type_shuffle,
            com.taltalio.videoeditor.R.string.editor_theme_type_sunshine,
            com.taltalio.videoeditor.R.string.editor_theme_type_night,
            com.taltalio.videoeditor.R.string.editor_theme_type_timefly};
    /**
     * Holds the same strings as outputThemeNames, which exportVideo indexes with the title
     * entity's index.
     */
    public static String[] THEME_OUTPUT_KEYS = {"OUTPUT_THEME_NONE", "OUTPUT_THEME_FADE", "OUTPUT_THEME_SHUFFLE",
            "OUTPUT_THEME_SUNSHINE", "OUTPUT_THEME_NIGHT", "OUTPUT_THEME_TIMEFLY"};
    /**
     * TRANS_ICONS, TRANS_NAMES and TRANS_OUTPUT_KEYS are parallel tables of ten entries, read by
     * index in initTransViews. transClickEvents follows the same order.
     */
    public static int[] TRANS_ICONS = {com.taltalio.videoeditor.R.drawable.trans_none,
            com.taltalio.videoeditor.R.drawable.trans_clock,
            com.taltalio.videoeditor.R.drawable.trans_iris_inout,
            com.taltalio.videoeditor.R.drawable.trans_dissolution,
            com.taltalio.videoeditor.R.drawable.trans_shutters,
            com.taltalio.videoeditor.R.drawable.trans_dissolve,
            com.taltalio.videoeditor.R.drawable.trans_reduce,
            com.taltalio.videoeditor.R.drawable.trans_right,
            com.taltalio.videoeditor.R.drawable.trans_white,
            com.taltalio.videoeditor.R.drawable.trans_black};
    public static int[] TRANS_NAMES = {com.taltalio.videoeditor.R.string.editor_trans_type_none,
            com.taltalio.videoeditor.R.string.editor_trans_type_clock,
            com.taltalio.videoeditor.R.string.editor_trans_type_iris_inout,
            com.taltalio.videoeditor.R.string.editor_trans_type_dissolution,
            com.taltalio.videoeditor.R.string.editor_trans_type_shutters,
            com.taltalio.videoeditor.R.string.editor_trans_type_dissolve,
            com.taltalio.videoeditor.R.string.editor_trans_type_reduce,
            com.taltalio.videoeditor.R.string.editor_trans_type_right,
            com.taltalio.videoeditor.R.string.editor_trans_type_white,
            com.taltalio.videoeditor.R.string.editor_trans_type_black};
    public static String[] TRANS_OUTPUT_KEYS = {"OUTPUT_TRANS_NONE", "OUTPUT_TRANS_CLOCK", "OUTPUT_TRANS_IRIS_INOUT",
            "OUTPUT_TRANS_DISSOLUTION", "OUTPUT_TRANS_SHUTTERS", "OUTPUT_TRANS_DISSOLVE", "OUTPUT_TRANS_REDUCE",
            "OUTPUT_TRANS_RIGHT", "OUTPUT_TRANS_WHITE", "OUTPUT_TRANS_BLACK"};
    public static int glViewWidth = 0;
    public static int glViewHeight = 0;
    public static float offsetLeft = 0.0F;
    public static float offsetTop = 0.0F;
    public static float offsetRight = 0.0F;
    public static float offsetBottom = 0.0F;
    public static boolean isFirstLaunch = true;
    List<HashMap<String, String>> themeList;
    List<HashMap<String, String>> transList;
    SeekBar seekBar;
    TextEntity currentText;
    FxStickerEntity currentSticker;
    int viewWidth;
    int viewHeight;
    ClipView clipView;
    LinearLayout fxLayout;
    ImageView fxImage;
    List<HashMap<String, String>> fxList;
    HorizontalListView horizontalListView;
    ClipAdapter clipAdapter;
    boolean isFxApplied;
    ImageView transImage;
    int previewWidth;
    int previewHeight;
    ClipPlaylist clipPlaylist;
    HashMap<String, EffectSlot> textSlots;
    HashMap<String, EffectSlot> stickerSlots;
    FreePuzzleView textPuzzleView;
    FreePuzzleView stickerPuzzleView;
    boolean isStickerMode;
    LinearLayout themeLayout;
    LinearLayout transLayout;
    ImageView themeImage;
    ImageView transIcon;
    Button textAddButton;
    Button textDeleteButton;
    Button textEditButton;
    boolean isTextMode;
    boolean isTextChanged;
    private LinearLayout textLayout;
    boolean isTrimMode;
    boolean isTrimChanged;
    boolean isTrimming;
    float trimRatio;
    private Button trimButton;
    private RelativeLayout trimLayout;
    private Button trimCancelButton;
    private Button trimConfirmButton;
    private TrimRangeSeekBar<Number> trimSeekBar;
    TextView trimStartText;
    TextView trimEndText;
    int trimStart;
    int trimEnd;
    boolean isTrimPlaying;
    PopupWindow popupWindow;
    private String outputPath;
    private FrameLayout previewFrame;
    LinearLayout bottomLayout;
    private LinearLayout editClipLayout;
    private LinearLayout editTextLayout;
    private LinearLayout editMusicLayout;
    private LinearLayout editFxLayout;
    private LinearLayout editThemeLayout;
    private LinearLayout editTransLayout;
    private LinearLayout editStickerLayout;
    private RelativeLayout topBarLayout;
    private RelativeLayout playBarLayout;
    private TextView durationText;
    Button playButton;
    private Button exportButton;
    private RelativeLayout videoLayout;
    LinearLayout stickerLayout;
    SlidingLayout stickerSlidingLayout;
    EffectSlot currentTextSlot;
    EffectSlot currentStickerSlot;
    int stickerCount;
    private SlidingLayout fxSlidingLayout;
    private SlidingItemAdapter fxSlidingAdapter;
    private FrameLayout stickerFrame;
    Handler handler;
    TextRangeSeekBar<Number> textRangeSeekBar;
    LinearLayout textRangeLayout;
    TextView textStartTime;
    TextView textEndTime;
    TextRangeSeekBar<Number> stickerRangeSeekBar;
    LinearLayout stickerRangeLayout;
    TextView stickerStartTime;
    TextView stickerEndTime;
    int textColorIndex;
    int textFontIndex;
    float textScale;
    private Button textColorButton;
    String textContent;
    private LinearLayout textColorLayout;
    LinearLayout textFontLayout;
    private Button textFontButton;
    SlidingLayout fontSlidingLayout;
    private FontTypeAdapter fontSlidingAdapter;
    int fontIndex;
    private Button stickerButton;
    LinearLayout emojiLayout;
    private Button emojiButton;
    private FrameLayout textFrame;
    private FrameLayout emojiFrame;
    PopupWindow emojiPopup;
    EmojiView emojiView;
    EmojiPanelHolder emojiPanel;
    private RelativeLayout musicLayout;
    private TextView musicNameText;
    private TextView musicTimeText;
    private Button musicButton;
    private FrameLayout musicFrame;
    private LinearLayout themeListLayout;
    private SlidingLayout themeSlidingLayout;
    private SlidingItemAdapter themeSlidingAdapter;
    private boolean isThemeChanged;
    private ImageView themeSelectImage;
    ImageView transSelectImage;
    private String videoPath;
    private File tempFile;
    private File stickerFile;
    private Uri cameraUri;
    private Uri cropUri;
    private SlidingLayout transSlidingLayout;
    private SlidingItemAdapter transSlidingAdapter;
    float transDuration;
    private TextView transDurationText;
    private Button transApplyAllButton;
    private LinearLayout transDurationLayout;
    private ImageView transDurationImage;
    private long lastClickTime;
    boolean isRecording;
    mSeekbar playSeekBar;
    TextView currentTimeText;
    TextView totalTimeText;
    LinearLayout recordLayout;
    TextView recordTimeText;
    TextView recordHintText;
    RecordSeekbar recordSeekBar;
    Button recordButton;
    int recordPosition;
    long recordStartTime;
    Handler recordHandler;
    VideoRenderView renderView = null;
    private FrameLayout renderFrame = null;
    private boolean isFirstShow = true;
    int videoVolume = 50;
    int musicVolume = 50;
    int clipStartTime = 0;
    int clipEndTime = 0;
    public boolean isPaused = false;
    boolean canPlay = true;
    boolean isSeeking = false;
    public boolean isStopped = false;
    float textPosX = 50.0F;
    float textPosY = 50.0F;
    private int colorIndex = 0;
    float textRotation = 0.0F;
    String[] digits = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
    int[] fontIcons = {com.taltalio.videoeditor.R.drawable.aa_normal,
            com.taltalio.videoeditor.R.drawable.birth_of_a_hero,
            com.taltalio.videoeditor.R.drawable.cyrillic_font_lobster,
            com.taltalio.videoeditor.R.drawable.didot, com.taltalio.videoeditor.R.drawable.futura_md_bt,
            com.taltalio.videoeditor.R.drawable.helvetica_neue_lt_pro_bd,
            com.taltalio.videoeditor.R.drawable.impact, com.taltalio.videoeditor.R.drawable.sketchetik,
            com.taltalio.videoeditor.R.drawable.un_finished, com.taltalio.videoeditor.R.drawable.pointy};
    int fontType = 0;
    float stickerRotation = 0.0F;
    private boolean isEmojiShown = false;
    private int emojiTab = 0;
    String[] fxClickEvents = {"CLICK_EDITOR_SCREEN_FX_NONE", "CLICK_EDITOR_SCREEN_FX_MONOCHROME",
            "CLICK_EDITOR_SCREEN_FX_TONECURVE", "CLICK_EDITOR_SCREEN_FX_LOOKUP", "CLICK_EDITOR_SCREEN_FX_VIGNETTE",
            "CLICK_EDITOR_SCREEN_FX_POLAROID", "CLICK_EDITOR_SCREEN_FX_GEORGIA", "CLICK_EDITOR_SCREEN_FX_SAHARA",
            "CLICK_EDITOR_SCREEN_FX_RECHO", "CLICK_EDITOR_SCREEN_FX_SEPIA", "CLICK_EDITOR_SCREEN_FX_SKETCH_1"};
    AbsMediaPlayer player = null;
    private boolean isPlayerReady = false;
    boolean isSurfaceCreated = true;
    boolean isPrepared = false;
    boolean isCompleted = false;
    MediaDatabase mediaDatabase = null;
    MediaClip mediaClip = null;
    boolean isClipEditing = false;
    int clipIndex = 0;
    private String userStickerDir = new StringBuilder(String.valueOf(StorageUtil.getAppDir()))
            .append(File.separator).append("UserSticker").append(File.separator).toString();
    private String backgroundColor = "transparent";
    int playPosition = 0;
    int selectedTextId = -1;
    int selectedStickerId = -1;
    int glWidth = 0;
    private boolean isFirstPlay = true;
    AudioService audioService = null;
    private int textDefaultDuration = 5000;
    private int fxIndex = 0;
    private int themeIndex = 0;
    private int transIndex = 0;
    private int lastFxIndex = 0;
    private int lastThemeIndex = 0;
    private int lastTransIndex = 0;
    private int fxCount = 0;
    private int themeCount = 0;
    private int transCount = 0;
    private int musicIndex = 0;
    private int musicStart = 0;
    private int musicEnd = 0;
    List<ClipItem> clipItems = new ArrayList<>();
    private String proState = "false";
    private boolean isProUser = false;
    /**
     * Full wake lock created in onCreate when the power service is available. onResume acquires it
     * and onPause releases it when it is held.
     */
    private PowerManager.WakeLock wakeLock = null;
    boolean isResumed = false;
    float startX = 0.0F;
    float startY = 0.0F;
    float moveDistance = 0.0F;
    int touchedIndex = -1;
    boolean isMoving = false;
    private final String tag;
    /**
     * registerEmojiActions registers it for the four emoji action ids and unregisterEmojiActions
     * removes it, so the same instance must live for the whole activity.
     */
    private EmojiActionListener emojiActionListener;
    float downX;
    float downY;
    int touchMode;
    float lastDistance;
    boolean isZooming;
    boolean isDragging;
    String[] themeClickEvents;
    String[] transClickEvents;
    private float scale;
    boolean isFullScreen;
    boolean showGuide;
    TimelineManager timelineManager;
    boolean isTimelineReady;
    int currentPosition;
    int seekStart;
    int seekEnd;
    int lastSeekPosition;
    int seekOffset;
    float progress;
    float lastProgress;
    int voiceStartTime;
    private boolean isExported;
    boolean isExportStarted;
    private int renderMode;
    boolean isCancelled;
    Dialog progressDialog;
    TextView progressText;
    boolean isDialogShown;
    boolean isBackPressed;
    // Read and written by the listener classes and the render view.
    int activeHandle;
    int draggedHandle;
    float recordSeekOffset;
    float voiceVolume;
    int exportState;
    int savedGlWidth;
    int savedGlHeight;
    boolean needsAudio;
    boolean needSeekVideo;
    boolean pendingRender;
    boolean pendingSeek;
    boolean recordStarted;
    boolean recordStopped;
    boolean refreshPending;
    EffectSlot toolPanel;
    // The subtitle overlay of the player path; the render view draws the texts, so none is set.
    SubtitleView subtitleView;

    /**
     * Overlay contract with a timestamp setter in milliseconds, a state query and a start call.
     */
    interface SubtitleView {
        void setCurTimestamp(int timeMs);

        int getState();

        void start();
    }
    static boolean editLocked;
    public static boolean previewMode;
    public static boolean previewFade;
    public static Context appContext;
    public static boolean isStickerEditing;
    public static boolean isActive3;
    /**
     * Static busy flag. While it is set, onPlayPauseClicked returns at once and confirmTextEdit
     * shows a toast instead of committing. setTransition clears it in the all-clips and none
     * modes.
     */
    public static boolean isBusy = false;
    /** Set while a one-clip transition pick previews about one second of its clip. */
    public static boolean isClipPreview;
    public static int[] transEffectIds = {-1, 14, 17, 15, 16, 10, 8, 9, 11, 6, 7};
    /**
     * Editor state number shared across classes. setEditorState writes it and most panel logic
     * branches on it. It starts at 4, the main panel, and onCreate sets 4 again.
     */
    public static int currentMode = 4;

    float lastTouchX;
    LinearLayout bottomLayout2;
    Button addClipButton;
    HorizontalListView clipListView;

    /**
     * Guide overlay. showEditorGuide releases and rebuilds it, the text and voice guides reuse it,
     * and several exit paths reset or dismiss it.
     */
    ClipPlaylist guideOverlay;

    /**
     * ClipView overlays keyed by clip uuid. clipViewMap holds the text range overlays and
     * fxViewMap the sticker ones, so each clip keeps its own slots when the user moves between
     * clips.
     */
    HashMap<String, ClipView> clipViewMap;
    HashMap<String, ClipView> fxViewMap;

    /**
     * Token view for texts; stickerPuzzleView is its sibling for stickers. setEditorState shows
     * one and hides the other.
     */
    FreePuzzleView puzzleView;

    boolean hasNewTheme;

    LinearLayout transTab;
    LinearLayout transBottomLayout;
    ImageView autoTransIcon;
    boolean voiceOnly;
    boolean inRecordMode;
    private RelativeLayout stickerPanel;
    boolean inFxMode;
    LinearLayout toolbarLayout;
    private LinearLayout trimTab;
    private LinearLayout textTab;
    private LinearLayout stickerTab;
    private LinearLayout musicTab;
    private LinearLayout musicSetTab;
    private LinearLayout fxTab;
    private LinearLayout bottomTrimLayout;
    private RelativeLayout fxTopLayout;
    ClipView textClipView;
    private RelativeLayout editPanelLayout;
    private TextView panelBackText;
    private TextView clipCountText;
    private Button cancelButton;
    private FrameLayout squareFrame;
    private LinearLayout themeBottomLayout;
    private SlidingLayout themeSliding;
    private SlidingItemAdapter themeAdapter;
    private boolean isMusicEditing;
    private ImageView themeIcon;
    ImageView newThemeIcon;
    private SlidingLayout transSliding;
    private SlidingItemAdapter transAdapter;
    private LinearLayout imageOptionsLayout;

    mSeekbar progressSeekBar;

    LinearLayout recordSeekBarLayout;
    TextView titleText;

    long lastSeekTime;
    /**
     * Plain Handler created in onCreate on the main thread. The many posted refresh tasks run
     * through it after the current call returns, once the views have been updated.
     */
    Handler uiHandler2;

    /**
     * Preview view. changeGlViewSizeDynamic replaces it with a new instance when the output size
     * mode changes, so no other object should keep a reference to an older instance.
     */
    VideoRenderView glView = null;

    boolean videoMute = false;

	//目前选中剪辑位置
    MediaClip currentClip = null;

    int clipPosition = 0;

    int trimPosition = 0;

    // in milliseconds
    int totalDuration = -1;

    /**
     * Items handed to guideOverlay. Each guide method clears and refills the list before showing
     * it.
     */
    List<ClipItem> guideItems = new ArrayList<>();

    private boolean guideShown = false;

    boolean hasVoiceTrack = false;

    float fxScaleX = 0.0F;
    float previewOffset = 0.0F;
    float fxScaleY = 0.0F;

    /**
     * Stays -1 until trim state resolves it from the render time. After that it names the clip
     * being trimmed, and saveDraftAndRefresh highlights it in the clip strip.
     */
    int selectedTrackIndex = -1;

    /**
     * Start of the current clip on the timeline, in seconds. Preview positions inside a clip are
     * clipStartSeconds plus milliseconds / 1000. Video seeks are clipStartOffset * 1000 plus
     * milliseconds, because clipStartOffset holds a video clip's trim start in seconds and is 0
     * for images.
     */
    float clipStartSeconds;
    float clipStartOffset;

    /**
     * PlaybackHandler built in the constructor. Every VideoRenderView and TimelineManager created
     * here receives it, and editor steps reach the preview through the numbered messages sent to
     * it.
     */
    Handler messageHandler;

    /**
     * True only around the setEditorState(4) call in onPlayPauseClicked, so that state 4 does not
     * rewind the preview and restart playback a second time.
     */
    boolean isFxReapplying;

	private Uri pendingStickerUri;
	
	VideoRenderView renderer = null;
	/**
	 * Player for a clip's recorded voice. playVoiceClip creates it on first use and stopPlayback
	 * stops it.
	 */
	MediaPlayer voicePlayer;
	int frameRateLevel = 0;
	int clipFullDuration = 0;
	int editState = 0;

	private boolean initialized = true;
	/**
	 * Connection built in the constructor. startBackgroundAudio binds AudioService with it and
	 * stopBackgroundAudio unbinds it.
	 */
	private ServiceConnection serviceConnection;
	boolean exportRequested = false;
	public static String[] outputThemeNames = { "OUTPUT_THEME_NONE",
			"OUTPUT_THEME_FADE", "OUTPUT_THEME_SHUFFLE",
			"OUTPUT_THEME_SUNSHINE", "OUTPUT_THEME_NIGHT",
			"OUTPUT_THEME_TIMEFLY" };

	public static int editorMode;

	/**
	 * Camera shots are written to tempDir as temp.png, and cropped stickers go to stickerDir under
	 * a timestamped name. Both directories are created when first needed.
	 */
	private String tempDir = Config.getRootDir() + File.separator + "Temp" + File.separator;
	
	private String stickerDir = Config.getRootDir() + File.separator + "UserSticker" + File.separator;

	private String draftPath;
	private Uri cameraImageUri;

	/**
	 * Selects how stopExporting aborts: 1 aborts the VideoMuxer transcode and 0 the VideoEncoder
	 * encode.
	 */
	int exportMode;
	private int playbackDelay = 5000;
	/**
	 * True from initViews until the first window focus, where onWindowFocusChanged clears it after
	 * sizing the preview. selectClip skips its mute button and toolbar layout while it is set.
	 */
	boolean isPlaying;

	float glY;
	/**
	 * Width and height of the preview after the last resize, falling back to baseSize and glHeight
	 * before the view is measured. insertSticker places new stickers at their halves.
	 */
	int centerX;
	int centerY;

	/**
	 * Preview height in pixels, a multiple of 8 after each resize; baseSize is the matching width.
	 */
	public static int glHeight = 0;

	float glOriginY;

	public static float glViewTop = 0f;
	public static float glViewBottom = 0f;

	public static float glViewHeightChange = 0f;//edior修改后的Y偏移值
	public static float glViewWidthChange = 0f;

	public static int baseSize = 0; 

	private LinearLayout seekBarLayout;

	PopupWindow selectClipsPopup;
	RecordSeekbar recordSeekbar;

	private RelativeLayout glContainer;
	private RelativeLayout exportGlContainer;//for export dialog

	TimelineManager glRenderer;

	/**
	 * Preview height measured at the first window focus. Portrait sizing starts from it, and
	 * glWidthOrigin plays the same role for landscape width.
	 */
	int glHeightOrigin;
	private ImageView imageOptionsIcon;

	/**
	 * Last value returned by calculateOutputSize. A different value on the next resize makes
	 * changeGlViewSizeDynamic build a new preview view.
	 */
	int glViewMode;
	int glWidthOrigin;//完整的原始母板宽度
	float glViewOffsetX;

	public static boolean isPreviewing = false;

	boolean isExporting;
	/**
	 * Export progress dialog from showExportDialog. While it shows and
	 * FxConfig.previewInExportDialog is set, the preview is moved into exportGlContainer.
	 */
	Dialog activeDialog;
	SeekBar exportProgressBar;
	TextView exportProgressText;
	boolean isExportStopped;
	boolean isFxDirty;

    /**
     * Transparency bitmap, decoded at most once by getTransparencyBitmap and recycled in
     * onDestroy.
     */
    public static Bitmap cachedBitmap = null;

    AbsMediaPlayer mediaPlayer = null;

    /**
     * Number of toolbar items the screen width is divided by. onWindowFocusChanged drops one when
     * square mode is off and the theme item hides. selectClip drops one more, in a local copy, for
     * video clips whose rotate item hides.
     */
    private int clipCount = 9;

    private Button muteButton;

    private RelativeLayout editLayout;

    private SlidingLayout fxSliding;

    ClipView currentStickerEditView;

    float renderTime;

    /**
     * Panel currently open. Each panel's close path sets it back to EditMode.NONE.
     */
    EditMode currentPanel;

    private float renderTimeRemainder;

    float rectX2;
    public boolean isUpdatingTexts = false;
    private TrimRangeSeekBar<Number> trimRangeBar;

    /**
     * When true, entering state 4 while the preview plays rewinds it to 0 and restarts from clip
     * 0. Each editing state clears it on entry, so leaving that state does not rewind.
     */
    public static boolean isFxUserChanged = true;
    public static boolean isTextEditing;

    boolean isMuteMode;
    boolean isCropMode;
    float trimClipStart;
    boolean isTimelineDirty;
    boolean hasClips;
    Button addVoiceButton;
    Button editVoiceButton;
    Button deleteVoiceButton;
    Button confirmButton;
    TextView positionText;
    int trimTempStart;
    int trimTempEnd;

    LinearLayout bottomTextLayout;
    LinearLayout bottomStickerPanel;

    private LinearLayout colorLayout;
    private Button addTextButton;
    private Button addStickerButton;
    private Button doneButton;
    /**
     * Cleared by refreshTextSelection and restoreTextSelection whenever a text range becomes the
     * selected one.
     */
    public static boolean rangeSeekLocked = false;

    List<HashMap<String, String>> listItems;
    List<HashMap<String, String>> extraListItems;
    SeekBar fontSeekBar;
    int lastSelectedIndex;
    int lastStickerIndex;

    private TextView topTitleText;
    ClipView activeOverlay;
    private FrameLayout deleteArea;
    TextRangeSeekBar<Number> textRangeBar;
    SlidingLayout colorSlider;
    int currentColor;
    private FrameLayout clipContainer;
    private FrameLayout stickerContainer;

    private TextView timeLabel;
    private long lastExportTapTime;
    private long lastExportOptionTapTime;
    TextView recordTotalText;

    /**
     * defaultTextSize is the size placeTextEntity gives new texts and the size borders are
     * measured at. textSize follows the selected text.
     */
    float textSize = 50;
    float defaultTextSize = 50;
    float seekRatio = 0;
    float timelineOffset = 0;
    int selectedIndex = -1;

    private int dialogRequestA = 0;
    private int dialogRequestB = 0;
    private String clipListFlag = "false";
    java.lang.String[] durationOptions;
    // 0 applies a new duration to all image clips, 1 only to the current clip
    int durationScope;
	/**
	 * PlayerMessageHandler created by initHandler during onCreate. The input dialogs also post
	 * their keyboard runnables to it, so they can only open after onCreate has run.
	 */
	private Handler playerHandler;
	TextView infoText;
	ImageView fxButton;

	TextEntity currentTextEntity;
	EditorTool editorTool;

	private boolean isLayoutAdjustable;
	private boolean playStartedFlag;
	private int stateIndex = 0;
	boolean isClipSwitched = false;
	float startOffset = 0.0F;
	boolean clipChanged = false;
    public static int editorState;
    private TextView backText;
    Button actionButton;
    int startTimeMs = 0;
    int endTimeMs = 0;
    int currentFontType = 0;

    private int lastTouchX2 = 0;
    private int lastTouchY = 0;
    private int touchSlop = 0;

    TextView stickerTimeEnd;

    boolean audioMuted = false;
	private RelativeLayout trimTitleLayout;
	private FrameLayout editorFrame;
	private TextView exportText;

	private RelativeLayout fmtitleEditor;
	private FontTypeAdapter fontAdapter;
	LinearLayout topTitleLayout;
	private ColorSlidingAdapter stickerAdapter;

	boolean inMuteMode;
	boolean inCropMode;
	boolean inTrimMode;
	private LinearLayout bannerLayout;

	/**
	 * Ten font type ids as strings. initThemeLists builds one font item per entry.
	 */
	String[] digitStrings = { "0", "1", "2", "3", "4", "5", "6", "7", "8","9" };
    Button voiceSetButton;
	private TextView trimBackText;

	private Button trimBackButton;

	private static int[] fxIds;

	private Button trimOkButton;

	TextView timeTextStart;
	TextView timeText;

	List<HashMap<String,String>>  drawableItems;
	List<HashMap<String,String>>  fontItems;

	String[] textItems;
    public static int currentIndex;
    /**
     * onPause posts message 35 when this is set and none of the earlier pause cases applies.
     */
    public static boolean hasChanges = false;
    float stickerScale;
    List<HashMap<String, String>> itemList;
    boolean windowFocused;
    HashMap<String, ClipView> textViewMap;
    private LinearLayout fxItemLayoutE;
    private RelativeLayout headerLayout;
    private RelativeLayout footerLayout;
    private RelativeLayout previewLayout;
    /**
     * ClipHandler built in onCreate. onOutOfMemoryError sends it message 3 with no delay.
     */
    Handler uiHandler;
    TextView stickerTimeStart;
    LinearLayout seekLayout;
    TextView startTimeText;
    TextView endTimeText;
    int seekPosition;
    long startTime;
    private boolean isActive = true;
    private int textSortMode = 0;
    private int touchOffset = 0;
    float touchStartX = 0.0F;
    float touchStartY = 0.0F;
    float touchDistance;
    boolean wasPlayingBeforePause;
    /**
     * GuideHandler built in the constructor. Each gain of window focus sends it message 0 after
     * 200 ms.
     */
    Handler delayHandler;
    /**
     * When set, onPause and onResume return right after their analytics calls and skip all player,
     * audio and wake lock handling.
     */
    boolean inBackground;
	long lastActionTime;
	public boolean isLoading = false;
	private Button colorButton;
	LinearLayout colorHsView;
	LinearLayout fontHsView;
	private Button fontButton;
	TextView textStartLabel;
	TextView textEndLabel;
	List<HashMap<String, String>> emojiItems;
	ImageView autoFxImage;
	LinearLayout bottomFxLayout;
	private SlidingItemAdapter fxAdapter;
	private Button fontTypeButton;
	LinearLayout fontTypeHsView;

	int textRangeStart;
	int textRangeEnd;

	String currentTitle;

	private int fxSelectedIndex = 0;

    /**
     * Sets the initial touch, seek, progress and export values. It also creates the objects that
     * hold this activity: the emoji listener, the service connection and the two handlers. All of
     * them exist before onCreate runs.
     */
    public EditorActivity() {
        tag = "EditorActivity";
        emojiActionListener = new EmojiActionListener(this);
        downX = 0.0F;
        downY = 0.0F;
        touchMode = 0;
        lastDistance = 0.0F;
        // Created with the constructor, so messageHandler exists before any view or player callback
        // can post to it.
        messageHandler = new PlaybackHandler(this);
        isZooming = false;
        isDragging = false;
        // Six event names in THEME_ICONS order; transClickEvents below holds ten names in
        // TRANS_ICONS order.
        themeClickEvents = new String[]{"CLICK_EDITOR_SCREEN_THEME_NONE", "CLICK_EDITOR_SCREEN_THEME_FADE",
                "CLICK_EDITOR_SCREEN_THEME_SHUFFLE", "CLICK_EDITOR_SCREEN_THEME_SUNSHINE",
                "CLICK_EDITOR_SCREEN_THEME_NIGHT", "CLICK_EDITOR_SCREEN_THEME_TIMEFLY"};
        transClickEvents = new String[]{"CLICK_EDITOR_SCREEN_TRANS_NONE", "CLICK_EDITOR_SCREEN_TRANS_CLOCK",
                "CLICK_EDITOR_SCREEN_TRANS_IRIS_INOUT", "CLICK_EDITOR_SCREEN_TRANS_DISSOLUTION",
                "CLICK_EDITOR_SCREEN_TRANS_SHUTTERS", "CLICK_EDITOR_SCREEN_TRANS_DISSOLVE",
                "CLICK_EDITOR_SCREEN_TRANS_REDUCE", "CLICK_EDITOR_SCREEN_TRANS_RIGHT",
                "CLICK_EDITOR_SCREEN_TRANS_WHITE", "CLICK_EDITOR_SCREEN_TRANS_BLACK"};
        scale = 0.0F;
        isFullScreen = false;
        showGuide = true;
        serviceConnection = new EditorServiceConnection(this);
        timelineManager = null;
        isTimelineReady = false;
        currentPosition = 0;
        seekStart = 0;
        seekEnd = 0;
        lastSeekPosition = 0;
        seekOffset = 0;
        progress = 0.0F;
        lastProgress = 0.0F;
        voiceStartTime = -1;
        isExported = false;
        isExportStarted = false;
        renderMode = FxConfig.defaultRenderMode;
        // Like messageHandler, this is tied to this instance from construction onward.
        delayHandler = new GuideHandler(this);
        isCancelled = false;
        progressDialog = null;
        progressSeekBar = null;
        progressText = null;
        isDialogShown = false;
        isBackPressed = false;
    }

    // Listens for emoji additions, deletions, updates and reordering.
    private void registerEmojiActions() {
        // One listener instance serves all four ids, and unregisterEmojiActions must pass that
        // same instance to remove it.
        ActionBus.getInstance().register("ACTION_ID_EMOJI_ADD", emojiActionListener);
        ActionBus.getInstance().register("ACTION_ID_EMOJI_DELETE", emojiActionListener);
        ActionBus.getInstance().register("ACTION_ID_EMOJI_UPDATE", emojiActionListener);
        ActionBus.getInstance().register("ACTION_ID_EMOJI_SORT", emojiActionListener);
    }

    /**
     * Called from onDestroy to undo the registrations made in onCreate.
     */
    private void unregisterEmojiActions() {
        ActionBus.getInstance().unregister("ACTION_ID_EMOJI_ADD", emojiActionListener);
        ActionBus.getInstance().unregister("ACTION_ID_EMOJI_DELETE", emojiActionListener);
        ActionBus.getInstance().unregister("ACTION_ID_EMOJI_UPDATE", emojiActionListener);
        ActionBus.getInstance().unregister("ACTION_ID_EMOJI_SORT", emojiActionListener);
    }

    // Each tool item takes 1/4.5 of the screen width.
    private void updateToolItemWidths() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Floating-point division: a 1080-pixel screen gives 240 pixels per item, so four and a
        // half items fit across the screen.
        float itemWidth = (float) (displayMetrics.widthPixels / 4.5);
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams((int) itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        trimTab.setLayoutParams(itemParams);
        textTab.setLayoutParams(itemParams);
        stickerTab.setLayoutParams(itemParams);
        musicTab.setLayoutParams(itemParams);
        musicSetTab.setLayoutParams(itemParams);
        fxTab.setLayoutParams(itemParams);
        transTab.setLayoutParams(itemParams);
        imageOptionsLayout.setLayoutParams(itemParams);
    }

    /**
     * Stores the text range bar's selection on currentText and returns to text state 1. The bar
     * works in percent of totalDuration, so with totalDuration 8000 a selection of 25 to 75
     * becomes 2000 to 6000 ms. With no current text it only re-enters state 1.
     */
    final void applyTextRange() {
        if (currentText == null) {
            setEditorState(1);
        } else {
            int startTime = (int) (totalDuration * (textRangeBar.getSelectedMinValue().floatValue() / 100.0F));
            int endTime = (int) (totalDuration * (textRangeBar.getSelectedMaxValue().floatValue() / 100.0F));
            currentText.start_time = startTime;
            currentText.end_time = endTime;
            currentClip.updateText(currentText);
            setEditorState(1);
            if (puzzleView != null && puzzleView.getTokenList() != null) {
                // Selects the token whose time covers the midpoint, 4000 in the example above,
                // then unselects it so no token keeps the edit frame. The first argument 0 picks
                // the text token list.
                puzzleView.getTokenList().selectByTime(0, (currentText.start_time + currentText.end_time) / 2);
                TokenItem token = puzzleView.getTokenList().getSelectedToken();
                if (token != null) {
                    token.setSelected(false);
                }
                puzzleView.postInvalidate();
            }
        }
    }

    /**
     * Sticker counterpart of applyTextRange. It uses the same percent conversion, but stores
     * seconds on the sticker entity and returns to state 9.
     */
    private void applyStickerRange() {
        if (currentSticker == null) {
            setEditorState(9);
        } else {
            int startTime = (int) (totalDuration * (stickerRangeSeekBar.getSelectedMinValue().floatValue() / 100.0F));
            int endTime = (int) (totalDuration * (stickerRangeSeekBar.getSelectedMaxValue().floatValue() / 100.0F));
            // Seconds, not milliseconds: 2500 ms is stored as 2.5.
            currentSticker.startTime = startTime / 1000.0F;
            currentSticker.endTime = endTime / 1000.0F;
            currentClip.updateStickerEntity(currentSticker);
            setEditorState(9);
            if (stickerPuzzleView != null && stickerPuzzleView.getTokenList() != null) {
                // The midpoint goes back to milliseconds: 2.5 and 6.0 give 4250. Argument 1 picks
                // the sticker token list.
                stickerPuzzleView.getTokenList().selectByTime(1,
                        (int) ((currentSticker.startTime + currentSticker.endTime) * 1000.0F / 2.0F));
                TokenItem token = stickerPuzzleView.getTokenList().getSelectedToken();
                if (token != null) {
                    token.setSelected(false);
                }
                stickerPuzzleView.postInvalidate();
            }
        }
    }

    /**
     * Looks up the edit panel's title bar. updateClipLabel and bindPanelListeners read these
     * fields, so onCreate calls this right after initViews.
     */
    private void findTitleViews() {
        editPanelLayout = (RelativeLayout) findViewById(R.id.editorsecond_fm_title);
        panelBackText = (TextView) findViewById(R.id.tv_editorsecond_back);
        clipCountText = (TextView) findViewById(R.id.tv_editorsecond_currentposition);
        cancelButton = (Button) findViewById(R.id.btn_editorsecond_ok);
    }

    /**
     * Commits the crop or rotate step. It highlights selectedTrackIndex in the clip strip, leaves
     * the mode through exitMusicSetMode (which returns to state 4), refreshes the strip and writes
     * the database to the draft box.
     */
    final void saveDraftAndRefresh() {
        clipAdapter.setSelectedIndex(selectedTrackIndex);
        onPlaybackHook();
        exitMusicSetMode();
        clipAdapter.notifyDataSetChanged();
        // setDraftBoxData hands the current database to the draft box handler and saveDraftBoxData
        // writes it. This pair follows each committed edit in this class.
        VideoEditorApplication.getInstance().getDraftBoxHandler().setDraftBoxData(mediaDatabase, null, null, false);
        VideoEditorApplication.getInstance().getDraftBoxHandler().saveDraftBoxData(null, false, false);
    }

    /**
     * Leaves crop or rotate mode without the draft write, resets the guide overlay and refreshes
     * the clip strip.
     */
    final void refreshTransitionView() {
        exitMusicSetMode();
        if (guideOverlay != null) {
            guideOverlay.reset();
        }
        clipAdapter.notifyDataSetChanged();
        onPlaybackHook();
    }

    /**
     * Leaves the voice panel after recording. During a recording it only shows a toast. Otherwise
     * it unmutes the preview's video. When voiceOnly is set nothing more happens; otherwise the
     * panel closes, with a draft save when the clip has a voice entry and a toast when it has
     * none.
     */
    final void applyVoiceEdit() {
        if (inRecordMode) {
            ToastUtil.show(getResources().getString(R.string.voice_info1), -1, 1);
            return;
        }
        videoMute = false;
        glView.setVideoMuteExt(false);
        if (voiceOnly) {
            return;
        }
        hasVoiceTrack = false;
        if (currentClip.voiceList != null && currentClip.voiceList.size() != 0) {
            exitRecordMode();

            if (mediaDatabase.getCurrentClip().getVoiceList() != null && mediaDatabase.getCurrentClip().getVoiceList().size() != 0) {
                MediaClip firstClip = (MediaClip) mediaDatabase.getClipArray().get(0);
                float v1 = mediaDatabase.f_video;
                float v2 = firstClip.f_video;
            }
            onPlaybackHook();
            VideoEditorApplication.getInstance().getDraftBoxHandler().setDraftBoxData(mediaDatabase, null, null, false);
            VideoEditorApplication.getInstance().getDraftBoxHandler().saveDraftBoxData(null, false, false);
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
     * Leaves the voice panel without keeping changes. exitRecordMode itself refuses while a
     * recording runs.
     */
    final void cancelVoiceEdit() {
        exitRecordMode();
        if (guideOverlay != null) {
            guideOverlay.reset();
        }
        glView.setVideoMuteExt(false);
        onPlaybackHook();
    }

    /**
     * Sets how much the window behind the dialog darkens, from 0 for none to 1 for black. This
     * class passes 0.7.
     */
    public static void setDialogDim(Dialog dialog, float dim) {
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.dimAmount = dim;
        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Sets VideoEditorApplication's SD card flag to length == 1, the flag exportVideo reads to
     * pick its export storage. It then refreshes the application state and shows resId for 6000.
     * exportVideo calls it after finding room on the other storage.
     */
    public static void showToast(Context context, int resId, int length) {
        VideoEditorApplication.setUsingSdCard(length == 1);
        VideoEditorApplication.getInstance().refreshState();
        ToastUtil.show(resId, -1, 6000);
    }

    /**
     * Sends the picked or captured image to the system crop activity. The square 300 by 300 JPEG
     * is written to a new file under stickerDir, and the result returns as request 20, which
     * onActivityResult turns into a sticker.
     */
    private void cropImage(Uri uri) {
        //调用安卓系统自带的剪切功能
        Intent intent = new Intent("com.android.camera.action.CROP");
        //指定文件类型
        intent.setDataAndType(uri, "image/*");
        // createStickerUri also stores the file path in backgroundColor for request 20. It returns
        // null when external storage is not mounted.
        intent.putExtra("output", createStickerUri(uri));
        //开启剪切
        intent.putExtra("crop", "true");
        //X方向上的比例
        intent.putExtra("aspectX", 1);
        //Y方向上的比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        //等比例缩放
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        // With return-data false the image comes back only through the output file, not as intent
        // data.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, 20);
    }

    /**
     * Builds the emoji popup on the first call and reuses it, with its EmojiView, afterwards. The
     * animation, focus, outside touch and background are set again before each show.
     */
    void showEmojiPopup(View parent) {
        if (this.popupWindow == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View rootView = inflater.inflate(R.layout.layout_sticker_popupwindow, null);
            this.emojiView = (EmojiView) rootView.findViewById(R.id.emoji_view);
            emojiView.setEventListener(this);
            emojiView.setScreenWidth(screenWidth);
            emojiView.setContext(this);
            emojiPanel = new EmojiPanelHolder(emojiView);
            // Three fifths of the screen width plus the tab strip: a 1080-pixel screen gives 648
            // plus the emoji_tab_height dimension.
            int height = screenWidth * 3 / 5 + getResources().getDimensionPixelSize(R.dimen.emoji_tab_height);

            this.popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, height);
            popupWindow.setOnDismissListener(new PopupDismissListener(this));
        }
        popupWindow.setAnimationStyle(R.style.sticker_popup_animation);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Fills the panel title for editMode and a one-based position counter, so the third of five
     * clips shows 3/5. It then points the back text and ok button at that mode.
     */
    void updateClipLabel(EditMode editMode) {
        panelBackText.setText(getPanelTitle(editMode));
        clipCountText.setText(String.format("%d/%d", mediaDatabase.getCurrentClip().index + 1,
                mediaDatabase.getClipArray().size()));
        bindPanelListeners(editMode);
    }

    /**
     * Applies a title entity's transition and filter to all clips. Each enum ordinal maps to case
     * ordinal + 1 through transIndexMap and filterIndexMap, so the first TransType runs case 1.
     * Because the third argument is true, clips that already carry a transition or filter keep it
     * unless animate is true. Enum values past the listed cases change nothing.
     */
    void applyTitleTransition(FxTitleEntity titleEntity, boolean animate) {
        switch (transIndexMap()[titleEntity.getTrans().ordinal()]) {
            case 1:
                setTransition(2010, OperaMode.SET_ALL_SELECT_VALUES, true, animate);
                break;
            case 2:
                setTransition(2005, OperaMode.SET_ALL_SELECT_VALUES, true, animate);
                break;
            case 3:
                setTransition(2011, OperaMode.SET_ALL_SELECT_VALUES, true, animate);
                break;
            case 4:
                setTransition(2009, OperaMode.SET_ALL_SELECT_VALUES, true, animate);
                break;
            case 5:
                setTransition(-1, OperaMode.SET_ALL_AUTO_VALUES, true, animate);
                break;
            case 6:
                setTransition(-1, OperaMode.SET_ALL_SELECT_VALUES, true, animate);
                break;
            default:
                break;
        }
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

    public static boolean isCurrentMode(int mode) {
        return mode == currentMode;
    }

    /**
     * Closes the text panel and keeps the edit. While isBusy is set it only shows a toast.
     * Otherwise it stores the range on currentText and adds a slot for it to the clip's overlay.
     * It then returns to state 4, rewinds the preview to the clip's start, sends message 24 and
     * writes the draft.
     */
    final void confirmTextEdit() {
        if (isBusy) {
            ToastUtil.show(getResources().getString(R.string.voice_info1), -1, 0);
        } else {
            isTextEditing = false;
            // refreshTextSelection runs before finishEditing so the last slot is read while the
            // overlay is still in edit mode.
            if (activeOverlay != null && activeOverlay.isEditing()) {
                refreshTextSelection();
                activeOverlay.finishEditing();
            }
            progressSeekBar.setSingleBackGround(false);
            if (currentText != null) {
                int startTime = (int) (totalDuration * (textRangeBar.getSelectedMinValue().floatValue() / 100.0F));
                int endTime = (int) (totalDuration * (textRangeBar.getSelectedMaxValue().floatValue() / 100.0F));
                // The thumbs' screen x positions are kept on the text and in the slot, so the
                // overlay can draw the range where the bar showed it.
                float fromX = textRangeBar.normalizedToScreen(
                        textRangeBar.valueToNormalized(textRangeBar.getSelectedMinValue()));
                float endX = textRangeBar.normalizedToScreen(
                        textRangeBar.valueToNormalized(textRangeBar.getSelectedMaxValue()));
                currentText.from_x = fromX;
                currentText.end_x = endX;
                EffectSlot rangeInfo = new EffectSlot(appContext, fromX, endX,
                        startTime, endTime, screenHeight);
                if (activeOverlay != null) {
                    activeOverlay.setpadding(textRangeBar.getpadding());
                    activeOverlay.addSlot(rangeInfo);
                }
                currentClip.updateText(currentText);
                uiHandler2.post(new TimelineRefreshTask(this));
            }
            setEditorState(4);
            glView.setRenderTime(clipStartSeconds);
            if (currentClip.mediaType == VideoEditData.VIDEO_TYPE) {
                // Video clips seek to their trim start in milliseconds; image clips need only the
                // render time.
                glView.seekVideo((int) (clipStartOffset * 1000.0F));
            }
            Message message = new Message();
            message.what = 24;
            messageHandler.sendMessage(message);
            VideoEditorApplication.getInstance().getDraftBoxHandler().setDraftBoxData(mediaDatabase, null, null, false);
            VideoEditorApplication.getInstance().getDraftBoxHandler().saveDraftBoxData(null, false, false);
        }
    }

    /**
     * Backs out of the text panel. The selected token is marked selected again, an editing overlay
     * is finished, and hideTextPanel stores the bar's current range.
     */
    final void cancelTextEdit() {
        if (puzzleView.getTokenList().getSelectedToken() != null) {
            puzzleView.getTokenList().getSelectedToken().setSelected(true);
        }
        if (activeOverlay != null && activeOverlay.isEditing()) {
            refreshTextSelection();
            activeOverlay.finishEditing();
        }
        hideTextPanel();
    }

    /**
     * Builds the theme slider from THEME_ICONS and THEME_NAMES, storing each drawable id as a
     * string under drawable and the name under text. It selects the title entity's index when one
     * exists, so mediaDatabase must be set first.
     */
    private void initThemeViews() {
        squareFrame = (FrameLayout) findViewById(R.id.ln_top_theme);
        themeIcon = (ImageView) findViewById(R.id.iv_ln_theme);
        newThemeIcon = (ImageView) findViewById(R.id.iv_new_theme);
        hasNewTheme = EditorPrefs.hasNewTheme(appContext);
        if (hasNewTheme) {
            newThemeIcon.setVisibility(View.VISIBLE);
        }
        themeBottomLayout = (LinearLayout) findViewById(R.id.ln_bottom_theme);
        themeSliding = (SlidingLayout) findViewById(R.id.ln_editor_sliding_theme);
        List<HashMap<String, String>> themeList = new ArrayList<>();
        for (int i = 0; i < THEME_ICONS.length; i++) {
            HashMap<String, String> item = new HashMap<>();
            item.put("drawable", String.valueOf(THEME_ICONS[i]));
            item.put("text", appContext.getResources().getString(THEME_NAMES[i]));
            themeList.add(item);
        }
        themeAdapter = new SlidingItemAdapter(this, appContext);
        themeAdapter.setItems(themeList);
        themeSliding.removeAllViews();
        themeSliding.setAdapter(themeAdapter);
        // The slider selection follows the project's title entity, whose index is the theme's
        // position in the tables.
        if (mediaDatabase.getTitleEntity() != null) {
            themeSliding.setSelectedItem(mediaDatabase.getTitleEntity().index);
        }
        squareFrame.setOnClickListener(new ThemeClickListener(this));
        themeSliding.setOnSelectOnclickListener(new TitleItemClickListener(this));
    }

    /**
     * Builds the transition slider the same way from TRANS_ICONS and TRANS_NAMES, then wires the
     * tab, the auto icon and item selection.
     */
    private void initTransViews() {
        transTab = (LinearLayout) findViewById(R.id.ln_top_trans);
        transImage = (ImageView) findViewById(R.id.imgViewTrans);
        transBottomLayout = (LinearLayout) findViewById(R.id.ln_bottom_trans);
        transSliding = (SlidingLayout) findViewById(R.id.ln_editor_sliding_trans);
        autoTransIcon = (ImageView) findViewById(R.id.iv_autotr_editor_activity);
        List<HashMap<String, String>> transList = new ArrayList<>();
        for (int i = 0; i < TRANS_ICONS.length; i++) {
            HashMap<String, String> item = new HashMap<>();
            item.put("drawable", String.valueOf(TRANS_ICONS[i]));
            item.put("text", appContext.getResources().getString(TRANS_NAMES[i]));
            transList.add(item);
        }
        transAdapter = new SlidingItemAdapter(this, appContext);
        transAdapter.setItems(transList);
        transSliding.removeAllViews();
        transSliding.setAdapter(transAdapter);
        autoTransIcon.setOnClickListener(new TransitionClickListener(this));
        transTab.setOnClickListener(new TransTabClickListener(this));
        transSliding.setOnSelectOnclickListener(new ItemSelectListener(this));
    }

    /**
     * Pauses video, render, background music and voice, then restores the panel of the active
     * mode. The checks run in order: text editing, fx mode, state 9, then the renderer's states
     * 10, 11 and 12. Any other state brings back the main toolbar and clip strip.
     */
    final void pausePreview() {
        glView.pauseVideo();
        glView.pause();
        if (audioService != null) {
            audioService.pause();
        }
        stopPlayback();
        playButton.setBackgroundResource(R.drawable.btn_preview_play_select);
        if (isTextEditing) {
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
            setFxPanelVisible(true);
        } else if (glView.getEditorState() == 11) {
            setTransPanelVisible(true);
            if (isStickerEditing) {
                isStickerEditing = false;
            }
        } else if (glView.getEditorState() == 12) {
            setThemePanelVisible(true);
            if (isMusicEditing) {
                isMusicEditing = false;
            }
        } else {
            // The toolbar slides back only when it is hidden and the renderer is in neither state
            // 10 nor state 11.
            if (toolbarLayout.getVisibility() == View.GONE && glView.getEditorState() != 10
                    && glView.getEditorState() != 11) {
                toolbarLayout.setVisibility(View.VISIBLE);
                Animation topPanelAnimation = AnimationUtils.loadAnimation(appContext, R.anim.editor_top);
                toolbarLayout.setAnimation(topPanelAnimation);
            }
            if (clipListView != null && clipListView.getVisibility() == View.GONE) {
                clipListView.setVisibility(View.VISIBLE);
                // guideShown is true until this branch first runs. It then writes
                // editor_top_guide_show false, so later launches read false.
                if (guideShown) {
                    getSharedPreferences("guide_info", MODE_PRIVATE).edit()
                            .putBoolean("editor_top_guide_show", false).commit();
                    guideShown = false;
                }
            }
            // While MainActivity.hideEditorPanels is set, the secondary bottom bar and the
            // transition bar stay hidden even in the main state.
            if (MainActivity.hideEditorPanels) {
                if (bottomLayout2 != null) {
                    bottomLayout2.setVisibility(View.GONE);
                }
                if (transBottomLayout != null) {
                    transBottomLayout.setVisibility(View.GONE);
                }
            }
        }
    }

	/**
	 * Checks that an export can run and starts it. A single untouched video clip takes a quick
	 * path straight to ShareActivity. Any other project is checked for oversized clips and free
	 * space, then message 19 starts the export, and analytics events record stickers, music,
	 * square mode and theme.
	 */
	final void exportVideo() {
		int toastLayout = 1;
		Logger.log("showExportDialog", "showExportDialog---44444");
		ClipAnalyzer.refresh();
		int convertType = mediaDatabase.getConvertType();
		// Export runs only when clipPosition is 1 or the database has a convert type other than
		// -1; otherwise a toast shows export_info.
		if (clipPosition == 1
				|| convertType != -1) {

			// A ShareActivity that is still open and not pending is closed first.
			if (ShareActivity.instance != null
					&& !ShareActivity.instance.pendingFlag) {

				ShareActivity.instance.finish();

			}
			
			boolean isOneclip = mediaDatabase.getClipArray()
					.size() == 1 &&

					mediaDatabase.getCurrentClip().mediaType == VideoEditData.VIDEO_TYPE;

			if (isOneclip) {

				ArrayList<TextEntity> textEntityList = mediaDatabase
						.getClipArray().get(0).getTextList();
				ArrayList<FxStickerEntity> fxStickerList = mediaDatabase
						.getClipArray().get(0).getStickerList();

				// Quick path: exactly one video clip, no texts, no stickers, filter mode -1 and
				// output quality 1.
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

					// The expected output scales the file by the kept fraction plus 10 percent. A
					// file of 10,000,000 with half its length kept gives 5,500,000.
					size = (long) (1.1*fileSize* (clip.endTime-clip.startTime)/clip.duration);
					if(size ==0){
						// When the product is 0, for example when start equals end, the whole file
						// plus 10 percent is used.
						size =(long) (1.1*fileSize);
					}
					
					// A margin of 40960 times the used-percent factor is added, and the sum is
					// divided by 1024 for the KB figure the toast reports. With factor 0.5 the
					// example becomes 5,520,480 / 1024 = 5391 KB.
					size += (long) (40960 * mInUsedPersent);
					exportSize = size / 1024;

					// Storage 1 is the default; 2 is used when the application exports to the SD
					// card.
					int exportPath = 1;
					if (VideoEditorApplication.isUsingSdCard()) {
						exportPath = 2;
					}
					long canUseSize = ClipAnalyzer
							.getFreeSpace(exportPath);
					
					if (exportSize > canUseSize) {
						// 只有一张SDk卡的提示
						if (!VideoEditorApplication.hasTwoStorages) {
							String locationSDCardTip = "Only one sd card~"+getResources().getString(
									com.taltalio.videoeditor.R.string.noenough_space_ex)+","+getResources().getString(
											com.taltalio.videoeditor.R.string.noenough_space_ex_need)+" "+exportSize+" KB, "+getResources().getString(
													com.taltalio.videoeditor.R.string.noenough_space_ex_cur)+" "+canUseSize+" KB ";
							MobclickAgent.onEvent(appContext,"NOT_ENOUGHSPACE_EX","model:"+Build.MODEL+":"+locationSDCardTip);
							ToastUtil.show(locationSDCardTip, -1, 6000);
							return;
						}
						// 两张SD卡的提示
						else {
							// With two storages the other one is measured. toastLayout stays 1
							// when moving from storage 1, so showToast sets the SD card flag. It
							// becomes 0 when moving from the SD card, so showToast clears it.
							if (exportPath == 1) {
								toastFileNameId = com.taltalio.videoeditor.R.string.export_not_enough_space_change_config_tip_sd_udisk;
								canUseSize = ClipAnalyzer
										.getFreeSpace(2);
							} else {
								toastFileNameId = com.taltalio.videoeditor.R.string.export_not_enough_space_change_config_tip_udisk_sd;
								canUseSize = ClipAnalyzer
										.getFreeSpace(1);
								toastLayout = 0;
							}
							// When both storages are too small, the export stops with the space
							// message.
							if (exportSize >= canUseSize) {
								String locationSDCardTip = "Have two sd card~"+getResources().getString(
										com.taltalio.videoeditor.R.string.noenough_space_ex)+","+getResources().getString(
												com.taltalio.videoeditor.R.string.noenough_space_ex_need)+" "+exportSize+" KB, "+getResources().getString(
														com.taltalio.videoeditor.R.string.noenough_space_ex_cur)+" "+canUseSize+" KB ";
								MobclickAgent.onEvent(appContext,"NOT_ENOUGHSPACE_EX","model:"+Build.MODEL+":"+locationSDCardTip);
								ToastUtil.show(locationSDCardTip, -1, 6000);
								return;
							}
							// The other storage has room, so export switches to it and carries on.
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
					// One analytics event per combination of background music and voice recording.
					if (bgMusicSize > 0 && voiceSize == 0) {
						MobclickAgent.onEvent(appContext,"OUTPUT_QUICK_ONE_VIDEO_ONE_MUSIC");
					} else {
						if (bgMusicSize == 0 && voiceSize > 0) {
							MobclickAgent.onEvent(appContext,"OUTPUT_QUICK_ONE_VIDEO_ONE_VOICE");
						} else if (bgMusicSize > 0 && voiceSize > 0) {
							MobclickAgent.onEvent(appContext,"OUTPUT_QUICK_ONE_VIDEO_MUSIC_AND_VOICE");
						} else if (bgMusicSize == 0 && voiceSize == 0) {
							MobclickAgent.onEvent(appContext,"OUTPUT_QUICK_ONLY_ONE_VIDEO");
						}
					}

					// The quick export keeps the clip's own width and height.
					mediaDatabase.setOutputWidthHeight(
							mediaDatabase.getClipArray().get(0).getWidthReal(),
							mediaDatabase.getClipArray().get(0).getHeightReal());
					ToastUtil.show(appContext.getResources().getString(com.taltalio.videoeditor.R.string.quick_export_sigle_video), -1,5000);
					
					// ShareActivity receives the database as the date extra and export type 0,
					// with VideoEditorApplication.exportMode set to 0. This activity then
					// finishes.
					Intent intent = new Intent();

					intent.setClass(EditorActivity.this,
							ShareActivity.class);
					intent.putExtra("path", "");
					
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
					// 1920 by 1088 is 2,088,960 pixels. A 1920 by 1080 clip at 2,073,600 passes,
					// and any larger video clip stops the export.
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
			

			// setOutputQuality must come first, because getBestOutSize returns the width and
			// height for that quality.
			glView.setOutputQuality(clipPosition);
			int[] wh = glView.getBestOutSize();
			int width = wh[0];
			int height = wh[1];



			float mInUsedPersent = ClipListProvider.getUsedPercent();
			
			int clip_number = mediaDatabase.getClipArray().size();
			
  			// Estimated KB: a 720 by 1280 output with factor 1.0 gives 921,600 * 1.6 = 1,474,560.
  			// Adding 40,960 and dividing by 1024 gives 1480.
  			long size = (long)(height * width * mInUsedPersent * 1.6);
			size += (long) (40960 * mInUsedPersent);
			size = size / 1024;

			int exportPath = 1;
			if (VideoEditorApplication.isUsingSdCard()) {
				exportPath = 2;
			}
			int toastFileNameId = 0;
			long canUseSize = ClipAnalyzer.getFreeSpace(exportPath);
			if (size > canUseSize) {
				// 只有一张SDk卡的提示
				if (!VideoEditorApplication.hasTwoStorages) {
					String locationSDCardTip = "Only one sd card~"+getResources().getString(
							com.taltalio.videoeditor.R.string.noenough_space_ex)+","+getResources().getString(
									com.taltalio.videoeditor.R.string.noenough_space_ex_need)+" "+size+" KB, "+getResources().getString(
											com.taltalio.videoeditor.R.string.noenough_space_ex_cur)+" "+canUseSize+" KB ";
					MobclickAgent.onEvent(appContext,"NOT_ENOUGHSPACE_EX","clipCount:" +clip_number+" model:"+Build.MODEL+":"+locationSDCardTip);
					ToastUtil.show(locationSDCardTip, -1, 6000);
					return;
				}
				// 两张SD卡的提示
				else {
					if (exportPath == 1) {
						toastFileNameId = com.taltalio.videoeditor.R.string.export_not_enough_space_change_config_tip_sd_udisk;
						canUseSize = ClipAnalyzer
								.getFreeSpace(2);
					} else {
						toastFileNameId = com.taltalio.videoeditor.R.string.export_not_enough_space_change_config_tip_udisk_sd;
						canUseSize = ClipAnalyzer
								.getFreeSpace(1);
						toastLayout = 0;
					}
					if (size >= canUseSize) {
						String locationSDCardTip = "Have two sd card~"+getResources().getString(
								com.taltalio.videoeditor.R.string.noenough_space_ex)+","+getResources().getString(
										com.taltalio.videoeditor.R.string.noenough_space_ex_need)+" "+size+" KB, "+getResources().getString(
												com.taltalio.videoeditor.R.string.noenough_space_ex_cur)+" "+canUseSize+" KB ";
						MobclickAgent.onEvent(appContext,"NOT_ENOUGHSPACE_EX","clipCount:" +clip_number+" model:"+Build.MODEL+":"+locationSDCardTip);
						ToastUtil.show(locationSDCardTip, -1, 6000);
						return;
					}
			
					showToast(this, toastFileNameId, toastLayout);

				}
			}
		
			
			Logger.log("showExportDialog", "showExportDialog---33333");

			Message msg = new Message();
			msg.what = 19;
			// Message 19 goes to messageHandler before the analytics below, which only read the
			// database.
			messageHandler.sendMessage(msg);
			// 统计导出视频中使用的贴纸
			ArrayList<MediaClip> clips1 = mediaDatabase.getClipArray(); // 查出视频中所有的贴纸
			if (clips1 != null && clips1.size() != 0) {
				for (int index2 = 0; index2 < clips1.size(); index2++) {
					ArrayList<FxStickerEntity> fxStickerList = clips1.get(
							index2).getStickerList();
					if (fxStickerList != null && fxStickerList.size() != 0) {
						for (int index3 = 0; index3 < fxStickerList.size(); index3++) {
							// One event per sticker, named from its resource name in upper case.
							MobclickAgent.onEvent(appContext,"EMOJI_OUTPUT_"
									+ fxStickerList.get(index3).resName
											.toUpperCase());
						}
					}
				}

			}
			// 统计音乐使用
			ArrayList<SoundEntity> bgMusicList = mediaDatabase.getBgMusicList();
			if (bgMusicList != null && bgMusicList.size() > 0) {
				// The first background track's path is matched against the preset music names in
				// upper case. Only the first match is logged.
				String[] sArray = VideoEditorApplication.getPresetMusicNames();
				if (sArray != null) {
					int length = sArray.length;
					String path = bgMusicList.get(0).path.toUpperCase();
					for (int i = 0; i < length; i++) {
						if (path != null
								&& path.contains(sArray[i].toUpperCase())) {
							MobclickAgent.onEvent(appContext,"EXPORT_INSIDE_"
									+ AppUtil.getFileName(sArray[i]
											.toUpperCase()));
							break;
						}
					}
				}
			}

			// 统计是否开启了正方形模式
			if (EditorPrefs.isSquareMode(appContext)) {
				MobclickAgent.onEvent(EditorActivity.this,
						"OUTPUT_SQUARE_MODE_ON");
			} else {
				MobclickAgent.onEvent(EditorActivity.this,
						"OUTPUT_SQUARE_MODE_OFF");
			}
			// 统计模板使用
			if (mediaDatabase.getTitleEntity() != null) {
				int themeType = mediaDatabase.getTitleEntity().index;

				// A theme index of -1 logs nothing; any other index picks its name from
				// outputThemeNames.
				if (themeType != -1) {
					MobclickAgent.onEvent(this, outputThemeNames[themeType]);
				}
			}

		} else {

			ToastUtil.show(getResources().getString(com.taltalio.videoeditor.R.string.export_info), -1, 1);
		}

	}
	
	
	/**
	 * Asks before leaving the editor. The ok button goes to SaveAndExitClickListener and cancel
	 * only dismisses the dialog.
	 */
	void showExitDialog() {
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
	 * Keeps background music in step with the preview, and stops the service when there is no
	 * track. A track that does not loop stops when its played length is at or before the current
	 * clip's startTime: a track played from 0 to 20000 stops for a clip starting at 25000.
	 * Otherwise a call with no audioService starts and binds AudioService with the track's path,
	 * range and loop flag. With audioService set, it plays from the summed length of the earlier
	 * clips.
	 */
	void startBackgroundAudio() {
		SoundEntity curSound = mediaDatabase.getBGM();
		
		if(curSound == null){
			stopBackgroundAudio();
		}else{
			MediaClip mC = mediaDatabase.getCurrentClip();
			if(mC != null){
				if(!curSound.isLoop && mC.startTime  >= (curSound.end_time - curSound.start_time)){
					stopBackgroundAudio();
				}else{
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
							ComponentName cn = startService(intent);
							if (cn == null) {
								Logger.log("Audio_Service", "startService() failed!");
							}
							// Binding uses serviceConnection; playFrom is reached only on a later
							// call, once audioService is non-null.
							bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
						} else {
							Logger.log("VIDEOEDIT", "startAudioService no background music!");
						}
					}else{
						audioService.playFrom(mediaDatabase.getPreviousClipsDuration(mC.index));
					}
				}
			}
		}
	}

	/**
	 * Unbinds before stopping the service and clears audioService, so the next
	 * startBackgroundAudio starts and binds again.
	 */
	final void stopBackgroundAudio() {
		if (audioService != null) {
			Intent intent = new Intent(EditorActivity.this, AudioService.class);
			unbindService(serviceConnection);
			stopService(intent);
			audioService = null;
		}
	}
	
	
	
	/**
	 * Asks for a duration in a numeric field limited to two digits, so at most 99.
	 * DurationInputConfirmListener reads the value.
	 */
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
		durEdit.setFilters(new InputFilter[] { new LengthFilter(2) });
		

		ImageButton okButton = (ImageButton) myDialog
				.findViewById(com.taltalio.videoeditor.R.id.bt_dialog_ok);
		okButton.setOnClickListener(new DurationInputConfirmListener(EditorActivity.this, durEdit, myDialog));
		ImageButton cancelButton = (ImageButton) myDialog
				.findViewById(com.taltalio.videoeditor.R.id.bt_dialog_cancel);
		cancelButton.setOnClickListener(new DialogDismissListener(EditorActivity.this,myDialog));
		myDialog.show();
	}

	/**
	 * Offers the image duration choices. Background music and a playing voice pause first. The
	 * rows show the duration messages, the icon matching the stored export quality preference is
	 * preselected, and the first two rows open the all-photos and this-photo duration handlers.
	 */
	final void showImageTrimDialog() {
		if(audioService!=null){
			audioService.pause();
		}
		if(voicePlayer !=null && voicePlayer.isPlaying()){
			if(voicePlayer != null){
				voicePlayer.pause();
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
	
		Boolean hasVideoClip = false;
		
		for(MediaClip clip:mediaDatabase.getClipArray()){
			if(clip.mediaType == VideoEditData.VIDEO_TYPE){
				hasVideoClip = true;
			}
		}
		
        if ( hasVideoClip ) {
	        rl_export_quality_3.setVisibility(View.GONE);

        } else {
        	 if ( mediaDatabase.getTotalDuration() <= 15 * 1000 ) {
        		 rl_export_quality_3.setVisibility(View.GONE);
        	 } else {
        		 rl_export_quality_3.setVisibility(View.VISIBLE);
        	 }
        }
        
        rl_export_quality_3.setVisibility(View.GONE);

		
		
		ImageButton ivSelectZero = (ImageButton) myDialog
				.findViewById(com.taltalio.videoeditor.R.id.iv_export_quality_1);
		ImageButton ivSelectOne = (ImageButton) myDialog
				.findViewById(com.taltalio.videoeditor.R.id.iv_export_quality_2);
		ImageButton ivSelectTwo = (ImageButton) myDialog
				.findViewById(com.taltalio.videoeditor.R.id.iv_export_quality_3);
		
		rl_export_quality_1.setOnClickListener(new DurationAllPhotosClickListener(EditorActivity.this,myDialog));
		rl_export_quality_2.setOnClickListener(new DurationThisPhotoClickListener(EditorActivity.this,myDialog));
		rl_export_quality_3.setOnClickListener(new ImageDurationClickListener(EditorActivity.this,myDialog));
		

		// Cancelling the dialog runs EditorCancelListener.
		myDialog.setOnCancelListener(new EditorCancelListener(EditorActivity.this));
		
		myDialog.show();
	}

	/**
	 * During an export it aborts the engine chosen by exportMode and marks isExportStopped. With
	 * no export running it shows a toast and starts TemporaryLockThread.
	 */
	final void stopExporting() {
		if(isExporting){
			if(1 == exportMode){
				VideoMuxer.nativeAbortTranscodingRunningInfo();  
			}else if(exportMode == 0){
				Logger.debug("JNIMsg", "VideoEncoder.AbortEncode called");
				VideoEncoder.AbortEncode();
			}
			isExportStopped = true;
			
			MobclickAgent.onEvent(appContext,"OUTPUT_STOP_EXPORTING");
		}else{
			ToastUtil.show(appContext.getResources().getString(R.string.stop_exporting_video_tip), -1, 1);
			new TemporaryLockThread(EditorActivity.this).start();
		}
	}
	
	/**
	 * Offers fast or HD export when a clip is selected. The third row is hidden, the stored
	 * preference preselects an icon, and the icon and row of each choice share one listener.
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

			int exportQualityMode = EditorPrefs.getExportQuality(this);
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
	
	/**
	 * True only when preview in the export dialog is enabled and the export dialog is showing.
	 */
	private boolean isExportDialogShowing() {
		boolean ret = false;
		if(FxConfig.previewInExportDialog)
		{
			if(activeDialog != null && activeDialog.isShowing()){
				ret = true;
				return ret;
			}
		}

		return ret;	
	}

	/**
	 * Sizes the preview for the project's orientation. calculateOutputSize sets baseSize and
	 * glHeight. When its mode changed, or the export dialog needs the preview, a new
	 * VideoRenderView replaces the old one. The method then recomputes the preview's offsets
	 * inside its original area, shifts text and sticker positions when those offsets moved, and
	 * rebuilds the TimelineManager.
	 */
	final void changeGlViewSizeDynamic()  {
		
		// With dynamic resizing disabled the preview keeps its size and no renderer is rebuilt.
		if (FxConfig.disableDynamicResize) {
			return;
		}

		// The whole shared pin state is reset before the new size is chosen.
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

		// The old view is paused and removed and the renderer dropped, so nothing keeps drawing
		// into a view that is gone.
		if (isExportDialogShowing() || (glViewMode != newMode))
		{
			if (glView != null) {
				pausePreview();
				glContainer.removeView(glView);
				glView = null;
			}

			Logger.debug("ClearVideoPath", "EditorActivity.changeGlViewSizeDynamic");		
			
			ExportResultSaver.clearVideoPath();

			glRenderer = null;

			glView = new VideoRenderView(this, messageHandler);
			
			//宽高取8的倍数
			baseSize=baseSize-baseSize%8;
			glHeight=glHeight-glHeight%8;

			Logger.debug("EditorActivity" , "changeGlViewSizeDynamic myViewWidth2:"+baseSize+" myViewHeight2:"+glHeight);
			// After the flooring above, a width of 1086 has become 1080 before the layout size is
			// set.
			android.widget.RelativeLayout.LayoutParams videoParams = new android.widget.RelativeLayout.LayoutParams(baseSize, glHeight);
			glView.setLayoutParams(videoParams);

			ExportResultSaver.setOutputSize(baseSize,glHeight);
			glView.setVisibility(View.VISIBLE);
			if (FxConfig.previewInExportDialog) {
				// While the export dialog shows, the new view is kept out of glContainer; the
				// block below puts it in the dialog's container instead.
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
			// Same mode: the view stays and only the renderer is rebuilt at the end.
			glRenderer = null;
		}

		if (FxConfig.previewInExportDialog)
		{
			// The dialog container is emptied each time and holds the preview only while the
			// dialog shows.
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
		// An unmeasured view reports 0, so the computed sizes stand in for it.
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

		// The offsets center the preview in its original area. Going from 1080 by 1440 to 1080 by
		// 608 gives 0 across and (1440 - 608) / 2 = 416 down, so glViewTop lies 416 below
		// glOriginY.
		glViewWidthChange = (glWidthOrigin-centerX)/2.0f;
		glViewHeightChange = (glHeightOrigin-centerY)/2.0f;

		glViewTop = glViewHeightChange+glOriginY;
		glViewBottom = glViewTop+centerY;
		Logger.debug("EditorActivity","changeGlViewSizeDynamic oldGlViewWidthChange:"+oldXChange+" glViewWidthChange:"+glViewWidthChange
				+" oldGlViewHeightChange:"+oldYChange+" glViewHeightChange:"+glViewHeightChange
				+" glOriginY:"+glOriginY+" glViewTop:"+glViewTop+" glViewTop:"+glViewBottom);
		if (hasTextOrSticker) {
			//画面偏移变化后修正文字和贴图的位置
			float mulWChange = 1.0f;

			boolean isAdjust = false;
			// Both old offsets at 0 means this is the first sizing, so no position was set against
			// an older offset.
			if(oldXChange == 0 && oldYChange == 0){

			}else{
				if(oldXChange != glViewWidthChange){
					isAdjust = true;
				}
			}

			float oldmyViewWidth2 = 0f;
			glViewOffsetX = 0;
			if(isAdjust){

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

			// Vertical adjustment is considered only when no horizontal adjustment applies and an
			// older vertical offset exists.
			if((isAdjust==true) || (oldYChange == 0)){

			}else{
				if(oldYChange != glViewHeightChange){
					isAdjustY = true;
				}
			}

			if(isAdjust || isAdjustY)
			{
				// Each text and sticker of every clip takes the new offsets in change_x and
				// change_y.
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

		// A fresh TimelineManager is bound to the current view and database, and message 8 goes to
		// messageHandler under the FX_STATE_PLAY_RESET_MEDIABASE log tag.
		if (null == glRenderer) {
			glRenderer = new TimelineManager(this, glView, messageHandler);
			glRenderer.setMediaDatabase(mediaDatabase);
			Logger.debug("FX_STATE_PLAY_RESET_MEDIABASE",
					"changeGlViewSizeDynamic");
			Message msg = new Message();
			msg.what = 8;
			messageHandler.sendMessage(msg);
		}
	}

	/**
	 * Keeps the existing view and only resizes it to baseSize by glHeight, floored to multiples of
	 * 8, without calling calculateOutputSize. Offsets follow as in changeGlViewSizeDynamic, and a
	 * missing renderer is created and refreshed with refreshEngine(true, 0).
	 */
	final void changeGlViewAlwaysVertical()  {

		Logger.debug("ClearVideoPath", "EditorActivity.changeGlViewAlwaysVertical");		

		MediaPin.reset();
		Logger.debug("EditorActivity" , "changeGlViewAlwaysVertical myViewWidth:"+baseSize+" myViewHeight:"+glHeight);
		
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
        if (null == glRenderer) {
    		glRenderer = new TimelineManager(this, glView, messageHandler);
    		glRenderer.setMediaDatabase(mediaDatabase);
            glRenderer.refreshEngine(true, 0);
    	}
	}
	
	/**
	 * Builds the popup behind the add-clip button once. Both rows share SelectClipsClickListener,
	 * and the popup is kept in selectClipsPopup for later display.
	 */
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

	/**
	 * Shows the video and voice volumes as percentages: a clip f_video of 0.8 reads 80% and starts
	 * the seek bar at 80. Without a current clip the database's voiceset values are shown instead.
	 */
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

		voiceseekbar.setOnSeekBarChangeListener(new VolumeSeekListener(EditorActivity.this,voiceseekbar,voiceset2,voiceset3));

		ImageButton okButton = (ImageButton)dialog.findViewById(R.id.bt_dialog_ok);
		okButton.setOnClickListener(new VoiceSetOkListener(EditorActivity.this,voiceseekbar,dialog));
		ImageButton cancelButton = (ImageButton)dialog.findViewById(R.id.bt_dialog_cancel);
		DismissDialogListener voiceCancelClickListener = new DismissDialogListener(EditorActivity.this,dialog);
		cancelButton.setOnClickListener(voiceCancelClickListener);

		dialog.show();
	}

	/**
	 * Opens the export progress dialog unless one already shows. The bar runs from 0 to 100 and
	 * ignores touches, and the stop button closes through CloseClickListener.
	 */
	final void showExportDialog(){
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
			stopButton.setOnClickListener(new CloseClickListener(this));
			activeDialog.setOnKeyListener(new BackKeyListener(this));
			// Back is not allowed to cancel the dialog; key presses go to BackKeyListener.
			activeDialog.setCancelable(false);
			activeDialog.show();
		}
	}

	/**
	 * Camera capture into the file from createCameraImageUri. The result comes back as request 21,
	 * which crops it.
	 */
	private void startCameraCapture(){
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				createCameraImageUri());
		startActivityForResult(intent, 21);
	}

	/**
	 * Always reuses tempDir/temp.png, so each shot overwrites the last. Returns null with a toast
	 * when external storage is not mounted.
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

	/**
	 * Gallery pick. The result comes back as request 22, which crops it.
	 */
	private void pickImageFromGallery(){
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);     
		intent.addCategory(Intent.CATEGORY_OPENABLE);     
		intent.setType("image/*");   
		startActivityForResult(Intent.createChooser(intent, "选择图片"),22);
	}

	/**
	 * Names the crop output "sticker" plus a 14-digit timestamp plus the source's extension, or
	 * png when none is found. The full path is left in backgroundColor and the uri in
	 * pendingStickerUri for request 20.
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
			if(StringUtils.isEmpty(pickPath)){
				pickPath = UriUtils.queryFilePath(this ,  data);
			}
			String photoFormat = FileUtils.getExtension(pickPath);
			if(StringUtils.isEmpty(photoFormat)){
				photoFormat = "png";
			}
			backgroundColor = "sticker" + timeStamp  + "." + photoFormat;

			backgroundColor = stickerDir + backgroundColor;
			stickerFile = new File(backgroundColor);
			uri = Uri.fromFile(stickerFile);
			pendingStickerUri = uri;
		}
		return uri;
	}

    /**
     * Sets transitions; it does nothing with fewer than two clips. Auto mode gives each clip its
     * own automatic value, select mode gives all clips one shared entity, one-select changes only
     * the current clip, and null mode sets the none transition everywhere. A call with initial
     * false then rewinds the preview to the current clip's start, sends message 10 and writes the
     * draft.
     */
    final void setTransition(int transId, OperaMode mode, boolean initial, boolean overwrite) {
        if (mediaDatabase.getClipArray().size() >= 2) {
            if (mode == OperaMode.SET_ALL_AUTO_VALUES) {
                isBusy = false;
                ArrayList<MediaClip> clipArray = mediaDatabase.getClipArray();
                // One automatic index per clip, in clip order.
                int[] transIndexes = ExportResultSaver.getAutoValues(mediaDatabase.getClipArray().size(),
                        FxType.TR_AUTO, initial);
                for (int i = 0; i < clipArray.size(); i++) {
                    MediaClip clip = clipArray.get(i);
                    // When initializing, clips that already carry a transition keep it unless overwriting
                    if (!initial || overwrite || clip.fxTransEntityNew == null || clip.fxTransEntityNew.index <= -1) {
                        FxTransEntityNew trans = new FxTransEntityNew();
                        trans.index = transIndexes[i];
                        trans.transId = ExportResultSaver.getTransId(transIndexes[i]);
                        clip.fxTransEntityNew = trans;
                    }
                }
            } else if (mode == OperaMode.SET_ALL_SELECT_VALUES) {
                isBusy = false;
                ArrayList<MediaClip> clipArray = mediaDatabase.getClipArray();
                // With initial true the index comes from transId; otherwise it comes from the
                // database's current transition value.
                int transIndex = ExportResultSaver.getTransIndex(initial ? transId : mediaDatabase.getTR_CURRENT_VALUES());
                FxTransEntityNew trans = new FxTransEntityNew();
                trans.index = transIndex;
                if (initial) {
                    trans.transId = transId;
                } else {
                    trans.transId = mediaDatabase.getTR_CURRENT_VALUES();
                }
                for (int i = 0; i < clipArray.size(); i++) {
                    MediaClip clip = clipArray.get(i);
                    if (!initial || overwrite || clip.fxTransEntityNew == null || clip.fxTransEntityNew.index <= -1) {
                        clip.fxTransEntityNew = trans;
                    }
                }
            } else if (mode == OperaMode.SET_ONE_SELECT_VALUES) {
                // isClipPreview marks the preview of one clip's transition. The chosen id becomes
                // the database's current value, and only currentClip gets the entity.
                isClipPreview = true;
                FxTransEntityNew trans = new FxTransEntityNew();
                int selectedTransId = ExportResultSaver.getTransId(transId);
                trans.index = selectedTransId;
                trans.transId = selectedTransId;
                trans.index = transId;
                if (currentClip == null) {
                    currentClip = mediaDatabase.getCurrentClip();
                    if (currentClip == null) {
                        return;
                    }
                }
                mediaDatabase.setTR_CURRENT_VALUES(selectedTransId);
                currentClip.fxTransEntityNew = trans;
            } else if (mode == OperaMode.SET_ALL_NULL) {
                FxTransEntityNew trans = new FxTransEntityNew();
                // All clips share one entity built from the id for index 0, which also becomes the
                // current value.
                int noneTransId = ExportResultSaver.getTransId(0);
                trans.index = 0;
                trans.transId = noneTransId;
                trans.index = transId;
                ArrayList<MediaClip> clipArray = mediaDatabase.getClipArray();
                for (int i = 0; i < clipArray.size(); i++) {
                    clipArray.get(i).fxTransEntityNew = trans;
                }
                mediaDatabase.setTR_CURRENT_VALUES(noneTransId);
                isBusy = false;
            }
            mediaDatabase.transPosition = transId;
            if (!initial) {
                // renderTimeRemainder is the offset inside the clip rounded to whole seconds:
                // render time 7.4 in a clip starting at 5.0 gives 2.4, stored as 2.
                renderTime = glView.getRenderTime();
                clipStartSeconds = glRenderer.getClipStart(glRenderer.getClipIndexByTime(renderTime));
                renderTimeRemainder = glView.getRenderTime() - clipStartSeconds;
                renderTimeRemainder = Math.round(renderTimeRemainder);
                if (currentClip.mediaType == VideoEditData.VIDEO_TYPE) {
                    clipStartOffset = currentClip.getTrimStartTime() / 1000.0F;
                } else {
                    clipStartOffset = 0.0F;
                }
                glView.setRenderTime(clipStartSeconds);
                // Only a one-clip change resets the renderer and seeks the video to the trim
                // start.
                if (mode == OperaMode.SET_ONE_SELECT_VALUES) {
                    glView.requestReset();
                    glView.seekVideo((int) (clipStartOffset * 1000.0F));
                }
                Message message = new Message();
                message.what = 10;
                messageHandler.sendMessage(message);
                VideoEditorApplication.getInstance().getDraftBoxHandler().setDraftBoxData(mediaDatabase, null, null, false);
                VideoEditorApplication.getInstance().getDraftBoxHandler().saveDraftBoxData(null, false, false);
            }
        }
    }

    /**
     * Adds a sticker to the current clip. The first sticker goes straight to insertSticker.
     * Otherwise the selected or last sticker's range is stored as a slot, the overlay reports a
     * free area, and the range bar moves there before insertSticker runs. A dialog reports a full
     * timeline, and no sticker is added when no free range is left.
     */
    private void addSticker(int imageStatus, String imagePath, String text) {
        if (currentClip != null) {
            if (currentClip.getStickerList() == null || currentClip.getStickerList().size() == 0) {

                insertSticker(imageStatus, imagePath, text);

            } else {
                if (currentSticker == null) {
                    // With nothing selected, the last sticker in the list is the one whose range
                    // is committed.
                    currentSticker = (FxStickerEntity) currentClip.getStickerList().get(
                            currentClip.getStickerList().size() - 1);
                }

                int start_display_time = (int) ((float) totalDuration * (stickerRangeSeekBar
                        .getSelectedMinValue().floatValue() / 100f));
                int end_display_time = (int) ((float) totalDuration * (stickerRangeSeekBar
                        .getSelectedMaxValue().floatValue() / 100f));

                float from_x = stickerRangeSeekBar.normalizedToScreen(stickerRangeSeekBar
                        .valueToNormalized(stickerRangeSeekBar.getSelectedMinValue()));
                float end_x = stickerRangeSeekBar.normalizedToScreen(stickerRangeSeekBar
                        .valueToNormalized(stickerRangeSeekBar.getSelectedMaxValue()));

                currentSticker.from_x = from_x;
                currentSticker.end_x = end_x;

                EffectSlot slot = new EffectSlot(appContext, from_x, end_x, start_display_time,
                        end_display_time, screenHeight);
                currentStickerEditView.setpadding(stickerRangeSeekBar.getpadding());
                currentStickerEditView.addSlot(slot);
                stickerRangeSeekBar.setVisibility(View.GONE);
                currentStickerEditView.refresh();

                // The overlay returns the free area as screen x values under rect_x1 and rect_x2.
                HashMap<String, Float> map = currentStickerEditView.getCurrentRect();

                // An overlay with no rect left is full; the dialog's ok button hands the new slot
                // to StickerSelectClickListener.
                if (currentStickerEditView.getRectList().size() == 0) {
                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View layout = inflater.inflate(R.layout.dialog_tip_ok, null);

                    final Dialog dialog = new Dialog(this, R.style.Transparent);
                    dialog.setContentView(layout);
                    ((TextView) dialog.findViewById(R.id.tv)).setText(R.string.editor_sticker_full);
                    ((Button) dialog.findViewById(R.id.btn_ok))
                            .setOnClickListener(new StickerSelectClickListener(EditorActivity.this,
                                    slot, dialog));
                    dialog.show();
                    currentStickerEditView.refresh();
                }

                // Without a free range no sticker is added, and currentSticker keeps the committed
                // one.
                if (!currentStickerEditView.hasFreeRange()) {
                    return;
                }

                currentSticker = null;

                // Move the selected range into the free area found by the sticker view
                lastTouchX = Float.valueOf(map.get("rect_x1"));
                rectX2 = Float.valueOf(map.get("rect_x2"));

                float startOffset = (float) stickerRangeSeekBar.screenToNormalized(lastTouchX);
                float endOffset = (float) stickerRangeSeekBar.screenToNormalized(rectX2);

                // A video clip with less than 0.1 of room gets a 0.1-wide range from the free
                // start, so 0.85 gives 0.8501 to 0.95. Otherwise the range sits just inside the
                // free area, 0.0001 from its start and 0.0002 from its end.
                if (currentClip.mediaType == VideoEditData.VIDEO_TYPE && startOffset + 0.1 > endOffset) {
                    stickerRangeSeekBar.setNormalizedRange((double) startOffset + 0.0001D,
                            (double) startOffset + 0.1);
                } else {
                    stickerRangeSeekBar.setNormalizedRange((double) startOffset + 0.0001D,
                            (double) endOffset - 0.0002D);
                }
                // The new sticker takes the selected range. Its midpoint in milliseconds: with
                // totalDuration 10000, min 20 and max 60 it gives (2000 + 6000) / 2 = 4000, so the
                // preview moves to clipStartSeconds + 4.0.
                startTimeMs = (int) ((float) totalDuration * (stickerRangeSeekBar.getSelectedMinValue()
                        .floatValue() / 100));
                endTimeMs = (int) ((float) totalDuration * (stickerRangeSeekBar
                        .getSelectedMaxValue().floatValue() / 100));
                int max = (startTimeMs + endTimeMs) / 2;
                glView.setRenderTime((float) clipStartSeconds + (float) max / 1000);
                if (currentClip.mediaType == VideoEditData.VIDEO_TYPE) {
                    Logger.log("Seek", "EditorActivity.addStickerMethod ~");
                    glView.seekVideo(max + (int) (clipStartOffset * 1000));
                }
                currentStickerEditView.refresh();

                uiHandler2.post(new InvalidateRunnable(this));

                insertSticker(imageStatus, imagePath, text);

            }
        }
    }

    /**
     * The back text and the ok button both go to EditorSecondClickListener for the given panel.
     */
    void bindPanelListeners(EditMode panel) {
        panelBackText.setOnClickListener(new EditorSecondClickListener(this, panel));
        cancelButton.setOnClickListener(new EditorSecondClickListener(this, panel));
    }

    /**
     * Shows the current clip's mute state when sound control is enabled; clips of media type 1 get
     * no mute button. Unmuting sets the player to the lower of the database and clip video
     * volumes, so 0.8 and 0.5 give 0.5. With save true the draft is written.
     */
    void updateVolumeButton(boolean mute, boolean save) {
        if (VideoEditorApplication.soundControlEnabled) {
            if (mediaDatabase.getCurrentClip().mediaType == 1) {
                muteButton.setVisibility(View.INVISIBLE);
            } else {
                muteButton.setVisibility(View.VISIBLE);
            }
            if (mute) {
                muteButton.setBackgroundResource(R.drawable.media_clip_sound_mute);
                if (mediaPlayer != null) mediaPlayer.setVolume(0, 0);
            } else {
                muteButton.setBackgroundResource(R.drawable.media_clip_sound_normal);
                MediaClip clip = mediaDatabase.getCurrentClip();
                if (mediaPlayer == null) {
                    // The render view plays the clips; no player to set.
                } else if (mediaDatabase.f_video > clip.f_video) {
                    mediaPlayer.setVolume(clip.f_video, clip.f_video);
                } else {
                    mediaPlayer.setVolume(mediaDatabase.f_video, mediaDatabase.f_video);
                }
            }
            if (mediaPlayer == null && save) {
                // The render view plays the clips: rebuilding its timeline applies the clip's mute.
                messageHandler.sendEmptyMessage(8);
            }
            if (save) {
                VideoEditorApplication.getInstance().getDraftBoxHandler().setDraftBoxData(mediaDatabase, null, null, false);
                VideoEditorApplication.getInstance().getDraftBoxHandler()
                        .saveDraftBoxData(null, false, false);
            }
        }
    }

    /**
     * Exact class-name match against VlcMediaPlayer or VlcMediaPlayerv6, so a subclass does not
     * count.
     */
    static boolean isVlcPlayer(Object playerObj) {
        return (playerObj.getClass().getName()
                .compareTo(VlcMediaPlayer.class.getName()) == 0)
                || (playerObj.getClass().getName()
                .compareTo(VlcMediaPlayerv6.class.getName()) == 0);
    }

    /**
     * The video type expects DefMediaPlayer and any other type expects PicMediaPlayer, again by
     * exact class name.
     */
    static boolean isPlayerOfType(Object playerObj, int mediaType) {
        if (mediaType == VideoEditData.VIDEO_TYPE) {
            return (playerObj.getClass().getName()
                    .compareTo(DefMediaPlayer.class.getName()) == 0);
        }
        return playerObj.getClass().getName()
                .compareTo(PicMediaPlayer.class.getName()) == 0;
    }

    /**
     * Panel title for the mode. Other modes, such as NONE, get an empty string.
     */
    private String getPanelTitle(EditMode panel) {
        String title = "";
        if (panel == EditMode.trim) {
            title = getResources().getString(R.string.editor_trim);
        } else if (panel == EditMode.text) {
            title = getResources().getString(R.string.editor_text);
        } else if (panel == EditMode.sticker) {
            title = getResources().getString(R.string.editor_sticker);
        } else if (panel == EditMode.music) {
            title = getResources().getString(R.string.editor_music);
        } else if (panel == EditMode.trans) {
            title = getResources().getString(R.string.editor_trans);
        } else if (panel == EditMode.fx) {
            title = getResources().getString(R.string.editor_fx);
        } else if (panel == EditMode.music_set) {
            title = getResources().getString(R.string.voice);
        } else if (panel == EditMode.rotate) {
            title = getResources().getString(R.string.editor_rotate);
        } else if (panel == EditMode.theme) {
            title = getResources().getString(R.string.editor_title_theme);
        }
        return title;
    }

    /**
     * Syncs the visible transition and fx sliders with currentClip and updates the n of m counter.
     * selectedTransition -1 uses the clip's own index; 3 shows 4/m.
     */
    void refreshClipLabel(int selectedTransition) {

        if (currentClip == null) {
            currentClip = mediaDatabase.getCurrentClip();
            if (currentClip == null)
                return;
        }

        if (transSliding.getVisibility() == View.VISIBLE) {
            transSliding.setSelectedItem(ExportResultSaver
                    .getTransIndex(currentClip.fxTransEntityNew.transId));
        }

        if (fxSliding.getVisibility() == View.VISIBLE) {
            fxSliding.setSelectedItem(ExportResultSaver
                    .getFilterIndex(currentClip.fxFilterEntity.filterId));
        }

        if (clipCountText != null && clipCountText.getVisibility() == View.VISIBLE
                && selectedTransition != -1) {
            clipCountText.setText(String.format("%d/%d", selectedTransition + 1,
                    mediaDatabase.getClipArray().size()));
        } else if (clipCountText != null && clipCountText.getVisibility() == View.VISIBLE
                && selectedTransition == -1) {
            clipCountText.setText(String.format("%d/%d", currentClip.index + 1,
                    mediaDatabase.getClipArray().size()));
        }

    }

    /**
     * Clears editState and stops voice playback.
     */
    void resetEditState(int newState) {
        editState = 0;
        stopPlayback();
    }

    /**
     * Shows or hides the theme panel. Hiding returns to state 4, clears currentPanel and writes
     * the draft.
     */
    void setThemePanelVisible(boolean panelVisible) {
        if (panelVisible) {
            editPanelLayout.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.GONE);
            toolbarLayout.setVisibility(View.GONE);
            themeBottomLayout.setVisibility(View.VISIBLE);
            clipListView.setVisibility(View.GONE);
            addClipButton.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        } else {
            editPanelLayout.setVisibility(View.GONE);
            editLayout.setVisibility(View.VISIBLE);
            toolbarLayout.setVisibility(View.VISIBLE);
            themeBottomLayout.setVisibility(View.GONE);
            clipListView.setVisibility(View.VISIBLE);
            addClipButton.setVisibility(View.VISIBLE);
            setEditorState(4);
            bottomLayout.setVisibility(View.VISIBLE);
            currentPanel = EditMode.NONE;

            VideoEditorApplication.getInstance().getDraftBoxHandler().setDraftBoxData(mediaDatabase, null, null, false);
            VideoEditorApplication.getInstance().getDraftBoxHandler()
                    .saveDraftBoxData(null, false, false);

        }
    }

    /**
     * Decodes the transparency bitmap only when FxConfig.useTransparency is set and nothing is
     * cached. Otherwise it returns the cache as it stands, which is null until decoded and null
     * again after onDestroy recycles it.
     */
    public static Bitmap getTransparencyBitmap() {
        if (FxConfig.useTransparency) {
            if (cachedBitmap == null) {
                cachedBitmap = BitmapFactory
                        .decodeResource(VideoEditorApplication.getInstance()
                                        .getResources(),
                                R.drawable.video_transparency);
            }
            return cachedBitmap;
        } else {
            return cachedBitmap;
        }
    }

    /**
     * Moves the editor to newState. The static currentMode, the renderer and the view all get the
     * number, and outside state 4 a playing player is paused. The panel layout for the state is
     * then shown: 1 text, 2 trim, 7 voice, 8 crop with the rotate done button, 9 sticker, 10 fx,
     * 11 transition, 12 theme, 4 main. Without a current clip only the numbers are stored.
     */
    void setEditorState(int newState) {
        currentMode = newState;
        if (glRenderer != null) {
            glRenderer.setTrimState(newState);
        }
        if (glView != null) {
            glView.setEditorState(newState);
        }
        if (currentClip != null) {
            if (newState != 4) {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    if (mediaPlayer != null) {
                        mediaPlayer.pause();
                    }
                    if (audioService != null) {
                        audioService.pause();
                    }
                    if (voicePlayer != null) {
                        voicePlayer.stop();
                    }
                    playButton.setBackgroundResource(R.drawable.btn_preview_play_select);
                }
            }
            switch (newState) {
                case 1: {
                    isFxUserChanged = false;
                    // Range bars work in percent of totalDuration, so it is set to this clip's
                    // available length; with 8000, 25 percent is 2000 ms.
                    totalDuration = currentClip.getAvailableDuration();
                    progressSeekBar.setMax(currentClip.getAvailableDuration());
                    progressSeekBar.setSingleBackGround(true);
                    isTextEditing = true;
                    editPanelLayout.setVisibility(View.VISIBLE);
                    bottomTextLayout.setVisibility(View.VISIBLE);
                    bottomStickerPanel.setVisibility(View.GONE);
                    addTextButton.setVisibility(View.VISIBLE);
                    colorLayout.setVisibility(View.VISIBLE);
                    editLayout.setVisibility(View.GONE);
                    toolbarLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                    clipListView.setVisibility(View.GONE);
                    addClipButton.setVisibility(View.GONE);
                    if ((puzzleView != null) && (puzzleView.getTokenList() != null) && puzzleView.getTokenList().getSelectedToken() != null) {
                        puzzleView.getTokenList().getSelectedToken().setSelected(false);
                        puzzleView.postInvalidate();
                    }
                    stickerPuzzleView.setVisibility(View.GONE);
                    puzzleView.setVisibility(View.VISIBLE);
                }
                break;
                // trim state
                case 2: {
                    isFxUserChanged = false;
                    if (selectedTrackIndex < 0) {
                        // When no clip was chosen, the clip under the current render time is
                        // trimmed.
                        selectedTrackIndex = glRenderer.getClipIndexByTime(glView.getRenderTime());
                    }

                    isTimelineDirty = false;
                    // trimClipStart holds the selected clip's start time on the timeline. It becomes the
                    // render time below.
                    trimClipStart = glRenderer.getClipStart(selectedTrackIndex);
                    clipFullDuration = currentClip.getTotalDuration();
                    isTrimMode = true;
                    progressSeekBar.setMax(currentClip.duration);
                    progressSeekBar.setSingleBackGround(true);
                    Logger.info("VIDEO_EDIT_TRIM_STATE info", currentClip.toString());
                    trimStartText.setText(SystemUtility.getTimeString(currentClip.getTrimStartTime()));
                    // A trim end of 0 means the clip is not trimmed at its end, so the full
                    // duration is shown and used.
                    if (currentClip.getTrimEndTime() == 0) {
                        trimEndText.setText("" + SystemUtility.getTimeString(currentClip.getTotalDuration()));
                        currentClip.updateTrimTempDuration(currentClip.getTrimStartTime(), currentClip.getTotalDuration());
                    } else {
                        trimEndText.setText("" + SystemUtility.getTimeString(currentClip.getTrimEndTime()));
                        currentClip.updateTrimTempDuration(currentClip.getTrimStartTime(), currentClip.getTrimEndTime());
                    }
                    trimTempStart = currentClip.getTrimTempStartTime();
                    trimTempEnd = currentClip.getTrimTempEndTime();

                    trimRangeBar.setNormalizedMinValue(0d);
                    trimRangeBar.setNormalizedMaxValue(1d);

                    Float minValue = 0.0f;
                    if (clipFullDuration != 0) {
                        // The selected minimum is the trim start as a percent of the full
                        // duration: 2500 in a 10000 clip gives 25.
                        minValue = (float) ((currentClip.getTrimStartTime()) * 100 / clipFullDuration);
                    }
                    trimRangeBar.setSelectedMinValue(minValue);

                    if (currentClip.getTrimEndTime() == 0) {
                        if (clipFullDuration != 0) {
                            trimRangeBar.setSelectedMaxValue(100);
                        }
                    } else {
                        Float selectedMaxValue = (float) ((currentClip.getTrimEndTime()) * 100 / clipFullDuration);
                        trimRangeBar.setSelectedMaxValue(selectedMaxValue);

                    }

                    editLayout.setVisibility(View.GONE);
                    stickerPanel.setVisibility(View.VISIBLE);
                    toolbarLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                    clipListView.setVisibility(View.GONE);
                    addClipButton.setVisibility(View.GONE);
                    bottomTrimLayout.setVisibility(View.VISIBLE);
                    // The preview moves to the clip's start on the timeline and the video to the
                    // temporary trim start.
                    glView.setRenderTime(trimClipStart);
                    Logger.debug("Seek", "EditorActivity.enterVideoEditState.VIDEO_EDIT_TRIM_STATE ~");
                    glView.seekVideo(trimTempStart);
                }
                break;
                case 8: {
                    isFxUserChanged = false;
                    inCropMode = true;
                    clipListView.setVisibility(View.GONE);
                    playButton.setVisibility(View.GONE);
                    toolbarLayout.setVisibility(View.GONE);
                    addClipButton.setVisibility(View.GONE);
                    editLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                    editPanelLayout.setVisibility(View.VISIBLE);
                    doneButton.setVisibility(View.VISIBLE);
                }
                break;
                case 7: {
                    isFxUserChanged = false;
                    positionText.setText(SystemUtility.getTimeString(currentClip.getAvailableDuration()));
                    recordSeekBar.setMax(currentClip.getAvailableDuration());
                    inMuteMode = true;
                    clipListView.setVisibility(View.GONE);
                    playButton.setVisibility(View.GONE);
                    toolbarLayout.setVisibility(View.GONE);
                    addClipButton.setVisibility(View.GONE);
                    editLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                    // With no voice yet, the time shows 00:00:00 and only the record button
                    // appears. With a voice, edit and delete appear, and the seek bar end is set
                    // from the first voice entry on a later main-thread pass.
                    if ((currentClip.getVoiceList() == null) || (currentClip.getVoiceList().size() == 0)) {
                        titleText.setText("00:00:00");
                        addVoiceButton.setVisibility(View.VISIBLE);
                        editVoiceButton.setVisibility(View.GONE);
                        if (recordSeekBar != null) {
                            recordSeekBar.setProgress(0, true);
                        }
                        deleteVoiceButton.setVisibility(View.GONE);
                    } else {
                        editVoiceButton.setVisibility(View.VISIBLE);
                        addVoiceButton.setVisibility(View.GONE);
                        VoiceEntity voiceEntity = (VoiceEntity) currentClip.getVoiceList().get(0);
                        if (recordSeekBar != null) {
                            uiHandler2.post(new VoiceEndTimeUpdater(this, voiceEntity));
                        }
                        deleteVoiceButton.setVisibility(View.VISIBLE);
                    }
                    confirmButton.setVisibility(View.VISIBLE);
                    editPanelLayout.setVisibility(View.VISIBLE);
                    recordSeekBarLayout.setVisibility(View.VISIBLE);
                }
                break;
                case 9: {
                    isFxUserChanged = false;
                    totalDuration = currentClip.getAvailableDuration();
                    progressSeekBar.setMax(currentClip.getAvailableDuration());
                    progressSeekBar.setSingleBackGround(true);
                    editPanelLayout.setVisibility(View.VISIBLE);
                    bottomTextLayout.setVisibility(View.GONE);
                    bottomStickerPanel.setVisibility(View.VISIBLE);
                    addStickerButton.setVisibility(View.VISIBLE);
                    editLayout.setVisibility(View.GONE);
                    toolbarLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                    clipListView.setVisibility(View.GONE);
                    addClipButton.setVisibility(View.GONE);
                    if ((stickerPuzzleView != null) && (stickerPuzzleView.getTokenList() != null) && stickerPuzzleView.getTokenList().getSelectedToken() != null) {
                        stickerPuzzleView.getTokenList().getSelectedToken().setSelected(false);
                        stickerPuzzleView.postInvalidate();
                    }
                    puzzleView.setVisibility(View.GONE);
                    stickerPuzzleView.setVisibility(View.VISIBLE);

                }
                break;
                case 10: {
                    setFxPanelVisible(true);
                }
                break;
                case 11: {
                    setTransPanelVisible(true);
                }
                break;
                case 12: {
                    setThemePanelVisible(true);
                }
                break;
                case 4: {
                    bottomLayout.setVisibility(View.VISIBLE);
                    addClipButton.setVisibility(View.VISIBLE);

                    editLayout.setVisibility(View.VISIBLE);
                    bottomTrimLayout.setVisibility(View.GONE);
                    stickerPanel.setVisibility(View.GONE);
                    editPanelLayout.setVisibility(View.GONE);
                    addTextButton.setVisibility(View.GONE);
                    bottomTextLayout.setVisibility(View.GONE);
                    colorLayout.setVisibility(View.GONE);
                    bottomStickerPanel.setVisibility(View.GONE);

                    // The restart from 0 runs only when the user-changed flag is set, no reapply
                    // is running, clips are ready and the preview is playing.
                    if (isFxUserChanged) {
                        if (!isFxReapplying) {
                            if (hasClips && !glView.isPaused()) {
                                glView.setRenderTime(0f);
                                selectClip(0, false);
                                onPlayPauseClicked(glView.isPaused(), false);
                            }
                        }
                    }
                    isFxUserChanged = true;

                    // The toolbar and clip strip follow the preview's paused state.
                    if (glView.isPaused()) {
                        clipListView.setVisibility(View.GONE);
                        toolbarLayout.setVisibility(View.GONE);
                    } else {
                        clipListView.setVisibility(View.VISIBLE);
                        toolbarLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * When panelVisible is true, the edit panel shows with the transition bottom bar. When false,
     * the editor returns to state 4 and the media database is written to the draft box.
     */
    void setTransPanelVisible(boolean panelVisible) {
        if (panelVisible) {
            editPanelLayout.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.GONE);
            toolbarLayout.setVisibility(View.GONE);
            transBottomLayout.setVisibility(View.VISIBLE);
            addClipButton.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);

        } else {
            editPanelLayout.setVisibility(View.GONE);
            editLayout.setVisibility(View.VISIBLE);
            toolbarLayout.setVisibility(View.VISIBLE);
            transBottomLayout.setVisibility(View.GONE);
            addClipButton.setVisibility(View.VISIBLE);
            setEditorState(4);
            bottomLayout.setVisibility(View.VISIBLE);
            currentPanel = EditMode.NONE;
            VideoEditorApplication.getInstance().getDraftBoxHandler().setDraftBoxData(mediaDatabase, null, null, false);
            VideoEditorApplication.getInstance().getDraftBoxHandler().saveDraftBoxData(null, false, false);
        }
    }

    /**
     * Summed duration of the clips before index: durations 3000, 5000 and 2000 give 8000 for index
     * 2 and 0 for index 0.
     */
    private int getTotalClipDuration(int index) {
        int result = 0;
        if (index != 0) {
            for (int i = 0; i < index; i++) {
                result = mediaDatabase.getClip(i).duration + result;
            }
        }

        return result;
    }

    /**
     * Same as setTransPanelVisible, but it toggles the fx bottom bar.
     */
    void setFxPanelVisible(boolean panelVisible) {
        if (panelVisible) {
            editPanelLayout.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.GONE);
            toolbarLayout.setVisibility(View.GONE);
            bottomFxLayout.setVisibility(View.VISIBLE);
            addClipButton.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        } else {
            editPanelLayout.setVisibility(View.GONE);
            editLayout.setVisibility(View.VISIBLE);
            toolbarLayout.setVisibility(View.VISIBLE);
            bottomFxLayout.setVisibility(View.GONE);
            addClipButton.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            setEditorState(4);
            currentPanel = EditMode.NONE;
            VideoEditorApplication.getInstance().getDraftBoxHandler().setDraftBoxData(mediaDatabase, null, null, false);
            VideoEditorApplication.getInstance().getDraftBoxHandler().saveDraftBoxData(null, false, false);
        }
    }

    /**
     * Picks the output width and height (multiples of 8) from the clips' orientations.
     * Returns 0 for mixed orientations, 1 for all landscape, 2 for all portrait and 3 for square mode.
     */
    private int calculateOutputSize(boolean screenMode) {
        int videoTypeSum = 0;
        // Without a database or clip array it returns 0 and leaves baseSize and glHeight
        // unchanged.
        if (mediaDatabase == null) {
            return videoTypeSum;
        }
        ArrayList<MediaClip> clips = mediaDatabase.getClipArray();
        if (clips == null) {
            return videoTypeSum;
        }

        int clipNum = clips.size();

        ArrayList<ClipSizeRect> clipSizes = new ArrayList<ClipSizeRect>();

        if (mediaDatabase.squareModeEnabled) {
            // Square mode uses the screen width, floored to a multiple of 8, for both sides.
            baseSize = screenWidth - screenWidth % 8;
            glHeight = baseSize;
            videoTypeSum = 3;
        } else {
            for (int i = 0; i < clipNum; i++) {
                MediaClip clip = clips.get(i);
                ClipSizeRect rect = new ClipSizeRect(this);
                // The ClipSizeRect fields carry clip data here: left is the width, top the height,
                // right the rotation and bottom the media type.
                rect.left = clip.video_w_real;
                rect.top = clip.video_h_real;
                rect.right = clip.video_rotate;
                rect.bottom = clip.mediaType;
                boolean isClipWidthLargerThanClipHeight = false;
                // Rotation 0 or 180 keeps width and height as
                // stored. Any other value swaps them for this comparison. Equal sides count as
                // landscape when not swapped.
                if (clip.mediaType == VideoEditData.VIDEO_TYPE) {
                    isClipWidthLargerThanClipHeight = (rect.right == 0 || rect.right == 180) ? (rect.left >= rect.top ? true
                            : false) : (rect.left >= rect.top ? false : true);
                } else {
                    isClipWidthLargerThanClipHeight = (rect.right == 0 || rect.right == 180) ? (rect.left >= rect.top ? true
                            : false) : (rect.left >= rect.top ? false : true);
                }
                // The first clip sets 1 or 2. A later clip of the other orientation makes it 0,
                // and 0 stays 0.
                if (i == 0) {
                    videoTypeSum = isClipWidthLargerThanClipHeight ? 1 : 2;
                } else if (isClipWidthLargerThanClipHeight) {
                    videoTypeSum = (videoTypeSum == 1) ? 1 : 0;
                } else {
                    videoTypeSum = (videoTypeSum == 2) ? 2 : 0;
                }

                // Normalises the rect so left is the long side for landscape clips and the short
                // side for portrait clips.
                if (isClipWidthLargerThanClipHeight) {
                    rect.left = clip.video_w_real >= clip.video_h_real ? clip.video_w_real
                            : clip.video_h_real;
                    rect.top = clip.video_w_real >= clip.video_h_real ? clip.video_h_real
                            : clip.video_w_real;
                } else {
                    rect.left = clip.video_w_real < clip.video_h_real ? clip.video_w_real
                            : clip.video_h_real;
                    rect.top = clip.video_w_real < clip.video_h_real ? clip.video_h_real
                            : clip.video_w_real;
                }
                clipSizes.add(rect);
            }
        }

        switch (videoTypeSum) {
            case 0:
                // Mixed orientations use a square of the floored screen width.
                baseSize = screenWidth - screenWidth % 8;
                glHeight = baseSize;
                break;

            case 1:
                // In screen mode the full screen, floored to multiples of 8, is used.
                if (screenMode) {
                    baseSize = screenWidth - screenWidth % 8;
                    glHeight = screenHeight - screenHeight % 8;
                } else {
                    // Width is the original preview width, and height follows the clip with the
                    // largest height-to-width ratio, rounded up to a multiple of 8. Width 1080
                    // with a 1920 by 1080 clip gives 1080 * 1080 / 1920 = 607, raised to 608.
                    baseSize = glWidthOrigin - glWidthOrigin % 8;

                    int num = clipSizes.size();
                    int index = 0;
                    float ratioMax = 0;

                    for (int i = 0; i < num; i++) {
                        ClipSizeRect rect = clipSizes.get(i);
                        if (rect.left != 0) {
                            float ratio = rect.top * 1.0f / rect.left;
                            if (ratio > ratioMax) {
                                ratioMax = ratio;
                                index = i;
                            }
                        }
                    }

                    ClipSizeRect rectMax = clipSizes.get(index);
                    int trueW = rectMax.left == 0 ? glHeight : baseSize * rectMax.top / rectMax.left;

                    if ((trueW % 8) != 0) {
                        glHeight = (trueW - (trueW % 8)) + 8;
                    } else {
                        glHeight = trueW;
                    }
                }
                break;

            case 2:

                if (screenMode) {
                    baseSize = screenWidth - screenWidth % 8;
                    glHeight = screenHeight - screenHeight % 8;
                } else {
                    // Height is the original preview height, and width follows the clip with the
                    // largest width-to-height ratio, rounded down to a multiple of 8. Height 1200
                    // with a 1080 by 1920 clip gives 1200 * 1080 / 1920 = 675, lowered to 672.
                    glHeight = glHeightOrigin - glHeightOrigin % 8;

                    int num = clipSizes.size();
                    int index = 0;
                    float ratioMax = 0;

                    for (int i = 0; i < num; i++) {
                        ClipSizeRect rect = clipSizes.get(i);
                        if (rect.top != 0) {
                            float ratio = rect.left * 1.0f / rect.top;
                            if (ratio > ratioMax) {
                                ratioMax = ratio;
                                index = i;
                            }
                        }
                    }

                    ClipSizeRect rectMax = clipSizes.get(index);
                    int trueW = rectMax.left == 0 ? baseSize : glHeight * rectMax.left / rectMax.top;

                    if ((trueW % 8) != 0) {
                        baseSize = (trueW - (trueW % 8));
                    } else {
                        baseSize = trueW;
                    }
                }
                break;

            default:
                break;
        }

        // Neither side may exceed the screen; an oversize side is replaced by the floored screen
        // size.
        if (baseSize > screenWidth) {
            baseSize = screenWidth - screenWidth % 8;
        }
        if (glHeight > screenHeight) {
            glHeight = screenHeight - screenHeight % 8;
        }
        return videoTypeSum;
    }

    /**
     * Sets a new duration on image clips: all of them when durationScope is 0, only the current
     * one when it is 1. Every text, sticker, slot and token time on those clips is scaled by new /
     * old, so old 3000 and new 6000 move a text at 1000 to 2000 to 2000 to 4000. Message 8
     * follows.
     */
    void updateDuration(int duration) {
        boolean hasText = glRenderer.hasTextItems();
        boolean hasSticker = glRenderer.hasStickerItems();
        float ratio;
        int oldDuration;

        // Each image clip's old duration is read from getAvailableDuration before the new duration
        // is stored.
        if (durationScope == 0) {
            ArrayList<MediaClip> clips = mediaDatabase.getClipArray();
            if (clips != null) {
                for (MediaClip clip : clips) {
                    if (clip.mediaType == VideoEditData.IMAGE_TYPE){
                        oldDuration = clip.getAvailableDuration() ;
                        clip.duration = duration;
                        ratio = duration / (float)oldDuration;
                        // hasText and hasSticker come from the renderer for the whole project, not
                        // for each clip.
                        if (hasText && ratio != 1.0f) {
                            for (TextEntity entity : clip.getTextList()) {
                                entity.start_time *= ratio;
                                entity.end_time *= ratio;
                            }
                            // activeOverlay and the token lists are pointed at each clip while
                            // scaling; the block after the loop points them back at the current
                            // clip.
                            activeOverlay = clipViewMap.get(clip.uuid);
                            if (activeOverlay != null){
                                for (EffectSlot slot : activeOverlay.getList()) {
                                    slot.startTime *= ratio;
                                    slot.endTime *= ratio;
                                }
                            }
                            if (puzzleView != null) {
                                puzzleView.setTokenList(clip.uuid);
                                if (puzzleView.getTokenList() != null) {
                                    for (TokenItem item : puzzleView.getTokenList()) {
                                        if (item != null) {
                                            item.setTimeRange((int) (item.startTime * ratio), (int) (item.endTime * ratio));
                                        }
                                    }
                                }
                            }
                        }
                        if (hasSticker && ratio != 1.0f) {
                            if (clip.getStickerList() != null) {
                                for (FxStickerEntity entity : clip.getStickerList()) {
                                    entity.startTime *= ratio;
                                    entity.endTime *= ratio;
                                }
                            }
                            currentStickerEditView = fxViewMap.get(clip.uuid);
                            if (currentStickerEditView != null && currentStickerEditView.getList() != null) {
                                for (EffectSlot slot : currentStickerEditView.getList()) {
                                    slot.startTime *= ratio;
                                    slot.endTime *= ratio;
                                }
                            }
                            if (stickerPuzzleView != null) {
                                stickerPuzzleView.setTokenList(clip.uuid);
                                if (stickerPuzzleView.getTokenList() != null) {
                                    for (TokenItem item : stickerPuzzleView.getTokenList()) {
                                        if (item != null) {
                                            item.setTimeRange((int) (item.startTime * ratio), (int) (item.endTime * ratio));
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
                if (currentClip != null) {
                    activeOverlay = clipViewMap.get(currentClip.uuid);
                    puzzleView.setTokenList(currentClip.uuid);
                    currentStickerEditView = fxViewMap.get(currentClip.uuid);
                    stickerPuzzleView.setTokenList(currentClip.uuid);
                }
            }
        } else if (currentClip != null && currentClip.mediaType == VideoEditData.IMAGE_TYPE) {
            // oldDuration is read before the new duration is stored, and equal durations skip all
            // scaling.
            oldDuration = currentClip.getAvailableDuration();
            currentClip.duration = duration;
            if (oldDuration != duration){
                ratio = duration / (float)oldDuration;
                if (hasText && currentClip.getTextList() != null) {
                    for (TextEntity entity : currentClip.getTextList()) {
                        entity.start_time *= ratio;
                        entity.end_time *= ratio;
                    }
                    activeOverlay = clipViewMap.get(currentClip.uuid);
                    if(activeOverlay != null && activeOverlay.getList() != null) {
                        for (EffectSlot slot : activeOverlay.getList()) {
                            slot.startTime *= ratio;
                            slot.endTime *= ratio;
                        }
                    }
                    if (puzzleView != null) {
                        puzzleView.setTokenList(currentClip.uuid);
                        if (puzzleView.getTokenList() != null) {
                            for (TokenItem item : puzzleView.getTokenList()) {
                                if (item != null) {
                                    item.setTimeRange((int) (item.startTime * ratio), (int) (item.endTime * ratio));
                                }
                            }
                        }
                    }
                }
                if (hasSticker && currentClip.getStickerList() != null) {
                    for (FxStickerEntity entity : currentClip.getStickerList()) {
                        entity.startTime *= ratio;
                        entity.endTime *= ratio;
                    }
                    currentStickerEditView = fxViewMap.get(currentClip.uuid);
                    if (currentStickerEditView != null && currentStickerEditView.getList() != null){
                        for (EffectSlot slot : currentStickerEditView.getList()) {
                            slot.startTime *= ratio;
                            slot.endTime *= ratio;
                        }
                    }
                    if (stickerPuzzleView != null) {
                        stickerPuzzleView.setTokenList(currentClip.uuid);
                        if (stickerPuzzleView.getTokenList() != null) {
                            for (TokenItem item : stickerPuzzleView.getTokenList()) {
                                if (item != null) {
                                    item.setTimeRange((int) (item.startTime * ratio), (int) (item.endTime * ratio));
                                }
                            }
                        }
                    }
                }
            }
        }
        Logger.debug("FX_STATE_PLAY_RESET_MEDIABASE", "updateDuration");
        Message msg = new Message();
        msg.what = 8;
        messageHandler.sendMessage(msg);
    }

    /**
     * Lists the preset durations with the stored choice marked. Type 0 targets all photos with
     * durationScope 0; any other type targets the current photo with scope 1.
     */
    final void showDurationDialog(int type) {
        durationScope = 0;
        java.lang.String[] options = appContext.getResources().getStringArray(R.array.duration_option_message_new);
        LayoutInflater inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_set_clip_time, null);
        final Dialog dialog = new Dialog(appContext, R.style.Transparent);
        dialog.setContentView(layout);
        ListView listView = (ListView) dialog.findViewById(R.id.dialog_time_clip_list);
        DurationAdapter adapter = new DurationAdapter(this, options, EditorPrefs.getClipDurationIndex(this));
        listView.setAdapter(adapter);
        TextView titleText = (TextView) dialog.findViewById(R.id.tv_set_time_title);
        if (type == 0) {
            durationScope = 0;
            titleText.setText(R.string.duration_all_photo);
        } else {
            titleText.setText(R.string.duration_this_photo);
            durationScope = 1;
        }


        listView.setOnItemClickListener(new DurationPresetItemClickListener(this, dialog, adapter));
        dialog.show();
    }

    // True when called again within one second of the last accepted call
    public boolean isRecentExportTap() {
        boolean isRecent = false;
        long now = System.currentTimeMillis();
        // Taps at t and t + 600 make the second one recent, and lastExportTapTime keeps t. A third
        // tap at t + 1100 is therefore accepted and becomes the new reference. A difference of 0
        // also counts as not recent.
        if (0 < now - lastExportTapTime && now - lastExportTapTime < 1000) {
            isRecent = true;
        } else {
            lastExportTapTime = now;
        }
        return isRecent;
    }

    /**
     * Same as isRecentExportTap but with its own timestamp, so the two guards never block
     * each other.
     */
    public boolean isRecentExportOptionTap() {
        boolean isRecent = false;
        long now = System.currentTimeMillis();
        if (0 < now - lastExportOptionTapTime && now - lastExportOptionTapTime < 1000) {
            isRecent = true;
        } else {
            lastExportOptionTapTime = now;
        }
        return isRecent;
    }


    /**
     * Builds the clip strip; with clipListFlag "true", a one-clip project hides it. The strip gets
     * the database, the preview, the adapter, and handlers for item clicks, deletion, moves and
     * date changes. The trim tab title reads trim duration when the first clip is an image.
     */
    public void initClipList() {
        addClipButton = (Button) findViewById(R.id.bt_add_img);
        addClipButton.setOnClickListener(new SelectClipsMenuClickListener(this));
        clipListView = (HorizontalListView) findViewById(R.id.hs_listview);
        Logger.debug("cxs", "isone_clip=" + clipListFlag);
        if (clipListFlag.equals("true")) {
            if (mediaDatabase.getClipArray() != null && mediaDatabase.getClipArray().size() == 1) {
                clipListView.setVisibility(View.GONE);
            } else {
                clipListView.setVisibility(View.VISIBLE);
            }
        } else {
            clipListView.setVisibility(View.VISIBLE);
        }
        clipListView.setMediaDB(mediaDatabase);
        clipListView.setPreview(glView);

        clipAdapter = new ClipAdapter(this, 1, clipListView);
        clipAdapter.setClips(mediaDatabase.getClipArray());
        clipListView.setAdapter(clipAdapter);
        clipListView.setBarHeight(MainActivity.windowTop);
        clipListView.setOnItemClickListener(new ClipMenuItemClickListener(this));
        clipListView.setDeleteListener(new ClipDeleteHandler(this));
        clipListView.setMoveListener(new TrackDragHandler(this));
        clipListView.setDateChangeListener(new DateChangeHandler(this));

        deleteArea = (FrameLayout) findViewById(R.id.ed_fm_delete);
        clipListView.setDeleteArea(deleteArea, false);


        if (mediaDatabase != null && mediaDatabase.getClipArray() != null && mediaDatabase.getClipArray().size() > 0) {
            MediaClip clip = mediaDatabase.getClipArray().get(0);
            if (clip != null && clip.mediaType == VideoEditData.IMAGE_TYPE) {
                topTitleText.setText(this.getResources().getString(R.string.editor_trim_duration));
            } else {
                topTitleText.setText(this.getResources().getString(R.string.editor_trim));
            }
        }
    }

    /**
     * Opens text editing for the current clip. When none is set it picks the clip under the render
     * time, and closes the panel if that fails. The clip's overlay is fetched or created and kept
     * in clipViewMap, the token view switches to the clip, entities are loaded, and the overlay
     * goes into clipContainer.
     */
    public void showTextEditor() {
        if (clipViewMap == null)
            clipViewMap = new HashMap<>();
        if (currentClip == null) {
            try {
                selectClip(glRenderer.getClipIndexByTime(glView.getRenderTime()), true);
                if (currentClip == null) {
                    hideTextPanel();
                    return;
                }
            } catch (Exception ex) {
                hideTextPanel();
                ex.printStackTrace();
                return;
            }
        }
        activeOverlay = clipViewMap.get(currentClip.uuid);
        if (puzzleView != null) {
            puzzleView.getTokenList().setSelected(null);
            puzzleView.setTokenList(currentClip.uuid);
        }
        if (activeOverlay != null) {
            Logger.debug("cxs", "texteditview=" + activeOverlay.getList().size());
        }
        if (activeOverlay == null) {
            activeOverlay = new ClipView(appContext);
            clipViewMap.put(currentClip.uuid, activeOverlay);
        }
        // loadTextEntities fills the overlay only while it is empty, so returning to a clip keeps
        // its slots without duplicates.
        loadTextEntities();
        activeOverlay.setOnTouchListener(new SubtitleTouchListener(this));

        clipContainer.removeAllViews();
        clipContainer.addView(activeOverlay);
    }


    /**
     * Sticker counterpart of showTextEditor, using fxViewMap, stickerPuzzleView and
     * stickerContainer, with exitFxMode on failure. A newly created overlay also clears
     * currentSticker.
     */
    public void showStickerEditor() {
        if (fxViewMap == null)
            fxViewMap = new HashMap<>();
        if (currentClip == null) {
            try {
                selectClip(glRenderer.getClipIndexByTime(glView.getRenderTime()), true);
                if (currentClip == null) {
                    exitFxMode();
                    return;
                }
            } catch (Exception ex) {
                exitFxMode();
                ex.printStackTrace();
                return;
            }
        }
        if (stickerPuzzleView != null) {
            stickerPuzzleView.getTokenList().setSelected(null);
            stickerPuzzleView.setTokenList(currentClip.uuid);
        }
        currentStickerEditView = fxViewMap.get(currentClip.uuid);
        if (currentStickerEditView == null) {
            currentSticker = null;
            currentStickerEditView = new ClipView(appContext);
            fxViewMap.put(currentClip.uuid, currentStickerEditView);
        }

        loadStickerEntities();
        currentStickerEditView.setOnTouchListener(new StickerOverlayTouchListener(this));
        stickerContainer.removeAllViews();
        stickerContainer.addView(currentStickerEditView);
    }

    /**
     * Stops only the voice player; video and background music have their own calls.
     */
    public void stopPlayback() {
        if (voicePlayer != null) {
            voicePlayer.stop();
        }
    }

    public void onPlaybackHook() {
    }

    /**
     * Selects the text behind the overlay's last slot. The slot's midpoint, 4000 for 2000 to 6000,
     * finds the text. Its size, color and range load into the controls, and the preview moves to
     * clipStartSeconds + 4.0. For draft projects whose token sits away from the stored offset, a
     * placement or centering task is posted. With no slots the bar hides and currentText becomes
     * null.
     */
    public void refreshTextSelection() {
        rangeSeekLocked = false;
        if (activeOverlay != null &&
                activeOverlay.getList() != null && activeOverlay.getList().size() != 0) {
            List<EffectSlot> list = activeOverlay.getList();

            // The newest slot, the last in the list, is the one selected.
            EffectSlot effect = list.get(list.size() - 1);
            float fromX = effect.startX;
            float toX = effect.startX + effect.width;

            int startTime = effect.startTime;
            int endTime = effect.endTime;

             int currentPlayTime = (startTime + endTime) / 2;
            currentText = currentClip.findText(currentPlayTime);

            if (currentText != null) {
                textSize = currentText.size;
                fontSeekBar.setProgress((int) textSize);
                currentColor = currentText.color;
                colorSlider.setSelectedItem(currentColor);
                textRangeBar.setNormalizedRange(textRangeBar.screenToNormalized(fromX), textRangeBar.screenToNormalized(toX));
                if (textRangeBar.getVisibility() == View.GONE) {
                    textRangeBar.setVisibility(View.VISIBLE);
                }
                activeOverlay.selectSlot(effect);
                glView.setRenderTime(clipStartSeconds + (float)currentPlayTime / 1000);
                if (currentClip.mediaType == VideoEditData.VIDEO_TYPE) {
                    glView.seekVideo(
                            (int) (clipStartOffset * 1000) + currentPlayTime);
                }

                puzzleView.getTokenList().selectByTime(0, currentPlayTime);
                TokenItem item = puzzleView.getTokenList().getSelectedToken();
                if (mediaDatabase.isDraft && item != null) {
                    item.setRestored(false);
                    int offset_y = (int) item.getOffset().y;
                    // The placement task runs when the offset fix is on or the text has a stored
                    // shift. The centering task runs when the fix is off and one shift component
                    // is 0.
                    if (offset_y != currentText.offset_y && (FxConfig.textOffsetFix
                            || (currentText.change_y != 0 || currentText.change_x != 0))) {
                        uiHandler2.post(new TextPlacementTask(this));
                    } else if (!FxConfig.textOffsetFix && offset_y != currentText.offset_y &&
                            (currentText.change_y == 0 || currentText.change_x == 0)) {
                        uiHandler2.post(new TextCenterTask(this));
                    }
                }
                puzzleView.postInvalidate();
            }
        } else {
            currentText = null;
            textRangeBar.setVisibility(View.GONE);
        }
    }

    /**
     * Sticker counterpart of refreshTextSelection. Sticker entities are found by seconds, so the
     * millisecond midpoint is divided by 1000.
     */
    public void refreshStickerSelection() {
        if (currentStickerEditView != null &&
                currentStickerEditView.getList() != null && currentStickerEditView.getList().size() != 0) {
            List<EffectSlot> list = currentStickerEditView.getList();

            EffectSlot effect = list.get(list.size() - 1);
            float fromX = effect.startX;
            float toX = effect.startX + effect.width;

            int startTime = effect.startTime;
            int endTime = effect.endTime;

            int currentPlayTime = (startTime + endTime) / 2;
            currentSticker = currentClip.findStickerEntity((float)currentPlayTime / 1000);

            if (currentSticker != null) {
                stickerRangeSeekBar.setNormalizedRange(stickerRangeSeekBar.screenToNormalized(fromX), stickerRangeSeekBar.screenToNormalized(toX));
                if (stickerRangeSeekBar.getVisibility() == View.GONE) {
                    stickerRangeSeekBar.setVisibility(View.VISIBLE);
                }
                currentStickerEditView.selectSlot(effect);
                glView.setRenderTime(clipStartSeconds + (float)currentPlayTime / 1000);
                if (currentClip.mediaType == VideoEditData.VIDEO_TYPE) {
                    glView.seekVideo(
                            (int) (clipStartOffset * 1000) + currentPlayTime);
                }

                stickerPuzzleView.getTokenList().selectByTime(1, currentPlayTime);

                stickerPuzzleView.postInvalidate();
            }
        } else {
            currentSticker = null;
            stickerRangeSeekBar.setVisibility(View.GONE);
        }

    }


    /**
     * Rebuilds the clip's text slots and tokens from its TextEntity list. It returns at once when
     * the overlay already has slots, so each text is added only once per overlay.
     */
    public void loadTextEntities() {
        if (currentClip == null || currentClip.getTextList() == null ||
                activeOverlay.getList().size() != 0) {
            return;
        }
        puzzleView.setTokenList(currentClip.uuid);
        for (TextEntity entity : currentClip.getTextList()) {
            EffectSlot effect = new EffectSlot(appContext, entity.from_x, entity.end_x,
                    entity.start_time, entity.end_time, screenHeight);
            activeOverlay.setpadding(textRangeBar.getpadding());
            activeOverlay.addSlot(effect);

            // Recompute a missing or placeholder border from the text's measured size
            if (entity.border == null || entity.border[0] == 20 ||
                    entity.border[2] == 0 || entity.border[2] == 300) {
                int[] border = TextMeasurer.measure(entity.title, defaultTextSize,
                        entity.font_type);
                entity.setBorder(new int[]{0, 0, border[0], border[1]});
            }

            // Each token is restored with the text's image path, size, palette color, font, time
            // range, initial rotation, matrix, offset and bitmap size.
            TokenItem item = puzzleView.addToken(entity.title,
                    entity.border, false);

            puzzleView.setTransformListener(
                    new TextTransformListener(this));

            textSize = entity.size;
            puzzleView.setResetLayout(false);
            // The token view's center is half of the screen size stored with the text.
            puzzleView.setCenter(entity.screen_width / 2, entity.screen_height / 2);
            item.setImagePath(entity.png_path);
            puzzleView.setBorder(entity.border);
            item.setRestored(true);
            item.setTextSize(entity.freeTextSize);
            item.setColor(ColorPalette.colors[entity.color]);
            item.setFont(null, entity.font_type);
            item.setTimeRange(entity.start_time, entity.end_time);
            // A stored initial rotation other than 0 replaces the token's default rotation.
            if (entity.rotate_init != 0) {
                item.initRotation = entity.rotate_init;
                item.defaultRotation = false;
            }

            Matrix curMatrix = new Matrix();
            curMatrix.setValues(entity.matrix_value);
            item.setMatrix(curMatrix);
            item.setOffset((float) entity.offset_x, (float) entity.offset_y);
            item.setBitmapSize(entity.bmp_w, entity.bmp_h);

        }
        puzzleView.setVisibility(View.VISIBLE);
        puzzleView.postInvalidate();
    }

    /**
     * Rebuilds the clip's sticker slots and tokens. Sticker times are seconds and become
     * milliseconds here. Like loadTextEntities it returns when the overlay already has slots.
     * Message 33 follows.
     */
    public void loadStickerEntities() {
        if (currentClip == null || currentClip.getStickerList() == null ||
                currentStickerEditView.getList().size() != 0) {
            return;
        }
        stickerPuzzleView.setTokenList(currentClip.uuid);
        for (FxStickerEntity entity : currentClip.getStickerList()) {
            int startTime = (int) (entity.startTime * 1000);
            int endTime = (int) (entity.endTime * 1000);
            EffectSlot effect = new EffectSlot(appContext, entity.from_x, entity.end_x,
                    startTime, endTime, screenHeight);
            currentStickerEditView.setpadding(stickerRangeSeekBar.getpadding());
            currentStickerEditView.addSlot(effect);
            // Stickers use a square border scaled from a 720-wide base
            if (entity.border[0] != 0 || entity.border[1] != 0 || entity.border[2] != entity.border[3]) {
                entity.border[0] = 0;
                entity.border[1] = 0;
                // On a 1080-wide preview the side is 128 * 1080 / 720 = 192.
                entity.border[2] = (int) (128 * ((float) baseSize / 720));
                entity.border[3] = entity.border[2];
            }

            TokenItem item = stickerPuzzleView.addToken("s", entity.border, true);
            stickerPuzzleView.setTransformListener(new StickerTouchListener(this));
            item.setTimeRange((int) (entity.startTime * 1000), (int) (entity.endTime * 1000));
            item.setMatrixChangeListener(new StickerMatrixCallback(this));
            stickerRangeSeekBar.setVisibility(View.VISIBLE);
            stickerPuzzleView.setResetLayout(false);
            stickerPuzzleView.setBorder(entity.border);
            item.setRestored(true);
            if (entity.rotate_init != 0) {
                item.initRotation = entity.rotate_init;
                item.defaultRotation = false;
            }

            Matrix curMatrix = new Matrix();
            curMatrix.setValues(entity.matrix_value);
            item.setMatrix(curMatrix);

        }
        // Any token left selected after loading is deselected and the view refreshed.
        if (stickerPuzzleView.getTokenList() != null && stickerPuzzleView.getTokenList().getSelectedToken() != null) {
            stickerPuzzleView.getTokenList().setSelected(null);
            stickerPuzzleView.refresh();
        }

        Message msg = new Message();
        msg.what = 33;
        messageHandler.sendMessage(msg);

    }

	/**
	 * Edit dialog for the selected text token, filled with its text with the cursor at the end.
	 * The keyboard is requested through playerHandler once the dialog shows.
	 */
	public void showTextInputDialog() {
		Dialog dlg;
		EditText editText;
		LayoutInflater factory = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View dialog = factory.inflate(R.layout.dialog_common_input_t, null);
		dlg = new Dialog(appContext,R.style.TransparentT);
		dlg.setContentView(dialog);
		editText = (EditText) dlg.findViewById(R.id.edit_text);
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
		playerHandler.post(new ShowKeyboardRunnable(this));
	}

	/**
	 * Returns the first text, after sorting, that lies strictly inside posInTl to seekTime on the
	 * current clip, or null. With texts at 1000 to 2000 and 3000 to 4000 and the range 500 to
	 * 5000, both qualify and TextStartTimeComparator decides the order.
	 */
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
				if (posInTl < textEntity.start_time && seekTime > textEntity.end_time) {
					list.add(textEntity);
				}
			}
		}
		if (list.size() > 1) {
			Collections.sort(list, new TextStartTimeComparator(this));
		}
		if (list.size() > 0) {			
			return list.get(0);
		} else {
			return null;
		}
	}
	/**
	 * Builds the first editor guide when MainActivity.needGuide is set. Any older overlay is
	 * released and the window top and scale factors are stored on MainActivity. While editop_menu
	 * is true, the title and the add-clip button each get a highlight and a caption.
	 */
	public void showEditorGuide() {
		if (!MainActivity.needGuide) {
			return;
		}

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

		// Scale factors against a 480 by 800 layout: a 1080 by 1920 screen gives 2.25 and 2.4.
		MainActivity.scaleX = VideoEditorApplication.screenWidth / 480.0;
		MainActivity.scaleY = VideoEditorApplication.screenHeight / 800.0;
		guideOverlay = new ClipPlaylist(this);
		guideOverlay.setOnTouchListener(new EditMenuDismissTouchListener(this));
		FrameLayout.LayoutParams layoutparams;
		layoutparams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		addContentView(guideOverlay, layoutparams);

		if (VideoEditorApplication.getPreferences().getBoolean("editop_menu", true)
				&& !isFinishing()) {
			int startX = 0;
			int startY = 0;
			int location[] = new int[2];
			titleText.getLocationInWindow(location);
			startX=location[0];// 得到组件的X坐标
			startY=location[1];// 得到组件的Y坐标

			ClipItem ci1 = new ClipItem();
			ci1.x = startX;
			ci1.y = startY;
			ci1.width = titleText.getWidth();
			ci1.height = titleText.getHeight();
			// Type 0 items carry a view's position and size; type 2 items carry a caption and its
			// alignment.
			ci1.type = 0;
			guideItems.add(ci1);

			ClipItem ci2 = new ClipItem();
			ci2.text = getResources().getString(R.string.guide_info3);
			ci2.align = Paint.Align.RIGHT;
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
			ci4.x = (float) (VideoEditorApplication.screenWidth / 2 - 140 * MainActivity.scaleX);
			ci4.y = (float) (startY + 20 * MainActivity.scaleY);
			ci4.type = 2;
			guideItems.add(ci4);

			guideOverlay.setGuideItems(guideItems, MainActivity.windowTop);
		}
	}

	/**
	 * Sets filters. One-select changes only the current clip, auto gives each clip its own
	 * automatic filter with time bounds, select gives all clips one shared entity, and null sets
	 * the none filter everywhere. With fromTl true, clips that already have a filter keep it
	 * unless forceFx is set. When the call does not come from the timeline, message 9 is sent and
	 * the draft written.
	 */
	public void applyFxMode(int selectMode, OperaMode selectType, boolean fromTl, boolean forceFx) {
		if (selectType == OperaMode.SET_ONE_SELECT_VALUES) {
			FxFilterEntity filterEntity = new FxFilterEntity();
			filterEntity.index = selectMode;
			filterEntity.startTime = 0.0F;
			// An end time of 10000000000 covers the whole clip.
			filterEntity.endTime = (float) 10000000000.0;
			filterEntity.filterId = ExportResultSaver.getFilterId(selectMode);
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
				if (!fromTl || forceFx || clip.fxFilterEntity == null
						|| clip.fxFilterEntity.index <= -1) {
					Logger.d("autoValues by FX", new StringBuilder(
							String.valueOf(fxArray[j])).toString());
					FxFilterEntity filterEntity = new FxFilterEntity();
					filterEntity.index = fxArray[j];
					// Whole seconds by integer division: 8500 ms of earlier clips gives a start of
					// 8.0, and a 2500 ms clip then ends at 10.0.
					filterEntity.startTime = (float) (getTotalClipDuration(j) / 1000);
					filterEntity.endTime = filterEntity.startTime
							+ (float) (clip.duration / 1000);
					filterEntity.filterId = ExportResultSaver.getFilterId(fxArray[j]);
					clip.setFxFilter(filterEntity);
					refreshClipLabel(-1);
				}
			}

		} else if (selectType == OperaMode.SET_ALL_SELECT_VALUES) {
			final FxFilterEntity filterEntity = new FxFilterEntity();
			filterEntity.index = ExportResultSaver
					.getFilterIndex(fromTl ? selectMode : mediaDatabase
							.getFX_CURRENT_VALUES());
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
			// -1 clears the stored current filter, and the slider returns to its first item.
			mediaDatabase.setFX_CURRENT_VALUES(-1);
			fxSliding.setSelectedItem(0);
		}
		mediaDatabase.setmFilterMode(selectMode);
		if (!fromTl) {
			Message message = new Message();
			message.what = 9;
			messageHandler.sendMessage(message);
			// When the current clip has a transition, the preview moves past it to the clip start
			// plus the transition duration.
			if (currentClip.fxTransEntityNew.transId > 0) {
				glView.setRenderTime(glRenderer.getClipStart(currentClip.index)
						+ currentClip.fxTransEntityNew.duration);
			}
			VideoEditorApplication.getInstance().getDraftBoxHandler().setDraftBoxData(mediaDatabase,
					null, null, false);
			VideoEditorApplication.getInstance().getDraftBoxHandler()
					.saveDraftBoxData(null, false, false);
			fxButton.setImageResource(R.drawable.editor_icon_fx);
		}
	}

	/**
	 * Makes clipIndex the current clip, falling back to 0 when the index yields no clip. Unless
	 * skipAudioSync is set, background music seeks to the clip start in milliseconds (5.0 seconds
	 * gives 5000) and keeps its play state, and a playing preview restarts the clip's voice. After
	 * the first focus, the mute button and, when isLayoutAdjustable, the toolbar widths follow the
	 * clip type.
	 */
	public void selectClip(int clipIndex, boolean skipAudioSync) {
		mediaDatabase.setCurrentClip(clipIndex);
		currentClip = mediaDatabase.getCurrentClip();
		if (currentClip == null) {
			mediaDatabase.setCurrentClip(0);
			currentClip = mediaDatabase.getCurrentClip();
		}
		clipChanged = true;
		isClipSwitched = false;
		if (!skipAudioSync) {
			if (audioService != null) {
				audioService.seekTo((int) (1E3F * glRenderer.getClipStart(clipIndex)),
						glView.isPlaying());
			}
			if (glView.isPlaying() && currentClip != null) {
				stopPlayback();
				playVoiceClip(currentClip.findVoice(),
						currentClip.f_voice);
			}
		}
		if (!isPlaying && currentClip != null) {
			updateVolumeButton(currentClip.isMute, false);
			int itemCount;
			itemCount = clipCount;
			if ((currentClip.mediaType == VideoEditData.IMAGE_TYPE)) {
				imageOptionsIcon.setVisibility(View.VISIBLE);
				imageOptionsLayout.setVisibility(View.VISIBLE);
			} else {
				imageOptionsIcon.setVisibility(View.GONE);
				imageOptionsLayout.setVisibility(View.GONE);
				// Video clips hide the rotate item, so one fewer item shares the width: 1080 / 7 =
				// 154 instead of 1080 / 8 = 135.
				itemCount--;
			}
			if (isLayoutAdjustable) {
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
				layoutParams.width = VideoEditorApplication.screenWidth
						/ itemCount;
				trimTab.setLayoutParams(layoutParams);
				musicTab.setLayoutParams(layoutParams);
				musicSetTab.setLayoutParams(layoutParams);
				textTab.setLayoutParams(layoutParams);
				stickerTab.setLayoutParams(layoutParams);
				transTab.setLayoutParams(layoutParams);
				fxTab.setLayoutParams(layoutParams);
				imageOptionsLayout.setLayoutParams(layoutParams);
			}
		}
		// isExecution is set on every call.
		mediaDatabase.isExecution = true;
	}

	public void postMainAction(TokenItem token) {
		uiHandler2.post(new EditorViewRefreshRunnable(this, token));
	}

	/**
	 * Handles the external sticker choices. Code "1" takes a photo and code "2" picks one from the
	 * gallery; both end in the crop and request 20. Other codes do nothing.
	 */
	@Override
	public void onStickerChosen(Boolean isExternalSticker, String stickerCode, int stickerType) {
		if ((this.popupWindow != null) && (this.popupWindow.isShowing())) {
			this.popupWindow.dismiss();
		}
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
	 * Writes idle to export_flag in the export preferences, the counterpart of the exporting value
	 * saveExportState writes.
	 */
	void clearExportFlag(String s) {
		SharedPreferences sp = VideoEditorApplication.getInstance().getSharedPreferences("export", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("export_flag", "idle");
		editor.commit();
	}

	/**
	 * Adds the chosen emoji as a sticker. Type 0 is a built-in resource looked up by name. Type 1
	 * is a downloaded sticker whose code is passed as the path. Type 2 can be either: a t0 prefix
	 * marks a built-in one and is stripped before lookup, so t0smile looks up smile.
	 */
	@Override
	public void onEmojiChosen(String res, int type) {
		if ((this.popupWindow != null) && (this.popupWindow.isShowing())) {
			this.popupWindow.dismiss();
		}
		if (type == 0) {
			addSticker(VideoEditorApplication.getResIdByName(res), res, null);

			MobclickAgent.onEvent(this.appContext, "EMOJI_CLICK_"
					+ res.toUpperCase());
			return;
		}
		if (type == 1) {
			addSticker(0, "DownLoadSticker", res);

			return;
		}
		if (type == 2) {
			Logger.d("res.substring(0, 2)", res.substring(0, 2));
			Logger.d("res.substring(2)", res.substring(2));
			if (res.substring(0, 2).equals("t0")) {
				res = res.substring(2);
				addSticker(VideoEditorApplication.getResIdByName(res), res, null);
				MobclickAgent.onEvent(this.appContext, "EMOJI_CLICK_"
						+ res.toUpperCase());
				
			} else {
				addSticker(0, "DownLoadSticker", res);
			}
		}
	}

	/**
	 * Records an export in progress: the exporting flag, the debug log path, type 3, up to five
	 * clip paths and every background track path. Five slots are blanked first, so a two-clip
	 * project leaves slots 2 to 4 empty, and a seven-clip project stores only the first five.
	 */
	void saveExportState(MediaDatabase mediadatabase) {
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

	/**
	 * Plays a voice entry at comVol on both channels, leaving a player that is already playing
	 * alone. The player is stopped, reset, given the file and prepared synchronously, and the
	 * listeners are attached after prepare. Failures are printed and leave the player unprepared.
	 */
	public void playVoiceClip(VoiceEntity voiceEntity, float comVol) {
		if (voiceEntity != null) {
			if (null == this.voicePlayer) {
				this.voicePlayer = new MediaPlayer();
			} else {
				if (this.voicePlayer.isPlaying()) {
					return;
				}
			}
			try {

				this.voicePlayer.stop();
				this.voicePlayer.reset();
				this.voicePlayer.setDataSource(voiceEntity.path);
				this.voicePlayer.prepare();
				this.voicePlayer.setVolume(comVol, comVol);
				this.voicePlayer.setOnPreparedListener(new VoicePreparedListener(this));
				this.voicePlayer.setOnCompletionListener(new VoiceCompletionListener(this));
			} catch (Exception localException) {
				localException.printStackTrace();
			}
		}
	}

	/**
	 * Stops the player's timer, then releases the player only when renewID equals whether its
	 * class matches the current clip's type. onPause passes true, so a DefMediaPlayer on a video
	 * clip is released.
	 */
	protected void destroyMediaPlayer(boolean renewID) {
		Logger.i("TEST", "$$$ destroyMediaPlayer");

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

	/**
	 * Play or pause from the UI, ignored while isBusy. Playing from text or sticker editing first
	 * rewinds to the clip start. In trim state a dirty timeline sends message 28 with state play;
	 * otherwise the view resumes. In other states voice and background music start, and with ret
	 * true in state 4 the state is entered again with isFxReapplying set so it does not rewind.
	 */
	public void onPlayPauseClicked(boolean stop,
			boolean ret) {
		Logger.i("VIDEOSHOW", "$$$ click play/pause button");
		if (isBusy) {
			return;
		}
		
		if (stop) {
			// When stopping, isTextEditing has priority over isPreviewing, and isPreviewing has
			// priority over mode 2.
			if (isTextEditing) {
				Message msg = new Message();
				msg.what = 16;
				this.messageHandler.sendMessage(msg);
			} else if (isPreviewing) {
				Message msg = new Message();
				msg.what = 35;
				this.messageHandler.sendMessage(msg);
			} else if (2 == currentMode) {
				glView.pause();
				glView.pauseVideo();
				hl.productor.fxlib.MediaPin.resetFilePath();
				playButton.setBackgroundResource(R.drawable.btn_preview_play_select);
			} else if (isBusy) {
				playButton.setBackgroundResource(R.drawable.btn_preview_play_select);
			} else {
				pausePreview();
			}
		} else {
			if ((isTextEditing) || (currentMode == 9)) {
				
				if (isTextEditing) {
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
				renderTime = glView.getRenderTime();
				Logger.i("Record", "clipRenderTime:" + renderTime);
				this.glView.setRenderTime(this.clipStartSeconds);
				progressSeekBar.setCurrentX(this.clipStartSeconds);
			}
			
			playButton.setBackgroundResource(R.drawable.btn_preview_pause_select);
		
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
			} else if ((!isTextEditing) && (currentMode != 9)) {
				if (4 == currentMode) {
					glView.setAllTransOnlyShowIndex(-1);
				}
				if (currentClip != null) {
					playVoiceClip(currentClip.findVoice(), currentClip.f_voice);
				}
				onPlaybackStarted();
				if (ret && 4 == currentMode){
					isFxReapplying = true;
					setEditorState(4);
					isFxReapplying = false;
				}
			}
		}
	}

    /**
     * Adds a token and an entity for a sticker with a resource id or a path, and selects its
     * range. The first sticker of a clip gets a default range: half of a video under 10 s, a tenth
     * of a longer one (0 to 3000 of 30000), or the whole image clip. Later stickers use the
     * startTimeMs and endTimeMs set by addSticker. Returns false when nothing was added.
     */
    @Override
    public boolean insertSticker(int resourceID, String title, String path) {
        if (resourceID > 0 || path != null) {
            currentSticker = null;
            if (stickerRangeSeekBar.getVisibility() != View.VISIBLE) {
                stickerRangeSeekBar.setVisibility(View.VISIBLE);
            }

            if (currentClip.getStickerList().size() == 0) {
                startTimeMs = 0;
                Logger.debug("cxs", "mleng=" + totalDuration);
                if (currentClip.mediaType == VideoEditData.VIDEO_TYPE) {
                    if (totalDuration < 1000 * 10) {
                        endTimeMs = totalDuration / 2;
                        stickerTimeEnd.setText("" + SystemUtility.getTimeString(endTimeMs));
                        stickerRangeSeekBar.setNormalizedRange(0, 0.5);
                    } else {
                        endTimeMs = totalDuration / 10;
                        stickerTimeEnd.setText("" + SystemUtility.getTimeString(endTimeMs));
                        stickerRangeSeekBar.setNormalizedRange(0, 0.1);
                    }
                } else {
                    endTimeMs = totalDuration;
                    stickerTimeEnd.setText(SystemUtility.getTimeString(endTimeMs));
                    stickerRangeSeekBar.setNormalizedRange(0, 1.0);
                }
            }

            stickerPuzzleView.setTokenList(currentClip.uuid);

            int[] padding = new int[4];
            padding[0] = 0;
            padding[1] = 0;

            // Square token side scaled from a 720-wide base: 192 on a 1080-wide preview.
            int size = (int) (128 * (baseSize / 720.0f));

            padding[2] = size;
            padding[3] = size;
            final TokenItem token = stickerPuzzleView.addToken("s", padding, true);
            RectF rect = token.getBounds();

            // Times go in as seconds, so endTimeMs 4000 becomes 4.0.
            currentSticker = currentClip.addSticker(path, resourceID, title, startTimeMs / 1000.0f, endTimeMs / 1000.0f, centerX / 2, centerY / 2,
                    rect.bottom - rect.top, rect.bottom - rect.top, 0, padding);
            if (currentSticker == null) {

                return false;

            } else {
                float start = stickerRangeSeekBar.normalizedToScreen(stickerRangeSeekBar.valueToNormalized(stickerRangeSeekBar.getSelectedMinValue()));
                float end = stickerRangeSeekBar.normalizedToScreen(stickerRangeSeekBar.valueToNormalized(stickerRangeSeekBar.getSelectedMaxValue()));

                currentSticker.from_x = start;
                currentSticker.end_x = end;

                glView.setRenderTime((currentSticker.startTime + currentSticker.endTime) / 2.0f + clipStartSeconds);
                stickerPuzzleView.setOnTokenChangeListener(new TokenChangeBridge(this));
                token.setTimeRange(startTimeMs, endTimeMs);
                token.setMatrixChangeListener(new StickerMatrixCallback(this));

                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * First text, after sorting by TextEndTimeComparator, that lies strictly inside start to end,
     * or null.
     */
    public TextEntity findTextInRange(int start, int end) {
        TextEntity result = null;
        ArrayList<TextEntity> textList = currentClip.getTextList();
        List<TextEntity> list = new ArrayList<TextEntity>();
        if (textList != null) {
            for (TextEntity fxEntity : textList) {
                // keep texts lying entirely inside the range
                if (start < fxEntity.start_time && end > fxEntity.end_time) {
                    list.add(fxEntity);
                }
            }
        }
        if (list.size() > 1) {
            Collections.sort(list, new TextEndTimeComparator(this));
        }
        for (TextEntity textEntity : list) {

            Logger.debug("cxs", " ssss =" + textEntity.end_time);
        }

        result = list.size() > 0 ? list.get(0) : null;
        return result;
    }

    /**
     * The current clip's voice at timeMs, or null.
     */
    public VoiceEntity findVoiceAt(int timeMs) {
        VoiceEntity result = null;
        VoiceEntity voiceEntity = currentClip.findVoice(timeMs);
        if (voiceEntity == null) {
            return result;
        } else {
            result = voiceEntity;
        }
        return result;
    }

    /**
     * One-time text guide: editor_text is written false before the guide shows, so it appears only
     * once. It places an image, two captions, and a highlight on the add-text button with a
     * caption to its left.
     */
    public void showTextGuide() {
        if (!MainActivity.needGuide) {
            return;
        }

        guideOverlay.clear();
        guideItems.clear();
        final int location[] = new int[2];

        SharedPreferences preference = VideoEditorApplication.getPreferences();
        if (preference.getBoolean("editor_text", true) && !isFinishing()) {
            preference.edit().putBoolean("editor_text", false).commit();

            final ClipItem image = new ClipItem();
            Drawable draw = getResources().getDrawable(R.drawable.guide_img);
            Bitmap textPreviewBitmap = ((BitmapDrawable) draw).getBitmap();

            image.bitmap = textPreviewBitmap;
            image.x = (VideoEditorApplication.screenWidth) / 2 - textPreviewBitmap.getWidth() / 2;
            image.y = (float) (VideoEditorApplication.screenHeight / 2 + 20.0 * MainActivity.scaleY);


            image.type = 3;
            guideItems.add(image);

            final ClipItem text = new ClipItem();
            text.text = getResources().getString(R.string.guide_info8);
            text.align = Paint.Align.CENTER;
            text.x = VideoEditorApplication.screenWidth / 2;
            text.y = (float) (VideoEditorApplication.screenHeight / 2 - textPreviewBitmap.getHeight() / 2 - MainActivity.scaleY * 10.0);

            text.type = 2;
            guideItems.add(text);

            final ClipItem text11 = new ClipItem();
            text11.text = getResources().getString(R.string.guide_info8_1);
            text11.align = Paint.Align.CENTER;
            text11.x = VideoEditorApplication.screenWidth / 2;
            text11.y = (float) (VideoEditorApplication.screenHeight / 2 + 180.0 * MainActivity.scaleY);

            text11.type = 2;
            guideItems.add(text11);

            addTextButton.getLocationInWindow(location);

            final int tmpleft1 = location[0];
            final int tmptop11 = location[1];
            ClipItem item1 = new ClipItem();
            item1.x = tmpleft1;
            item1.y = tmptop11;
            item1.width = addTextButton.getWidth();
            item1.height = addTextButton.getHeight();
            item1.type = 0;
            guideItems.add(item1);

            final ClipItem text12 = new ClipItem();
            text12.text = getResources().getString(R.string.guide_info8_2);
            text12.align = Paint.Align.RIGHT;
            text12.x = (float) (tmpleft1 - MainActivity.scaleX * 10.0);
            text12.y = tmptop11;

            text12.type = 2;
            guideItems.add(text12);

            guideOverlay.show(guideItems, MainActivity.windowTop);
        }
    }

    /**
     * Deletes currentSticker and selects the next one; deleteToken true means the caller already
     * removed the token. The overlay's last slot becomes the selection: its midpoint finds the
     * sticker, the preview moves there and the slot returns to the range bar. If no sticker sits
     * at the midpoint, the method returns before the bar, the slot and the draft save.
     */
    public void deleteSticker(boolean deleteToken) {
        if (currentStickerEditView == null) {
            return;
        }
        if (currentClip == null) {
            return;
        }
        // Nothing is deleted while the overlay is adding a slot.
        if (currentStickerEditView.isAdding()) {
            return;
        }
        if (currentSticker != null) {
            currentClip.deleteSticker(currentSticker);
            currentSticker = null;
            if (!deleteToken) {
                if (stickerPuzzleView.getTokenList() != null) {
                    // model to token is single to single.
                    final TokenItem token = stickerPuzzleView.getTokenList().getSelectedToken();
                    if (token != null) {
                        stickerPuzzleView.getTokenList().remove(token);
                    }
                }
            }
            final Message msg = new Message();
            msg.what = 33;
            messageHandler.sendMessage(msg);
        }
        if (currentStickerEditView.getList().size() == 0) {
            stickerRangeSeekBar.setVisibility(View.GONE);
        } else {
            // the last slot is the one to select next
            final List<EffectSlot> list = currentStickerEditView.getList();
            final EffectSlot playingSlot = list.get(list.size() - 1);

            float start = playingSlot.left;
            float end = playingSlot.left + playingSlot.width;

            // Midpoint of the last slot: 1000 to 3000 gives 2000, so the preview goes to
            // clipStartSeconds + 2.0.
            int center = (playingSlot.startTime + playingSlot.endTime) / 2;
            currentSticker = currentClip.findStickerEntity(center / 1000.0f);
            glView.setRenderTime(clipStartSeconds + center / 1000.0f);
            if (currentClip.mediaType == VideoEditData.VIDEO_TYPE) {
                Logger.debug("Seek", "EditorActivity.deleteSticker ~");
                glView.seekVideo((int) (clipStartOffset * 1000.0f) + center);
            }

            if (currentSticker == null) {
                return;
            }
            if (currentSticker != null) {
                if (stickerPuzzleView.getTokenList() != null) {
                    stickerPuzzleView.getTokenList().selectByTime(1, center);
                    final TokenItem token = stickerPuzzleView.getTokenList().getSelectedToken();
                    if (token != null) {
                        token.setEditing(false);
                        stickerPuzzleView.getTokenList().refresh();
                    }
                }
            }

            // The slot's screen range goes back onto the bar, and the slot leaves the overlay
            // because the bar now represents it.
            stickerRangeSeekBar.setNormalizedRange(stickerRangeSeekBar.screenToNormalized(start), stickerRangeSeekBar.screenToNormalized(end));
            currentStickerEditView.removeSlot(playingSlot);
        }
        VideoEditorApplication.getInstance().getDraftBoxHandler().setDraftBoxData(mediaDatabase, null, null, false);
        VideoEditorApplication.getInstance().getDraftBoxHandler().saveDraftBoxData(null, false, false);
    }

    /**
     * First sticker, after sorting by FxStartTimeComparator, whose end lies strictly inside start
     * to end. Seconds are truncated to whole milliseconds, so 2.9995 becomes 2999.
     */
    public FxStickerEntity findStickerInRange(int start, int end) {
        FxStickerEntity result = null;
        ArrayList<FxStickerEntity> stickerList = currentClip.getStickerList();
        List<FxStickerEntity> list = new ArrayList<FxStickerEntity>();
        if (stickerList != null) {
            for (FxStickerEntity fxEntity : stickerList) {
                // keep stickers ending inside the range
                if (start < (int) (fxEntity.endTime * 1000) && end > (int) (fxEntity.endTime * 1000)) {
                    list.add(fxEntity);
                }
            }
        }
        if (list.size() > 1) {
            Collections.sort(list, new FxStartTimeComparator(this));
        }

        result = list.size() > 0 ? list.get(0) : null;
        return result;
    }

    /**
     * One-time voice guide keyed by editor_voice. It highlights the record button and adds two
     * captions.
     */
    public void showVoiceGuide() {
        if (!MainActivity.needGuide) {
            return;
        }

        guideOverlay.clear();
        guideItems.clear();
        final int location[] = new int[2];

        SharedPreferences preference = VideoEditorApplication.getPreferences();
        if (preference.getBoolean("editor_voice", true) && !isFinishing()) {
            preference.edit().putBoolean("editor_voice", false).commit();

            addVoiceButton.getLocationInWindow(location);

            final int tmpleft1 = location[0];
            final int tmptop11 = location[1];
            ClipItem item1 = new ClipItem();
            item1.x = tmpleft1;
            item1.y = tmptop11;
            item1.width = addVoiceButton.getWidth();
            item1.height = addVoiceButton.getHeight();
            item1.type = 0;
            guideItems.add(item1);

            final ClipItem text = new ClipItem();
            text.text = getResources().getString(R.string.voice_guide_info1);
            text.align = Paint.Align.CENTER;
            text.x = VideoEditorApplication.screenWidth / 2;
            text.y = (float) (VideoEditorApplication.screenHeight / 2 + 225.0 * MainActivity.scaleY);

            text.type = 2;
            guideItems.add(text);

            final ClipItem text1 = new ClipItem();
            text1.text = getResources().getString(R.string.voice_guide_info2);
            text1.align = Paint.Align.CENTER;
            text1.x = VideoEditorApplication.screenWidth / 2;
            text1.y = (float) (VideoEditorApplication.screenHeight / 2 - 10.0 * MainActivity.scaleY);

            text1.type = 2;
            guideItems.add(text1);
            guideOverlay.show(guideItems, MainActivity.windowTop);
        }
    }

    /**
     * Text counterpart of deleteSticker, sending message 12; with no slots left it shows a toast.
     * The next text's color and font load into the sliders, and a draft text gets the same
     * placement check as refreshTextSelection.
     */
    public void deleteText(boolean deleteToken) {
        if (activeOverlay == null) {
            return;
        }
        if (currentClip == null) {
            return;
        }

        if (activeOverlay.isAdding()) {
            return;
        }

        if (currentText != null) {
            currentClip.deleteText(currentText);

            currentText = null;

            if (!deleteToken) {
                if (puzzleView.getTokenList() != null && puzzleView.getTokenList().getSelectedToken() != null) {
                    puzzleView.getTokenList().remove(puzzleView.getTokenList().getSelectedToken());
                }
            }

            final Message msg = new Message();
            msg.what = 12;
            messageHandler.sendMessage(msg);
        }

        if (activeOverlay.getList().size() == 0) {
            ToastUtil.show(R.string.editor_text_info, -1, 0);
            textRangeBar.setVisibility(View.GONE);
        } else {
            // the last slot is the one to select next
            final List<EffectSlot> list = activeOverlay.getList();
            final EffectSlot playingSlot = list.get(list.size() - 1);

            float start = playingSlot.left;
            float end = playingSlot.left + playingSlot.width;

            int center = (playingSlot.startTime + playingSlot.endTime) / 2;
            currentText = currentClip.findText(center);
            glView.setRenderTime(clipStartSeconds + center / 1000.0f);
            if (currentClip.mediaType == VideoEditData.VIDEO_TYPE) {
                Logger.debug("Seek", "EditorActivity.deleteText ~");
                glView.seekVideo((int) (clipStartOffset * 1000.0f) + center);
            }

            // With no text at the midpoint the method returns before the sliders, the range bar,
            // the slot's removal and the draft save.
            if (currentText == null) {
                return;
            }

            currentColor = currentText.color;
            colorSlider.setSelectedItem(currentColor);

            currentFontType = currentText.font_type;
            fontSlidingLayout.setSelectedItem(currentFontType);

            if (currentText != null) {
                if (puzzleView.getTokenList() != null) {
                    puzzleView.getTokenList().selectByTime(0, center);

                    // A text that has not been placed yet gets its default position and token
                    // here.
                    placeTextEntity();

                    // model to token is single to single.
                    final TokenItem token = puzzleView.getTokenList().getSelectedToken();

                    if (token != null) {
                        token.setEditing(false);

                        if (mediaDatabase.isDraft) {
                            final int tokenY = (int) token.getPosition().y;
                            if (tokenY != currentText.offset_y
                                    && (FxConfig.featureEnabled || currentText.change_y != 0 || currentText.change_x != 0)) {
                                uiHandler2.post(new TextPlacementTask(this));
                            } else if (!FxConfig.featureEnabled && tokenY != currentText.offset_y
                                    && (currentText.change_y == 0 || currentText.change_x == 0)) {
                                uiHandler2.post(new TextCenterTask(this));
                            }
                        }

                        token.setColor(ColorPalette.colors[currentText.color]);
                        token.setFont(null, currentText.font_type);
                        puzzleView.getTokenList().refresh();
                    }
                }
            }

            textRangeBar.setNormalizedRange(textRangeBar.screenToNormalized(start), textRangeBar.screenToNormalized(end));
            activeOverlay.removeSlot(playingSlot);
        }
        VideoEditorApplication.getInstance().getDraftBoxHandler().setDraftBoxData(mediaDatabase, null, null, false);
        VideoEditorApplication.getInstance().getDraftBoxHandler().saveDraftBoxData(null, false, false);
    }

    /**
     * First sticker, after sorting by FxEndTimeComparator, whose start lies strictly inside start
     * to end.
     */
    public FxStickerEntity findStickerStartingInRange(int start, int end) {
        FxStickerEntity result = null;
        ArrayList<FxStickerEntity> stickerList = currentClip.getStickerList();
        List<FxStickerEntity> list = new ArrayList<FxStickerEntity>();
        if (stickerList != null) {
            for (FxStickerEntity fxEntity : stickerList) {
                // keep stickers starting inside the range
                if (start < (int) (fxEntity.startTime * 1000) && end > (int) (fxEntity.startTime * 1000)) {
                    list.add(fxEntity);
                }
            }
        }
        if (list.size() > 1) {
            Collections.sort(list, new FxEndTimeComparator(this));
        }
        for (FxStickerEntity fxstickerEntity : list) {
            Logger.debug("cxs", " ssss =" + fxstickerEntity.endTime);
        }
        result = list.size() > 0 ? list.get(0) : null;
        return result;
    }

    /**
     * One-time guide keyed by editor_voice_set. It highlights the delete voice button.
     */
    public void showVoiceSetGuide() {
        if (!MainActivity.needGuide) {
            return;
        }

        guideOverlay.clear();
        guideItems.clear();
        final int location[] = new int[2];
        SharedPreferences preference = VideoEditorApplication.getPreferences();
        if (preference.getBoolean("editor_voice_set", true) && !isFinishing()) {
            preference.edit().putBoolean("editor_voice_set", false).commit();

            deleteVoiceButton.getLocationInWindow(location);
            final int tmpleft1 = location[0];
            final int tmptop11 = location[1];
            ClipItem item1 = new ClipItem();
            item1.x = tmpleft1;
            item1.y = tmptop11;
            item1.width = deleteVoiceButton.getWidth();
            item1.height = deleteVoiceButton.getHeight();
            item1.type = 0;
            guideItems.add(item1);

            final ClipItem text = new ClipItem();
            text.text = getResources().getString(R.string.voice_guide_info3);
            text.align = Paint.Align.CENTER;
            text.x = VideoEditorApplication.screenWidth / 2;
            text.y = (float) (VideoEditorApplication.screenHeight / 2 + 225.0 * MainActivity.scaleY);

            text.type = 2;
            guideItems.add(text);

            guideOverlay.show(guideItems, MainActivity.windowTop);
        }
    }

	/**
	 * Finds the main views and builds the first preview. It reads mediaDatabase's current clip, so
	 * the database must be loaded before it runs.
	 */
	public void initViews() {

		getTransparencyBitmap();
		DisplayMetrics metrics=new DisplayMetrics();   
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;   
        screenHeight = metrics.heightPixels;
        
        videoPath = getIntent().getStringExtra("path");

		fmtitleEditor = (RelativeLayout) findViewById(R.id.fm_title_editor);
		editLayout = fmtitleEditor;

		glContainer = (RelativeLayout) findViewById(R.id.rl_fx_openglview);
		exportGlContainer = (RelativeLayout) findViewById(R.id.rl_fx_openglview_export);

		// Marks the first window focus as pending; onWindowFocusChanged sizes the preview then.
		isPlaying = true;

		Logger.log("ClearVideoPath", "EditorActivity.init");

		// Saved results are cleared before the new VideoRenderView starts.
		ExportResultSaver.clear();

		glView = new VideoRenderView(this, messageHandler);
		glContainer.addView(glView);

		// With GL disabled the view is still created and added, only hidden.
		if(!FxConfig.glEnabled){
			glView.setVisibility(View.INVISIBLE);
		}

		toolbarLayout = (LinearLayout) findViewById(R.id.ln_editor_top);

		musicTab = (LinearLayout) findViewById(R.id.ln_top_music);

		bottomTrimLayout = (LinearLayout) findViewById(R.id.ln_bottom_trim);

		bottomLayout = (LinearLayout) findViewById(R.id.ln_seekbar);
		editorFrame = (FrameLayout) findViewById(R.id.fm_editor);
		editorFrame.setOnClickListener(new EditorTopBarClickListener(this));

		timeTextStart = (TextView) findViewById(R.id.tx_bar_1);
		
		timeText = (TextView) findViewById(R.id.tx_bar_2);
		
		progressSeekBar = (mSeekbar) findViewById(R.id.SeekBar01);
		progressSeekBar.setProgress(0.0F);
		progressSeekBar.setSeekListener(new SeekHandler(this));

		backText = (TextView) findViewById(R.id.bt_back);
		backText.setOnClickListener(new ExitEditorClickListener(this));

		muteButton = (Button) findViewById(R.id.bt_video_sound_mute);
		
		MediaClip currentClip = mediaDatabase.getCurrentClip(); 

		if (!VideoEditorApplication.audioEnabled) {
			muteButton.setVisibility(View.GONE);
		} else {
			// media type 1 is an image clip, which has no sound to mute
			if (currentClip.mediaType == 1) {
				muteButton.setVisibility(View.GONE);
			} else {
				muteButton.setVisibility(View.VISIBLE);
			}
		}
		
		muteButton.setOnClickListener(new MuteClickListener(this));
		
		playButton  = (Button) findViewById(R.id.img_video);

		playButton.setOnClickListener(new PlayerClickListener(this));

		musicTab.setOnClickListener(new MusicOpenClickListener(this));

		exportText = (TextView)findViewById(R.id.btn_export);//导出
		exportText.setOnClickListener(new ExportClickListener(this));

		bannerLayout = (LinearLayout) findViewById(R.id.ly_banner);
		
		// Device info loads only when banners are enabled; otherwise the banner row hides.
		if(VideoEditorApplication.isBannerEnabled()){
			DeviceInfo.load(appContext);
		}else{
			bannerLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * Wires the voice panel. editVoiceButton and voiceSetButton refer to the same button.
	 */
	public void initRecordViews(){

		musicSetTab = (LinearLayout) findViewById(R.id.ln_top_music_set);
		musicSetTab.setOnClickListener(new MusicSetClickListener(this));

		recordSeekBarLayout = (LinearLayout) findViewById(R.id.ln_record_seekbar);

		titleText = (TextView) findViewById(R.id.record_bar_1);

		positionText = (TextView) findViewById(R.id.record_bar_2);

		recordSeekBar = (RecordSeekbar) findViewById(R.id.RecordSeekBar01);
		recordSeekBar.setRecordStateListener(new RecordStateCallback(this));

		confirmButton = (Button) findViewById(R.id.bt_record_play);
		confirmButton.setOnClickListener(new RecordPlayClickListener(this));

		addVoiceButton = (Button) findViewById(R.id.bt_record);
		addVoiceButton.setOnTouchListener(new RecordTouchListener(this));

		deleteVoiceButton = (Button) findViewById(R.id.bt_record_delete);
		deleteVoiceButton.setOnClickListener(new VoiceDeleteClickListener(this));

		voiceSetButton = (Button) findViewById(R.id.bt_record_music_set);
		editVoiceButton = voiceSetButton;
		voiceSetButton.setOnClickListener(new VoiceRecordClickListener(this));

	}

	/**
	 * Fills the color slider from ColorPalette.colors, selecting the first color, and the font
	 * slider from digitStrings, selecting the third font. It uses sliders found by initTextViews,
	 * which onCreate runs first.
	 */
	public void initThemeLists() {

		drawableItems = new ArrayList<HashMap<String,String>>();
		for(int i=0;i<ColorPalette.colors.length;i++){
			HashMap<String,String> map = new HashMap<String,String>();
			map.put("drawable", String.valueOf(ColorPalette.colors[i]));
			map.put("type", "1");
			drawableItems.add(map);
		}
		
		stickerAdapter = new ColorSlidingAdapter(this,appContext);
		stickerAdapter.setItems(drawableItems);

		colorSlider.removeAllViews();
		colorSlider.setpadding(3);
		colorSlider.setAdapter(stickerAdapter);
		colorSlider.setSelectedItem(0);

		//加载字体
		
				fontItems = new ArrayList<HashMap<String,String>>();
				for(int i=0;i<digitStrings.length;i++){
					HashMap<String,String> map = new HashMap<String,String>();
					map.put("font_type", digitStrings[i]);
					fontItems.add(map);
				}
				
				fontAdapter = new FontTypeAdapter(this,appContext);
				fontAdapter.setItems(fontItems);
				fontSlidingLayout.removeAllViews();
				fontSlidingLayout.setpadding(3);
				fontSlidingLayout.setAdapter(fontAdapter);
				fontSlidingLayout.setSelectedItem(2);

	}

	/**
	 * Leaves trim mode for the main panel and state 4.
	 */
	public void resetMainPanel(){
		inTrimMode = false;

		progressSeekBar.setSingleBackGround(false);

		bottomLayout.setVisibility(View.VISIBLE);
	
		addClipButton.setVisibility(View.VISIBLE);

		bottomTrimLayout.setVisibility(View.GONE);
		trimTitleLayout.setVisibility(View.GONE);

		fmtitleEditor.setVisibility(View.VISIBLE);
		setEditorState(4);
	}

    /**
     * Leaves the voice panel unless a recording is running. It then sends message 18, restores the
     * main controls and returns to state 4.
     */
    public void exitRecordMode() {
        if (inRecordMode) {
            ToastUtil.show(getResources()

                            .getString(
                                    R.string.voice_info1),
                    -1,
                    1);
            return;
        }

        audioMuted = false;
        inMuteMode = false;
        inRecordMode = false;

        Message message = new Message();

        message.what = 18;

        messageHandler.sendMessage(message);

        toolbarLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);

        addClipButton.setVisibility(View.VISIBLE);

        playButton.setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.GONE);

        addVoiceButton.setVisibility(View.GONE);
        voiceSetButton.setVisibility(View.GONE);
        deleteVoiceButton.setVisibility(View.GONE);

        editPanelLayout.setVisibility(View.GONE);
        recordSeekBarLayout.setVisibility(View.GONE);
        setEditorState(4);
    }

    /**
     * Leaves the crop state: clears inCropMode, hides the done button and the panel title, and
     * returns to state 4.
     */
    public void exitMusicSetMode() {
        inCropMode = false;
        bottomLayout.setVisibility(View.VISIBLE);

        addClipButton.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);

        doneButton.setVisibility(View.GONE);
        editPanelLayout.setVisibility(View.GONE);
        setEditorState(4);
    }

    /**
     * Leaves text or sticker editing for state 4, hiding the text bar and the add sticker button.
     */
    public void exitFxMode() {
        bottomLayout.setVisibility(View.VISIBLE);
        addClipButton.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);
        editPanelLayout.setVisibility(View.GONE);
        bottomTextLayout.setVisibility(View.GONE);
        addStickerButton.setVisibility(View.GONE);
        setEditorState(4);
    }
	
	/**
	 * Wires the trim panel. stickerPanel is the same view as trimTitleLayout, so the stickerPanel
	 * calls in setEditorState and pausePreview show or hide the trim title.
	 */
	public void initTrimViews(){
		trimTab = (LinearLayout) findViewById(R.id.ln_top_trim);
		trimTab.setOnClickListener(new TrimClickListener(this));

		topTitleText = (TextView) findViewById(R.id.tx_editor_top1);

		trimTitleLayout = (RelativeLayout) findViewById(R.id.fm_title_trim);
		stickerPanel = trimTitleLayout;

		trimBackButton = (Button) findViewById(R.id.bt_trim_back);
		trimBackText = (TextView) findViewById(R.id.tv_trim_back);

		BackClickListener ck = new BackClickListener(this);
		trimBackButton.setOnClickListener(ck);
		trimBackText.setOnClickListener(ck);

		trimOkButton = (Button) findViewById(R.id.btn_trim_ok);
		trimOkButton.setOnClickListener(new TrimConfirmClickListener(this));

		trimStartText = (TextView) findViewById(R.id.tx_trim_1);
		
		trimEndText = (TextView) findViewById(R.id.tx_trim_2);
		
        trimRangeBar = (TrimRangeSeekBar) findViewById(R.id.betweens);
        
        trimRangeBar.setOnRangeSeekBarChangeListener(new TrimSeekBarListener(this));
 
	}

	protected boolean loadVideoFromIntent() {

		Intent intent = getIntent();
		String action = intent.getAction();
		if (action != null&& action.equals(Intent.ACTION_VIEW)) {

			String path = null;
			if (intent.getData() != null)
				path = intent.getData().getPath();

			// A path with no dot is replaced by the full data string.
			if (path == null || path.indexOf(".") < 0) {
				path = intent.getDataString();
			}
			if (path == null) {

				Logger.log("VIDEO EDITOR", "intent.getDataString is null!");
				return false;

			} else if (path.indexOf("content://") >= 0) {
				Uri mediaUri = Uri.parse(path);

				String[] projection = { MediaStore.Video.Media.DATA };
				Cursor cursor = getContentResolver().query(mediaUri,projection, null, null, null);
				if (cursor == null) {
					Logger.log("VIDEO EDITOR","intent.getDataString is null!111");
					return false;
				} else if (cursor.getCount() == 0|| cursor.getColumnCount() == 0) {
					cursor.close();
					Logger.log("VIDEO EDITOR","intent Cursor Count/Column Size 0 Index 0");
					return false;
				} else {
					int dataIdx = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
					cursor.moveToFirst();
					path = cursor.getString(dataIdx);
					cursor.close();
				}
			}

			if (path == null) {
				Log.e("VIDEO EDITOR", "intent.getDataString is null!222");
				return false;
			} else {
				path = path.replace("file://", "");
				String projPath = Config.getDirPath(3);
				String projName = VideoEditorApplication.getProjectName();
				File proj = new File(projPath);
				if (!proj.exists()) {
					proj.mkdirs();
				}
				
				mediaDatabase = new MediaDatabase(projPath,projName);
				// addClip results 1, 2 and 3 are the failures reported below; any other value
				// keeps the clip.
				int addFlag = mediaDatabase.addClip(path);
				if (addFlag == 1) {
					int hh[] = ClipAnalyzer.getVideoSize(path);
					MobclickAgent.onEvent(this,"TOO_BIG_VIDEO_THISPHONE",
							new StringBuilder(String.valueOf(Build.MODEL))
									.append(":").append("width:").append(hh[0])
									.append("height:").append(hh[1]).toString());
					ToastUtil.show(getResources().getString(R.string.too_big_video),
							-1, 1);
					return false;

				} 
				else if(addFlag == 2)
				{
					ToastUtil.show(getResources().getString(R.string.unregnizeformat),
							-1, 1);
					return false;
				}
				else if(addFlag == 3)
				{
					ToastUtil.show(getResources().getString(R.string.mp4_noaudio_notsupport),
							-1, 1);
					return false;
				}
			}
		}
		return true;
		
	}

	/**
	 * Creates playerHandler; onCreate calls it after the views are built.
	 */
	protected void initHandler() {
            playerHandler=new PlayerMessageHandler(this);
	    }

	/**
	 * Handles activity results. Requests 1, 3, 4 and 5 run whenever data is present, whatever the
	 * result code. 1 returns a database with music settings, 3 a filter mode for the video clips,
	 * 4 a new database from the picker, and 5 hand-drawn clips appended by path. With RESULT_OK,
	 * 22 and 21 crop the picked or captured image, and 20 adds the cropped image as a sticker.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (1 == requestCode) {
			if (data != null && data.getExtras() != null) {
				isFxUserChanged = true;

				if (audioService != null) {
					// The running music service is stopped, so the next play starts it with the
					// returned track.
					stopBackgroundAudio();
				}

				// The returned database replaces the current one, and the clip strip, text
				// overlay, tokens and seek bar are pointed at its first clip.
				mediaDatabase = (MediaDatabase) data.getSerializableExtra("serializableData");
                SoundEntity back=mediaDatabase.getBGM();

				mediaDatabase.setCurrentClip(0);
				currentClip = mediaDatabase.getCurrentClip();

				mediaDatabase.getCurrentClipIndex();

				mediaDatabase.isExecution = true;
				if (mediaDatabase.getClipArray().size() > 0) {
					clipAdapter.setClips(mediaDatabase.getClipArray());
					clipListView.setMediaDB(mediaDatabase);
					clipAdapter.setSelectedIndex(0);
					mediaDatabase.setCurrentClip(0);
					currentClip = mediaDatabase.getCurrentClip();
					mediaDatabase.isExecution = true;
					activeOverlay = clipViewMap.get(currentClip.uuid);

					clipContainer.removeAllViews();

					if(activeOverlay!=null){
						clipContainer.addView(activeOverlay);
					}

					puzzleView.setTokenList(currentClip.uuid);
					progressSeekBar.setList(mediaDatabase);
					progressSeekBar.setMax(mediaDatabase.getTotalDuration());
				}
                if(back!=null)
                {
                	// The first parameter is 0 when the whole track is used and 1 when it is
                	// trimmed. The second is 0 for a looping track and 1 otherwise. Both volumes
                	// default to 50.
                	int recordvideo =0;
                	if(back.isLoop==true){recordvideo=0;}else{recordvideo=1;}
                	if(back.start_time==0&&back.end_time==back.duration)
                		mediaDatabase.setBackgroundMusicParam(0, recordvideo);
                	else 
                		mediaDatabase.setBackgroundMusicParam(1, recordvideo);
                	mediaDatabase.musicset_video = data.getIntExtra("musicset_video", 50);
            		mediaDatabase.musicset_voice  = data.getIntExtra("musicset_voice", 50);
                }
			}

		} else if(3 == requestCode)
		{
			if(data!=null)
			{
				Bundle bundle = data.getExtras();
				if(bundle!=null)
				{
					int _filtermode = bundle.getInt("filtermode");
					// The filter mode is stored on the database and given to every clip of media
					// type 0.
					mediaDatabase.setmFilterMode(_filtermode);
					if (mediaDatabase != null) {
						List<MediaClip> clipArray = mediaDatabase.getClipArray();
						Iterator<MediaClip> i = clipArray.iterator();
						while (i.hasNext()) {
							MediaClip next = i.next();
							// media type 0 is a video clip
							if (next.mediaType == 0) {
								next.setFilterMode(_filtermode);
							}
						}
					}
					ToastUtil.show(R.string.editor_fx_info,-1,1);
				}
			}
			
		}else if(4 == requestCode)
		{
			if(data!=null)
			{
				Logger.log("cxs", "选取图片返回");
				mediaDatabase = (MediaDatabase) data.getSerializableExtra("serializableImgData");
                Logger.log("cxs", "list size = "+mediaDatabase.getClipArray().size());		
                
                if(clipListFlag.equals("true")){
    				if(mediaDatabase.getClipArray().size()>1){
    					clipListView.setVisibility(View.VISIBLE);
    					clipListFlag="false";
    				}else{
    					clipListView.setVisibility(View.GONE);
    				}
    			}
                if (mediaDatabase.squareModeEnabled) {
                	applyTitleTransition(mediaDatabase.getTitleEntity(), false);
				}
                List<MediaClip> clipArray = mediaDatabase.getClipArray();
				Iterator<MediaClip> i = clipArray.iterator();
				while (i.hasNext()) {
					MediaClip next = i.next();
					// For media type 1 the filter mode is applied only when RenderScript is in
					// use; other clips always get it.
					if (next.mediaType == 1) {
						if(MainActivity.useRenderScript)
						next.setFilterMode(mediaDatabase.getmFilterMode());
					} else {
						next.setFilterMode(mediaDatabase.getmFilterMode());
					}
				}
				if (mediaDatabase.getClipArray().size() > 0) {
					clipAdapter.setClips(mediaDatabase.getClipArray());
					clipListView.setMediaDB(mediaDatabase);
					clipAdapter.setSelectedIndex(0);
					mediaDatabase.setCurrentClip(0);
					currentClip = mediaDatabase.getCurrentClip();
					mediaDatabase.isExecution = true;
					activeOverlay = clipViewMap.get(currentClip.uuid);

					clipContainer.removeAllViews();

					if(activeOverlay!=null){
						clipContainer.addView(activeOverlay);
					}

					puzzleView.setTokenList(currentClip.uuid);
					progressSeekBar.setList(mediaDatabase);
					progressSeekBar.setMax(mediaDatabase.getTotalDuration());
				}
			}
		}else if(5 == requestCode)
		{
			if(data!=null)
			{
				Logger.log("cxs", "手绘图片返回");
				MediaDatabase hanDraw = (MediaDatabase) data.getSerializableExtra("serializableImgData");
                Logger.log("cxs", "list size = "+hanDraw.getClipArray().size());
                // Hand-drawn clips are appended to the existing database by path rather than
                // replacing it.
                for(int i=0;i<hanDraw.getClipArray().size();i++ ){
                	mediaDatabase.addClip(hanDraw.getClip(i).path);
                	
                }               
                if(clipListFlag.equals("true")){
    				if(mediaDatabase.getClipArray().size()>1){
    					clipListView.setVisibility(View.VISIBLE);
    					clipListFlag="false";
    				}else{
    					clipListView.setVisibility(View.GONE);
    				}
    			}
                if(mediaDatabase.squareModeEnabled) {
                	applyTitleTransition(mediaDatabase.getTitleEntity(), false);
				}
                List<MediaClip> clipArray = mediaDatabase.getClipArray();
				Iterator<MediaClip> i = clipArray.iterator();
				while (i.hasNext()) {
					MediaClip next = i.next();
					if (next.mediaType == 1) {
						if(MainActivity.useRenderScript)
							next.setFilterMode(mediaDatabase.getmFilterMode());
					} else {
						next.setFilterMode(mediaDatabase.getmFilterMode());
					}
				}
				if (mediaDatabase.getClipArray().size() > 0) {
					clipAdapter.setClips(mediaDatabase.getClipArray());
					clipListView.setMediaDB(mediaDatabase);
					clipAdapter.setSelectedIndex(0);
					mediaDatabase.setCurrentClip(0);
					currentClip = mediaDatabase.getCurrentClip();
					mediaDatabase.isExecution = true;
					activeOverlay = clipViewMap.get(currentClip.uuid);

					clipContainer.removeAllViews();

					if(activeOverlay!=null){
						clipContainer.addView(activeOverlay);
					}

					puzzleView.setTokenList(currentClip.uuid);
					progressSeekBar.setList(mediaDatabase);
					progressSeekBar.setMax(mediaDatabase.getTotalDuration());
				}
			}
		}
		if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {

                case 20:

                    // Request 20 needs the pending uri, and the sticker path is the one
                    // createStickerUri stored in backgroundColor.
                    if (pendingStickerUri != null && data != null) {
                        addSticker(0, "UserAddSticker", backgroundColor);
                    }
                    break;
                case 21:
                    // cameraImageUri is the temp.png target that startCameraCapture handed to the
                    // camera.
                    if (cameraImageUri != null) {
                        cropImage(cameraImageUri);
                    }
                    break;
                case 22:
                    if (data != null && data.getData() != null) {
                        cropImage(data.getData());
                    }
                    break;
                default:
			break;

            }
		}

	}

    /**
     * An open ActivityUtil overlay is dismissed first; otherwise the exit dialog asks before
     * leaving.
     */
    @Override
    public void onBackPressed() {
        if (ActivityUtil.isShowing()) {
            ActivityUtil.dismiss();
        } else {
            showExitDialog();
        }
    }

    /**
     * Every player callback below tags its Message with its own "what" code, which is the only way
     * playerHandler tells them apart, so the codes must stay distinct.
     */
    @Override
    public void onBufferingUpdate(AbsMediaPlayer mp, int percent) {
        Message msg = new Message();
        msg.obj = mp;
        msg.what = 16385;
        msg.arg1 = percent;
        playerHandler.sendMessage(msg);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCompletion(AbsMediaPlayer p) {
        Message msg = new Message();
        msg.obj = p;
        msg.what = 16386;
        playerHandler.sendMessage(msg);
    }

    /**
     * Loads the project and builds the screen. The database comes from the serializableImgData
     * extra or from a shared video; without one a toast shows and the activity finishes. The init
     * calls run in a fixed order: initViews needs the database, initTextViews must precede
     * initThemeLists, and initClipList needs the preview view. The current clip becomes 0, and
     * emoji actions are registered.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TraceLog.log("EditorActivity onCreate before:");

        int currentApiVersion = Build.VERSION.SDK_INT;
        // Window features must be requested before setContentView, which comes later.
        if (VideoEditorApplication.isFullScreen()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        FxTitleEntity.getFxTitleEntityInstance().resetState();

        guideShown = getSharedPreferences("guide_info", MODE_PRIVATE).getBoolean(
                "editor_top_guide_show", true);
        VideoEditorApplication.getInstance().getDraftBoxHandler().setSaveDraftBoxBegin();
        // A draft entity passed in the intent is loaded into the draft box handler.
        DraftBoxEntity box = (DraftBoxEntity) getIntent().getSerializableExtra("draftboxentity");
        if (box != null) {
            VideoEditorApplication.getInstance().getDraftBoxHandler().setDraftBoxData(box);
        }

        if (com.photo.a.a.a_2.b(this)) {
            VideoEditorApplication.photoCheckPassed = true;
        }

        final PowerManager power = (PowerManager) getSystemService(POWER_SERVICE);
        if (power != null) {
            wakeLock = power.newWakeLock(PowerManager.FULL_WAKE_LOCK, "videoshow");
        }
        // RenderScript is used on API 14 and later unless the useRenderScript preference is false.
        if (currentApiVersion >= 14) {
            SharedPreferences permagnetsp = VideoEditorApplication.getPreferences();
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
        appContext = this;
        // Static references point at this instance from here on.
        instance = this;
        currentMode = 4;
        String one_clip = getIntent().getStringExtra("isone_clip");
        Logger.debug("cxs", "one_clip=" + one_clip);
        // An isone_clip extra replaces the default "false".
        if (!TextUtils.isEmpty(one_clip)) {
            clipListFlag = one_clip;
        }
        uiHandler2 = new Handler();

        mediaDatabase = (MediaDatabase)getIntent().getSerializableExtra("serializableImgData");
        // serializableImgData comes first; loadVideoFromIntent is tried only without it.
        if (mediaDatabase != null || loadVideoFromIntent()) {
            VideoEditorApplication.getInstance().getDraftBoxHandler().setDraftBoxData(mediaDatabase, null, null, false);
            VideoEditorApplication.getInstance().getDraftBoxHandler().saveDraftBoxData(null, false, false);
            initViews();
            findTitleViews();

            initTrimViews();
            initRecordViews();
            initRotateViews();
            showSelectClipsPopup();
            initHandler();

            currentMode = 4;
            String dirPath = Config.getDirPath(3);
            VideoEditorApplication.prepareWorkDir();
            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            // progressSeekBar receives the database before the text and sticker views are built.
            progressSeekBar.setList(mediaDatabase);
            frameRateLevel = 6;
            initTextViews();
            initStickerViews();

            initThemeLists();
            initClipList();
            initFxViews();

            initTransViews();

            initThemeViews();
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

            // The toolbar stays invisible until onWindowFocusChanged lays it out.
            toolbarLayout.setVisibility(View.INVISIBLE);
            registerEmojiActions();
            TraceLog.log("EditorActivity onCreate after:");
        } else {
            ToastUtil.show(getResources().getString(R.string.unvailable_video), -1, 1);
            finish();
        }
    }

    /**
     * Unregisters the emoji actions, recycles the shared transparency bitmap, releases the guide
     * overlay, resets MediaPin and clears the clip adapter.
     */
    @Override
    protected void onDestroy() {
        unregisterEmojiActions();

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
        playerHandler.sendMessage(msg);
        return true;
    }

    /**
     * Forwards a picture size change as message 16392 with width and height. For a clip whose
     * rotation was not changed, textSortMode takes the player's degree. Otherwise the clip's
     * rotation is applied to mediaPlayer.
     */
    @Override
    public void onImageSizeChangedListener(AbsMediaPlayer mp, int picWidth, int picHeight,
                                           int degree) {
        Message msg = new Message();
        msg.obj = mp;
        msg.what = 16392;
        msg.arg1 = picWidth;
        msg.arg2 = picHeight;
        if (currentClip.rotate_changed == false) {
            textSortMode = degree;
        } else {
            textSortMode = currentClip.video_rotate;
            mediaPlayer.setImageRotate(textSortMode);
        }
        playerHandler.sendMessage(msg);
    }

    @Override
    public boolean onInfo(AbsMediaPlayer mp, int what, int extra) {
        Message msg = new Message();
        msg.obj = mp;
        msg.what = 16388;
        msg.arg1 = what;
        msg.arg2 = extra;
        playerHandler.sendMessage(msg);
        return true;
    }

    /**
     * Back runs the first matching step: dismiss the ActivityUtil overlay, leave fx mode, close
     * text editing, leave the voice panel, leave crop, save sticker edits, or close the fx,
     * transition or theme panel. If none matches it calls onBackPressed. super is not called for
     * back, so the default back handling does not run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ActivityUtil.isShowing()) {
                ActivityUtil.dismiss();
            } else if (inFxMode) {
                isFxUserChanged = true;
                exitFxMode();
            } else if (isTextEditing) {
                if (puzzleView.getTokenList() != null
                        && puzzleView.getTokenList().getSelectedToken() != null) {
                    puzzleView.getTokenList().getSelectedToken().setFinished(true);
                }
                if (activeOverlay != null && activeOverlay.isEditing()) {
                    refreshTextSelection();
                    activeOverlay.finishEditing();
                }
                hideTextPanel();
            } else if (inMuteMode) {
                exitRecordMode();
                if (guideOverlay != null) {
                    guideOverlay.reset();
                }
                glView.setVideoMuteExt(false);
                onPlaybackHook();
            } else if (inCropMode) {
                exitMusicSetMode();
                if (guideOverlay != null) {
                    guideOverlay.reset();
                }
                onPlaybackHook();
            } else if (currentMode == 9) {
                saveTextEdits();
            } else if (currentMode == 10) {
                setFxPanelVisible(false);
            } else if (currentMode == 11) {
                setTransPanelVisible(false);
            } else if (currentMode == 12) {
                setThemePanelVisible(false);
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
        uiHandler.sendEmptyMessageDelayed(3, 0);
    }

    /**
     * Pauses the editor. The first matching case runs: recording sends 15, saving sends 16,
     * previewing pauses the view, and pending changes send 35. A playing preview is paused and
     * remembered in wasPlayingBeforePause. Then the player is released, music and voice stop, and
     * the wake lock is released.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Logger.debug("VIDEOEDIT", "EditorActivity onPause");
        TraceLog.log("EditorActivity onPause before:");
        MobclickAgent.onPause(this);
        if (inBackground) {
            return;
        }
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
            glView.pauseVideo();
        } else if (hasChanges) {
            Message msg = new Message();
            msg.what = 35;
            messageHandler.sendMessage(msg);
        }
        if (glView.isPlaying()) {
            wasPlayingBeforePause = true;
            glView.pause();
            glView.pauseVideo();
        } else {
            wasPlayingBeforePause = false;
        }
        isActive = false;
        if (mediaPlayer != null) {
            destroyMediaPlayer(true);
        }
        stopBackgroundAudio();
        stopPlayback();
        try {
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
        playerHandler.sendMessage(msg);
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
        playerHandler.sendMessage(msg);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Acquires the wake lock. Once the preview has a size and no export dialog shows, it makes
     * sure a renderer exists. Outside the editing modes it rewinds to 0 and sends message 8;
     * inside them isFxUserChanged is cleared so the mode is kept.
     */
    @Override
    public void onResume() {
        super.onResume();

        TraceLog.log("EditorActivity onResume before:");

        MobclickAgent.onResume(this);
        if (inBackground) {
            return;

        }
        if (wakeLock != null)
            wakeLock.acquire();
        if (baseSize != 0 && glHeight != 0
                && (activeDialog == null || !activeDialog.isShowing())) {

            if (glRenderer == null) {
                glRenderer = new TimelineManager(this, glView, messageHandler);
            }
            if (isTextEditing) {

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

    /**
     * Pauses the player and stops the music service once the activity is no longer visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        TraceLog.log("EditorActivity onStop before:");
        Logger.debug("VIDEOEDIT", "EditorActivity onStop");

        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        if (audioService != null) {
            stopBackgroundAudio();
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
        playerHandler.sendMessage(msg);
    }

    /**
     * On first focus it measures the preview, records its original size and top, resizes it, fits
     * the toolbar and sends message 8. In auto export mode every image clip gets 10000 ms and
     * AutoExportTimer runs after 3000 ms. Later focus gains resize once when
     * EditorChooseActivityNew asked for it.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (isPlaying) {
                isPlaying = false;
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

                // Without square mode the theme item hides and clipCount drops by one.
                if (!mediaDatabase.squareModeEnabled) {
                    squareFrame.setVisibility(View.GONE);
                    themeIcon.setVisibility(View.GONE);
                    clipCount--;
                }
                // spread the tool items evenly over the screen width when they do not fill it
                if (imageOptionsLayout.getRight() < VideoEditorApplication.screenWidth) {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    // 1080 pixels over 8 items gives 135 each.
                    lp.width = VideoEditorApplication.screenWidth / clipCount;
                    trimTab.setLayoutParams(lp);
                    musicTab.setLayoutParams(lp);
                    musicSetTab.setLayoutParams(lp);
                    textTab.setLayoutParams(lp);
                    stickerTab.setLayoutParams(lp);
                    imageOptionsLayout.setLayoutParams(lp);
                    transTab.setLayoutParams(lp);
                    fxTab.setLayoutParams(lp);
                    isLayoutAdjustable = true;
                }

                hasClips = true;

                toolbarLayout.setVisibility(View.GONE);
                clipListView.setVisibility(View.GONE);

                Logger.debug("FX_STATE_PLAY_RESET_MEDIABASE", "onWindowFocusChanged");
                Message msg = new Message();
                msg.what = 8;
                messageHandler.sendMessage(msg);


                // Auto export sets every image clip to 10000 ms through updateDuration with scope
                // 0, selects clip 0 and schedules AutoExportTimer.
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

            // Sent on every gain of focus, first or not.
            delayHandler.sendEmptyMessageDelayed(0, 200);
        }
    }


    /**
     * Dialog for a new text. Ok adds it through AddTextClickListener, cancel and dismissal have
     * their own listeners, and the keyboard opens through playerHandler.
     */
    public void showInputDialog() {
        LayoutInflater inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View content = inflater.inflate(R.layout.dialog_common_input_t, null);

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
        playerHandler.post(new SoftInputToggler(this));
    }

    /**
     * Finds the sticker views and wires the add button, tab, token transform and range bar
     * listeners. The range bar starts with a maximum of 0.
     */
    public void initStickerViews() {
        fxViewMap = new HashMap<>();
        stickerContainer = (FrameLayout) findViewById(R.id.fm_sticker_edit);
        stickerTab = (LinearLayout) findViewById(R.id.ln_top_sticker);
        addStickerButton = (Button) findViewById(R.id.bt_sticker_add);
        stickerRangeSeekBar = (TextRangeSeekBar<Number>) findViewById(R.id.rsb_sticker);
        stickerRangeSeekBar.setSelectedMaxValue(0);
        stickerRangeSeekBar.setTextTouch(true);
        bottomStickerPanel = (LinearLayout) findViewById(R.id.ln_bottom_sticker);
        stickerTimeStart = (TextView) findViewById(R.id.tx_sticker_1);
        stickerTimeEnd = (TextView) findViewById(R.id.tx_sticker_2);

        addStickerButton.setOnClickListener(new EmojiAddClickListener(this));
        stickerTab.setOnClickListener(new StickerClickListener(this));

        stickerPuzzleView = (FreePuzzleView) findViewById(R.id.freepuzzleview_sticker);
        stickerPuzzleView.setTransformListener(new StickerTouchListener(this));

        stickerRangeSeekBar.setOnTouchListener(new TextRangeTouchListener(this));
        stickerRangeSeekBar.setOnRangeSeekBarChangeListener(new RangeChangeListener(this));
    }

	/**
	 * Finds the text views and wires the add button, range bar, color, font and font type toggles,
	 * and the token transform listener.
	 */
	public void initTextViews() {
		clipContainer = (FrameLayout) findViewById(R.id.fm_text_edit);

		clipViewMap = new HashMap<String, ClipView>();

		textTab = (LinearLayout) findViewById(R.id.ln_top_text);
		textTab.setOnClickListener(new TextClickListener(this));

		textRangeBar = (TextRangeSeekBar<Number>) findViewById(R.id.rsb_text);
		textRangeBar.setSelectedMaxValue(0);

		textRangeBar.setTextTouch(true);

		bottomTextLayout = (LinearLayout) findViewById(R.id.ln_bottom_text);

		textStartLabel = (TextView) findViewById(R.id.tx_text_1);
		textEndLabel = (TextView) findViewById(R.id.tx_text_2);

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

		textRangeBar.setOnTouchListener(new TextTouchListener(this));

		textRangeBar.setOnRangeSeekBarChangeListener(new TextRangeChangeListener(this));

		colorButton.setOnClickListener(new ColorPanelToggleListener(this));
		fontButton.setOnClickListener(new FontPanelToggleListener(this));
		fontTypeButton.setOnClickListener(new FontTypePanelToggleListener(this));

		colorSlider.setOnSelectOnclickListener(new TextColorChangeListener(this));
		fontSlidingLayout.setOnSelectOnclickListener(new FontChangeListener(this));

		puzzleView = (FreePuzzleView) findViewById(R.id.freepuzzleview);

		puzzleView.setTransformListener(new TextTransformListener(this));

	}

	/**
	 * Wires the image options tab and its done button to the rotate listeners.
	 */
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
	 * the entity, rewinds to the clip start, writes the draft and leaves the sticker panel.
	 * Nothing happens while isPreviewing is set.
	 */
	public void saveTextEdits() {
		int offset;
		if (isPreviewing) {
			ToastUtil.show(getResources().getString(R.string.voice_info1), -1, 0);

		} else {

			// The sticker overlay of the current clip is fetched again, since other calls point
			// currentStickerEditView at other clips.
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
				// Same percent-to-millisecond conversion as applyStickerRange; here the result is
				// kept as a slot.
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
			refreshClipLabel(-1);

			glView.setRenderTime(clipStartSeconds);
			if (currentClip.mediaType == VideoEditData.VIDEO_TYPE) {
				offset = (int) (clipStartOffset * 1000);
				glView.seekVideo(offset);
			}

			VideoEditorApplication.getInstance().getDraftBoxHandler().setDraftBoxData(mediaDatabase, null, null, false);
			VideoEditorApplication.getInstance().getDraftBoxHandler().saveDraftBoxData(null, false, false);
			exitFxMode();
		}
	}

	/**
	 * Puts the overlay's last text slot back on the range bar for editing. With no slots it hides
	 * the bar and opens the input dialog for a new text. Otherwise the midpoint finds the text,
	 * the preview moves there, its token is selected and placed, color and font load, and the slot
	 * is removed because the bar now holds it.
	 */
	public void restoreTextSelection() {

		if (activeOverlay == null) {
			return;
		}

		if (activeOverlay.getList().size() == 0) {
			textRangeBar.setVisibility(View.GONE);
			uiHandler2.post(new RefreshTokenRunnable(this));
			showInputDialog();
			return;
		}

		rangeSeekLocked = false;

		List<EffectSlot> tempList = activeOverlay.getList();

		EffectSlot clipview = tempList.get(tempList.size() - 1);

		// middle of the slot's time range
		int currTime = (clipview.startTime + clipview.endTime) / 2;

		currentText = currentClip.findText(currTime);

		glView.setRenderTime(clipStartSeconds + currTime / 1000f);
		if (currentClip.mediaType == VideoEditData.VIDEO_TYPE) {
			Logger.debug("Seek", "EditorActivity.backRangeseekbar ~");
			glView.seekVideo(currTime + (int) (clipStartOffset * 1000));
		}

		if (currentText != null) {

			if (puzzleView != null && puzzleView.getTokenList() != null) {
				puzzleView.getTokenList().selectByTime(0,
						(currentText.start_time + currentText.end_time) / 2);

				placeTextEntity();

				TokenItem token = puzzleView.getTokenList().getSelectedToken();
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
							uiHandler2.post(new OffsetRunnable(this));
						} else if (!FxConfig.keepTextOffset && offset != currentText.offset_y
								&& (currentText.change_y == 0 || currentText.change_x == 0)) {
							uiHandler2.post(new CenterRunnable(this));
						}

						float cellW = token.getCellSize().x;
						Logger.debug("FreeCell", "cellW:" + cellW + "| findtext.cellWidth:" + currentText.cellWidth);
						// A token whose width differs from the stored cellWidth is scaled to
						// match: stored 300 against measured 200 gives 1.5.
						if (currentText.cellWidth != 0 && Math.round(cellW) != Math.round(currentText.cellWidth)) {
							float scale = currentText.cellWidth / cellW;
							puzzleView.transform(scale, scale, 0);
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
			Float start_time = currentText.start_time - 10.0f;
			// The start minus 10 ms as a percent: a start of 3000 in 12000 gives 2990 / 12000 *
			// 100, about 24.92.
			offset = (float) start_time / (float) totalDuration * 100;
			textRangeBar.setSelectedMaxValue(offset);
			// The text's own times place the thumbs: on a draft's first visit the bar has no
			// width yet to convert the slot's screen x with.
			textRangeBar.setNormalizedRange(currentText.start_time / (double) totalDuration,
					currentText.end_time / (double) totalDuration);
			textRangeBar.setVisibility(View.VISIBLE);

			activeOverlay.removeSlot(clipview);

			Logger.debug("EditorLog", "back list size = " + activeOverlay.getList().size());
		}

	}

	/**
	 * Sticker counterpart of restoreTextSelection. With no slots it opens the emoji popup for a
	 * new sticker.
	 */
	public void restoreStickerSelection() {

		if (currentStickerEditView == null) {
			return;
		}

		if (currentStickerEditView.getList().size() == 0) {
			stickerRangeSeekBar.setVisibility(View.GONE);
			uiHandler2.post(new TokenRefreshRunnable(this));
			showEmojiPopup(stickerPuzzleView);
			return;
		}

		List<EffectSlot> tempList = currentStickerEditView.getList();

		EffectSlot clipview = tempList.get(tempList.size() - 1);

		// middle of the slot's time range
		int currTime = (clipview.startTime + clipview.endTime) / 2;

		currentSticker = currentClip.findStickerEntity(currTime / 1000f);

		glView.setRenderTime(clipStartSeconds + currTime / 1000f);
		if (currentClip.mediaType == VideoEditData.VIDEO_TYPE) {
			Logger.debug("Seek", "EditorActivity.backStickerRangeSeekbar ~");
			glView.seekVideo((int) (clipStartOffset * 1000) + currTime);
		}

		if (currentSticker != null) {

			if (stickerPuzzleView != null
					&& stickerPuzzleView.getTokenList() != null) {
				stickerPuzzleView.getTokenList().selectByTime(1, currTime);

				TokenItem token = stickerPuzzleView.getTokenList().getSelectedToken();
				if (token != null) {
					token.setHighlighted(false);
					stickerPuzzleView.postInvalidate();
				}

			}

			float offset = 0;
			// Start time in milliseconds minus 10, as a percentage of totalDuration. For example,
			// startTime 5.0 s and totalDuration 20000 give (4990 / 20000) * 100 = 24.95. This is
			// set before the sticker's own range is applied below.
			Float start_time = currentSticker.startTime * 1000f - 10.0f;
			offset = (float) start_time / (float) totalDuration * 100;
			stickerRangeSeekBar.setSelectedMaxValue(offset);
			stickerRangeSeekBar.setNormalizedRange(currentSticker.startTime * 1000 / (double) totalDuration,
					currentSticker.endTime * 1000 / (double) totalDuration);
			stickerRangeSeekBar.setVisibility(View.VISIBLE);

			currentStickerEditView.removeSlot(clipview);

		}

	}

	/**
	 * Gives a text that has not been placed (isNotOpgl true) its default layout: centered in the
	 * preview at defaultTextSize, with display size baseSize by glHeight and screen size 1080 by
	 * 1920. Its border is measured, a token added and the token's text lines copied back. The flag
	 * is then cleared, so this runs once per text.
	 */
	public void placeTextEntity() {

		if (currentText != null && currentText.isNotOpgl) {
			currentTitle = currentText.title;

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

			int[] widHei = TextMeasurer.measure(currentText.title,
					defaultTextSize, currentText.font_type);

			int[] border = { 0, 0, widHei[0], widHei[1] };

			currentText.setBorder(border);

			puzzleView.getTokenList().selectByTime(0,
					(currentText.start_time + currentText.end_time) / 2);
			puzzleView.getTokenList().clearSelection();

			TokenItem item = puzzleView.addToken(currentTitle, border, false);

			currentText.texts = item.textLines;
			currentText.tempH = item.textHeight;
			currentText.hightLines = item.lineCount;

			currentText.setBorder(border);

			currentClip.updateText(currentText);

			currentText.freeTextSize = currentText.size;

			item.setTextSize(currentText.size);
			item.setPosition(offset[0], offset[1]);

			item.setMatrixChangeListener(new ImagePointsApplier(this, item));

		}
	}

	/**
	 * Builds the fx slider and scrolls it to the database's filter mode.
	 */
	public void initFxViews() {

		fxButton = (ImageView) findViewById(R.id.imgViewFx);
		fxTab = (LinearLayout) findViewById(R.id.ln_top_fx);
		autoFxImage = (ImageView) findViewById(R.id.iv_autofx_editor_activity);
		bottomFxLayout = (LinearLayout) findViewById(R.id.ln_bottom_fx);
		fxSliding = (SlidingLayout) findViewById(R.id.ln_editor_sliding);

		emojiItems = new ArrayList<HashMap<String, String>>();
		// FX_ICONS and FX_NAMES are read by the same index, so they must have equal length. The
		// drawable id is stored as a string.
		for (int i = 0; i < FX_ICONS.length; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("drawable", FX_ICONS[i] + "");
			map.put("text", appContext.getResources().getString(FX_NAMES[i]));
			emojiItems.add(map);
		}

		fxAdapter = new SlidingItemAdapter(this, appContext);
		fxAdapter.setItems(emojiItems);

		fxSliding.removeAllViews();
		fxSliding.setAdapter(fxAdapter);
		fxSliding.scrollToItem(mediaDatabase.getmFilterMode());

		autoFxImage.setOnClickListener(new FxAutoClickListener(this));
		fxTab.setOnClickListener(new FxTabClickListener(this));

		fxSliding.setOnSelectOnclickListener(new FxItemClickListener(this));

	}

	/**
	 * Closes the text panel and stores the bar's range, the size and the color on currentText,
	 * with a new slot. While isSaving is set it only shows a toast. It then returns to state 4 and
	 * rewinds to the clip start.
	 */
	public void hideTextPanel() {

		float from_x = 0, end_x = 0;
		int minValue, maxValue;

		if (isSaving) {
			ToastUtil.show(getResources().getString(R.string.voice_info1), -1, 0);

		} else {

			isTextEditing = false;

			// 时间线恢复单色
			progressSeekBar.setSingleBackGround(false);

			if (currentText != null) {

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
				glView.seekVideo(offset);
			}
		}

	}

	/**
	 * Starts the AbsMediaPlayer when one exists, updates the mute button and the total time, and
	 * leaves text editing for state 4.
	 */
	protected void startPlayback() {
		if (mediaPlayer != null) {
			mediaPlayer.start();
			updateVolumeButton(mediaDatabase.getCurrentClip().isMute, false);
			playButton.setBackgroundResource(R.drawable.btn_preview_pause_select);
			refreshPlaybackState();
			if (EditorActivity.isTextEditing) {
				setEditorState(4);
			}
		}
	}

    /**
     * Counterpart of pausePreview: background music follows the video, and the main panels hide
     * while it plays.
     */
    final void onPlaybackStarted() {
        startBackgroundAudio();
        if (currentMode == 4) {
            toolbarLayout.setVisibility(View.GONE);
            clipListView.setVisibility(View.GONE);
        }
    }

    // End of the whole preview: play icon and the time label back at 0.
    final void resetPlayUi() {
        playButton.setBackgroundResource(R.drawable.btn_preview_play_select);
        timeTextStart.setText(SystemUtility.getTimeString(0));
    }

    // End of playback in text mode leaves it the way message 16 does.
    final void resetPlaybackState() {
        messageHandler.sendEmptyMessage(16);
    }

    // A kept recording becomes the clip's voice entry.
    final void addRecordedVoice() {
        // The cast relies on messageHandler being the PlaybackHandler created in the constructor.
        new AddVoiceRunnable((PlaybackHandler) messageHandler).run();
    }

    /**
     * Shows the project's total duration as a time string.
     */
    final void refreshPlaybackState() {
        timeText.setText(SystemUtility.getTimeString(mediaDatabase.getTotalDuration()));
    }

    // Back on the sticker panel leaves it without storing the range bar.
    final void cancelStickerEdit() {
        progressSeekBar.setSingleBackGround(false);
        exitFxMode();
    }

    // Theme enums to the case numbers of applyTitleTransition: case = ordinal + 1.
    static int[] transIndexMap() {
        return ordinalCases(FxTitleEntity.TransType.values().length);
    }

    static int[] filterIndexMap() {
        return ordinalCases(FxTitleEntity.FilterType.values().length);
    }

    /**
     * Fills the array with 1 to count, so count 4 gives 1, 2, 3, 4.
     */
    private static int[] ordinalCases(int count) {
        int[] cases = new int[count];
        for (int i = 0; i < count; i++) {
            cases[i] = i + 1;
        }
        return cases;
    }
}
