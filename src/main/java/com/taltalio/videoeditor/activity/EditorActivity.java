package com.taltalio.videoeditor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.taltalio.videoeditor.TimelineManager;
import com.taltalio.videoeditor.a.ClipAdapter;
import com.taltalio.videoeditor.emoji.EmojiListener;
import com.taltalio.videoeditor.emoji.EmojiView;
import com.taltalio.videoeditor.event.ActionBus;
import com.taltalio.videoeditor.k.ClipItem;
import com.taltalio.videoeditor.k.ClipPlaylist;
import com.taltalio.videoeditor.tool.ClipView;
import com.taltalio.videoeditor.tool.EffectSlot;
import com.taltalio.videoeditor.tool.FreePuzzleView;
import com.taltalio.videoeditor.tool.HorizontalListView;
import com.taltalio.videoeditor.tool.RecordSeekbar;
import com.taltalio.videoeditor.tool.SlidingLayout;
import com.taltalio.videoeditor.tool.TextRangeSeekBar;
import com.taltalio.videoeditor.tool.TrimRangeSeekBar;
import com.taltalio.videoeditor.tool.mSeekbar;
import com.taltalio.videoeditor.util.StorageUtil;
import hl.productor.fxlib.FxConfig;
import hl.productor.render.VideoRenderView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.stagex.danmaku.player.AbsMediaPlayer;
import org.xvideo.videoeditor.database.FxStickerEntity;
import org.xvideo.videoeditor.database.MediaClip;
import org.xvideo.videoeditor.database.MediaDatabase;
import org.xvideo.videoeditor.database.TextEntity;

public class EditorActivity extends Activity implements View.OnClickListener, View.OnTouchListener,
        SeekBar.OnSeekBarChangeListener, EmojiListener,
        AbsMediaPlayer.OnBufferingUpdateListener, AbsMediaPlayer.OnCompletionListener, AbsMediaPlayer.OnErrorListener,
        AbsMediaPlayer.OnImageSizeChangedListener, AbsMediaPlayer.OnInfoListener,
        AbsMediaPlayer.OnOutOfMemoryErrorListener, AbsMediaPlayer.OnPreparedListener,
        AbsMediaPlayer.OnProgressUpdateListener, AbsMediaPlayer.OnVideoSizeChangedListener {
    /**
     * These static fields belong to the class, not to one screen. Every EditorActivity instance
     * reads and writes the same values, and they outlive any single activity for as long as the
     * process runs.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static Context context;
    /**
     * A static reference to the running activity. Each new instance that assigns it replaces the
     * previous one.
     */
    public static EditorActivity instance;
    public static boolean isPlaying;
    public static boolean isDraft;
    /**
     * Shared by all instances, like the flags below it. A bitmap stored here stays reachable after
     * the activity that set it is gone.
     */
    public static Bitmap frameBitmap = null;
    public static boolean hasChanged = false;
    public static boolean isSaving = false;
    public static boolean isLoaded = false;
    /**
     * The FX_ICONS, FX_NAMES, FX_OUTPUT_KEYS, FX_TYPE_IDS and fxClickEvents arrays are parallel.
     * Each holds 11 entries, and one index selects the same effect in all five. Adding, removing
     * or reordering an effect means changing every one of them at the same position.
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
    public static String[] FX_OUTPUT_KEYS = {"OUTPUT_FX_NONE", "OUTPUT_FX_MONOCHROME", "OUTPUT_FX_TONECURVE", "OUTPUT_FX_LOOKUP",
            "OUTPUT_FX_VIGNETTE", "OUTPUT_FX_POLAROID", "OUTPUT_FX_GEORGIA", "OUTPUT_FX_SAHARA", "OUTPUT_FX_RECHO",
            "OUTPUT_FX_SEPIA", "OUTPUT_FX_SKETCH_1"};
    /**
     * These ids are looked up by position, not used as positions, so their order is not ascending.
     * Entry 0 is -1 and sits beside the "none" icon, name and key, while index 1 (monochrome) maps
     * to 14.
     */
    public static int[] FX_TYPE_IDS = {-1, 14, 17, 15, 16, 10, 8, 9, 11, 6, 7};
    public static int listColumnCount = 4;
    /**
     * THEME_ICONS, THEME_NAMES, THEME_OUTPUT_KEYS and themeClickEvents are parallel arrays of 6
     * entries, all indexed by the same theme position.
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
    public static String[] THEME_OUTPUT_KEYS = {"OUTPUT_THEME_NONE", "OUTPUT_THEME_FADE", "OUTPUT_THEME_SHUFFLE",
            "OUTPUT_THEME_SUNSHINE", "OUTPUT_THEME_NIGHT", "OUTPUT_THEME_TIMEFLY"};
    /**
     * TRANS_ICONS, TRANS_NAMES, TRANS_OUTPUT_KEYS and transClickEvents are parallel arrays of 10
     * entries, all indexed by the same transition position.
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
    float touchX;
    float touchY;
    int viewWidth;
    int viewHeight;
    ClipView clipView;
    LinearLayout fxLayout;
    ImageView fxImage;
    List<HashMap<String, String>> fxList;
    Button fxButton;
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
    private LinearLayout toolbarLayout;
    private TextView titleText;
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
    private TextView timeText;
    private RelativeLayout videoLayout;
    LinearLayout stickerLayout;
    SlidingLayout stickerSlidingLayout;
    private TabSlidingAdapter stickerSlidingAdapter;
    EffectSlot currentTextSlot;
    EffectSlot currentStickerSlot;
    int stickerCount;
    private SlidingLayout fxSlidingLayout;
    private PanelSlidingAdapter fxSlidingAdapter;
    private FrameLayout stickerFrame;
    Handler handler;
    private Handler uiHandler;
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
    private ItemSlidingAdapter fontSlidingAdapter;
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
    private PanelSlidingAdapter themeSlidingAdapter;
    private boolean isThemeChanged;
    private ImageView themeSelectImage;
    ImageView transSelectImage;
    private String videoPath;
    private File tempFile;
    private File stickerFile;
    private Uri cameraUri;
    private Uri cropUri;
    private SlidingLayout transSlidingLayout;
    private PanelSlidingAdapter transSlidingAdapter;
    float transDuration;
    private TextView transDurationText;
    private Button transApplyAllButton;
    private LinearLayout transDurationLayout;
    private ImageView transDurationImage;
    private long startTime;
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
    MediaPlayer mediaPlayer;
    Handler recordHandler;
    VideoRenderView renderView = null;
    private FrameLayout renderFrame = null;
    private boolean isFirstShow = true;
    /**
     * Video and music volumes start at the same level, so neither track is favoured until the user
     * changes one.
     */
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
    /**
     * Index i holds the decimal digit i as a string, so digits[7] is "7".
     */
    String[] digits = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
    /**
     * Ten font previews. fontType starts at 0, which selects the first entry.
     */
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
    /**
     * Must stay index-aligned with FX_ICONS and the other FX_ arrays. Index 3 here is the lookup
     * effect there.
     */
    String[] fxClickEvents = {"CLICK_EDITOR_SCREEN_FX_NONE", "CLICK_EDITOR_SCREEN_FX_MONOCHROME",
            "CLICK_EDITOR_SCREEN_FX_TONECURVE", "CLICK_EDITOR_SCREEN_FX_LOOKUP", "CLICK_EDITOR_SCREEN_FX_VIGNETTE",
            "CLICK_EDITOR_SCREEN_FX_POLAROID", "CLICK_EDITOR_SCREEN_FX_GEORGIA", "CLICK_EDITOR_SCREEN_FX_SAHARA",
            "CLICK_EDITOR_SCREEN_FX_RECHO", "CLICK_EDITOR_SCREEN_FX_SEPIA", "CLICK_EDITOR_SCREEN_FX_SKETCH_1"};
    AbsMediaPlayer player = null;
    PlayerController playerController = null;
    private boolean isPlayerReady = false;
    boolean isSurfaceCreated = true;
    boolean isPrepared = false;
    boolean isCompleted = false;
    MediaDatabase mediaDatabase = null;
    MediaClip mediaClip = null;
    boolean isClipEditing = false;
    int clipIndex = 0;
    /**
     * The path ends with a separator so that a file name can be appended directly. For an app dir
     * "<appDir>", this gives "<appDir>/Temp/" on a '/' platform. Both paths are built once, when
     * the instance is created.
     */
    private String tempDir = new StringBuilder(String.valueOf(StorageUtil.getAppDir()))
            .append(File.separator).append("Temp").append(File.separator).toString();
    /**
     * Built the same way as tempDir, giving "<appDir>/UserSticker/".
     */
    private String userStickerDir = new StringBuilder(String.valueOf(StorageUtil.getAppDir()))
            .append(File.separator).append("UserSticker").append(File.separator).toString();
    private String backgroundColor = "transparent";
    int playPosition = 0;
    int totalDuration = 0;
    int selectedTextId = -1;
    int selectedStickerId = -1;
    int glWidth = 0;
    int glHeight = 0;
    private boolean isFirstPlay = true;
    private int seekPosition = 0;
    AudioService audioService = null;
    /**
     * A text overlay with no explicit range uses this length, in the same time unit as the other
     * positions in this class.
     */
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
    private PowerManager.WakeLock wakeLock = null;
    boolean isResumed = false;
    float startX = 0.0F;
    float startY = 0.0F;
    float moveDistance = 0.0F;
    int touchedIndex = -1;
    boolean isMoving = false;
    private final String tag;
    private EmojiActionListener emojiActionListener;
    float downX;
    float downY;
    int touchMode;
    float lastDistance;
    Handler playHandler;
    boolean isZooming;
    boolean isDragging;
    String[] themeClickEvents;
    String[] transClickEvents;
    private float scale;
    boolean isFullScreen;
    boolean showGuide;
    private ServiceConnection audioConnection;
    TimelineManager timelineManager;
    boolean isTimelineReady;
    int currentPosition;
    int seekStart;
    int seekEnd;
    int lastSeekPosition;
    int seekOffset;
    float progress;
    float lastProgress;
    int lastClipIndex;
    private boolean isExported;
    boolean isExportStarted;
    private int renderMode;
    Handler exportHandler;
    boolean isCancelled;
    Dialog progressDialog;
    SeekBar progressSeekBar;
    TextView progressText;
    boolean isDialogShown;
    boolean isBackPressed;

    /**
     * The constructor runs before any lifecycle callback. The final tag must be assigned here, and
     * the handlers and listeners created here each keep a reference to this instance.
     */
    public EditorActivity() {
        tag = "EditorActivity";
        // One listener object serves all four emoji action ids registered in registerEmojiActions.
        emojiActionListener = new EmojiActionListener(this);
        downX = 0.0F;
        downY = 0.0F;
        touchMode = 0;
        lastDistance = 0.0F;
        // Created with the constructor, so playHandler exists before any view or player callback
        // can post to it.
        playHandler = new PlayHandler(this);
        isZooming = false;
        isDragging = false;
        // Must stay index-aligned with THEME_ICONS, THEME_NAMES and THEME_OUTPUT_KEYS, all 6
        // entries long.
        themeClickEvents = new String[]{"CLICK_EDITOR_SCREEN_THEME_NONE", "CLICK_EDITOR_SCREEN_THEME_FADE",
                "CLICK_EDITOR_SCREEN_THEME_SHUFFLE", "CLICK_EDITOR_SCREEN_THEME_SUNSHINE",
                "CLICK_EDITOR_SCREEN_THEME_NIGHT", "CLICK_EDITOR_SCREEN_THEME_TIMEFLY"};
        // Must stay index-aligned with TRANS_ICONS, TRANS_NAMES and TRANS_OUTPUT_KEYS, all 10
        // entries long.
        transClickEvents = new String[]{"CLICK_EDITOR_SCREEN_TRANS_NONE", "CLICK_EDITOR_SCREEN_TRANS_CLOCK",
                "CLICK_EDITOR_SCREEN_TRANS_IRIS_INOUT", "CLICK_EDITOR_SCREEN_TRANS_DISSOLUTION",
                "CLICK_EDITOR_SCREEN_TRANS_SHUTTERS", "CLICK_EDITOR_SCREEN_TRANS_DISSOLVE",
                "CLICK_EDITOR_SCREEN_TRANS_REDUCE", "CLICK_EDITOR_SCREEN_TRANS_RIGHT",
                "CLICK_EDITOR_SCREEN_TRANS_WHITE", "CLICK_EDITOR_SCREEN_TRANS_BLACK"};
        scale = 0.0F;
        isFullScreen = false;
        showGuide = true;
        // The audio service connection is created once per activity. Every bind and unbind call
        // must pass this same object.
        audioConnection = new AudioServiceConnection(this);
        timelineManager = null;
        isTimelineReady = false;
        currentPosition = 0;
        seekStart = 0;
        seekEnd = 0;
        lastSeekPosition = 0;
        seekOffset = 0;
        progress = 0.0F;
        lastProgress = 0.0F;
        // Starts at -1, which no zero-based clip index can equal.
        lastClipIndex = -1;
        isExported = false;
        isExportStarted = false;
        // Read from FxConfig once, when the instance is created. A later change to
        // FxConfig.defaultRenderMode does not affect an activity that already exists.
        renderMode = FxConfig.defaultRenderMode;
        // Like playHandler, this is tied to this instance from construction onward.
        exportHandler = new ExportHandler(this);
        isCancelled = false;
        progressDialog = null;
        progressSeekBar = null;
        progressText = null;
        isDialogShown = false;
        isBackPressed = false;
    }

    // Listens for emoji additions, deletions, updates and reordering.
    private void registerEmojiActions() {
        // All four registrations share one listener, so that listener must tell the actions apart
        // by their id. Registering twice for the same id depends on how ActionBus treats
        // duplicates.
        ActionBus.getInstance().register("ACTION_ID_EMOJI_ADD", emojiActionListener);
        ActionBus.getInstance().register("ACTION_ID_EMOJI_DELETE", emojiActionListener);
        ActionBus.getInstance().register("ACTION_ID_EMOJI_UPDATE", emojiActionListener);
        ActionBus.getInstance().register("ACTION_ID_EMOJI_SORT", emojiActionListener);
    }
}
