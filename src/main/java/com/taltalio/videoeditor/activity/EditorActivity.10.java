package com.taltalio.videoeditor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.VideoEditorApplication;
import com.taltalio.videoeditor.adapter.ClipAdapter;
import com.taltalio.videoeditor.emoji.EmojiListener;
import com.taltalio.videoeditor.helper.DeviceInfo;
import com.taltalio.videoeditor.model.ClipItem;
import com.taltalio.videoeditor.tool.ClipView;
import com.taltalio.videoeditor.tool.FreePuzzleView;
import com.taltalio.videoeditor.tool.HorizontalListView;
import com.taltalio.videoeditor.tool.Logger;
import com.taltalio.videoeditor.tool.RecordSeekbar;
import com.taltalio.videoeditor.tool.SlidingLayout;
import com.taltalio.videoeditor.tool.ToastUtil;
import com.taltalio.videoeditor.tool.TrimRangeSeekBar;
import com.taltalio.videoeditor.tool.mSeekbar;
import com.taltalio.videoeditor.util.Config;
import com.taltalio.videoeditor.util.ExportResultSaver;

import hl.productor.fxlib.FxConfig;
import hl.productor.render.VideoRenderView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import org.stagex.danmaku.player.AbsMediaPlayer;
import org.xvideo.videoeditor.database.MediaClip;
import org.xvideo.videoeditor.database.MediaDatabase;
import org.xvideo.videoeditor.database.SoundEntity;

/**
 * Main editing screen. It holds the MediaDatabase being edited, builds the preview, trim, record
 * and theme panels, and takes in the results of the picker and settings screens it starts.
 */
public class EditorActivity extends Activity implements View.OnClickListener,View.OnTouchListener,android.widget.SeekBar.OnSeekBarChangeListener,EmojiListener,AbsMediaPlayer.OnBufferingUpdateListener
,AbsMediaPlayer.OnCompletionListener,AbsMediaPlayer.OnErrorListener,AbsMediaPlayer.OnImageSizeChangedListener,AbsMediaPlayer.OnInfoListener
,AbsMediaPlayer.OnOutOfMemoryErrorListener,AbsMediaPlayer.OnPreparedListener,AbsMediaPlayer.OnProgressUpdateListener,AbsMediaPlayer.OnVideoSizeChangedListener{
	VideoRenderView glView = null;

    boolean audioMuted = false;
	private LinearLayout fxItemLayoutD;
	private LinearLayout effectPanel;
	LinearLayout bottomBar;
	Button addClipButton;
	private LinearLayout bottomTrimLayout;
	private RelativeLayout trimTitleLayout;
	private TextView topTitleText;
	private LinearLayout bottomLayout;
	private RelativeLayout exportGlContainer;
	private TextView backText;
	private Button doneButton;
	Button playButton;
	private Button muteButton;//关闭音乐
	private FrameLayout editorFrame;
	private TextView exportText;

	private RelativeLayout fmtitleEditor;
	SlidingLayout fontSlidingLayout;
	private FontTypeAdapter fontAdapter;

	private LinearLayout filterPanel;
	private Handler messageHandler2;

	LinearLayout bottomTextLayout;
	LinearLayout topTitleLayout;

	SlidingLayout colorSlider;
	private ColorSlidingAdapter stickerAdapter;

	boolean inMuteMode;
	boolean inCropMode;
	boolean inTrimMode;
	private LinearLayout bannerLayout;
	Button confirmButton;
	TextView titleText;
	TextView positionText;
	LinearLayout bottomBar2;
	RecordSeekbar recordSeekBar;
	LinearLayout toolbarLayout;
	mSeekbar progressSeekBar;

	String[] digitStrings = { "0", "1", "2", "3", "4", "5", "6", "7", "8","9" };
	Button deleteVoiceButton;
	Button addVoiceButton;
    Button voiceSetButton;
	private TextView trimBackText;

	MediaDatabase mediaDatabase = null;
	MediaClip currentClip = null;
	private RelativeLayout glContainer;

	private String backgroundColor ="transparent";

	AudioService audioService = null;

	Handler messageHandler;
	boolean inRecordMode;
	boolean isPlaying;

	private String videoPath;

	private Button trimBackButton;

	private static int[] fxIds;

	private Button trimOkButton;

	private Button addStickerButton;

	TextView timeTextStart;
	TextView timeText;
	private RelativeLayout editPanelLayout;
	boolean inFxMode;
	PopupWindow popupWindow;

	HashMap<String,ClipView> fxViewMap;

	List<HashMap<String,String>>  drawableItems;
	List<HashMap<String,String>>  fontItems;
	private TrimRangeSeekBar<Number> trimRangeBar;
	TextView trimStartText;
	TextView trimEndText;

	private Uri  cameraImageUri = null;
	private Uri pendingStickerUri;

	HashMap<String,ClipView> clipViewMap;

	FreePuzzleView puzzleView;

	HorizontalListView clipListView;
	ClipAdapter clipAdapter;

	public static int screenWidth;
	public static int screenHeight;
	/**
	 * These statics are overwritten by each instance, so they always describe the most recently
	 * initialised editor.
	 */
	public static EditorActivity instance=null;
	public static Context appContext = null;

	ClipView activeOverlay;

	private FrameLayout clipContainer;

	private int clipIndex=0;

	List<ClipItem> guideItems = new ArrayList<ClipItem>();
	/**
	 * Kept as the text "true" or "false" and compared with equals. Once a returned list holds more
	 * than one clip it becomes "false", so the clip list is revealed only once.
	 */
	private String clipListFlag = "false";

	String[] textItems;

	SeekBar exportProgressBar;
	TextView exportProgressText;

	public static boolean isFxUserChanged = true;

	float fxScaleY=0;

	/**
	 * Order matters to anything that selects a theme by its position in this array.
	 */
	public static String[] outputThemeNames = new String[]{"OUTPUT_THEME_NONE","OUTPUT_THEME_FADE","OUTPUT_THEME_SHUFFLE","OUTPUT_THEME_SUNSHINE","OUTPUT_THEME_NIGHT","OUTPUT_THEME_TIMEFLY"};

	/**
	 * Preconditions: mediaDatabase must already hold a current clip, because its mediaType is read
	 * below. messageHandler is handed to the renderer as it stands, so it has to be created before
	 * this runs.
	 */
	public void initViews() {

		getEditorBitmap();
		DisplayMetrics metrics=new DisplayMetrics();   
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;   
        screenHeight = metrics.heightPixels;
        
        videoPath = getIntent().getStringExtra("path");

		fmtitleEditor = (RelativeLayout) findViewById(R.id.fm_title_editor);

		glContainer = (RelativeLayout) findViewById(R.id.rl_fx_openglview);
		exportGlContainer = (RelativeLayout) findViewById(R.id.rl_fx_openglview_export);

		// The editor starts in the playing state.
		isPlaying = true;

		Logger.log("ClearVideoPath", "EditorActivity.init");

		// Runs on every initialisation, so no export result from an earlier session is kept.
		ExportResultSaver.clear();

		glView = new VideoRenderView(this, messageHandler);
		glContainer.addView(glView);

		// The render view is still added when GL is off, only hidden, so code that uses glView
		// keeps a valid view.
		if(!FxConfig.glEnabled){
			glView.setVisibility(View.INVISIBLE);
		}

		toolbarLayout = (LinearLayout) findViewById(R.id.ln_editor_top);

		fxItemLayoutD = (LinearLayout) findViewById(R.id.ln_top_music);

		bottomTrimLayout = (LinearLayout) findViewById(R.id.ln_bottom_trim);

		bottomLayout = (LinearLayout) findViewById(R.id.ln_seekbar);
		editorFrame = (FrameLayout) findViewById(R.id.fm_editor);
		editorFrame.setOnClickListener(new EditorTopBarClickListener(this));

		timeTextStart = (TextView) findViewById(R.id.tx_bar_1);
		
		timeText = (TextView) findViewById(R.id.tx_bar_2);
		
		progressSeekBar = (mSeekbar) findViewById(R.id.SeekBar01);
		progressSeekBar.setProgress(0.0F);
		progressSeekBar.setmOnSeekBarChangeListener(new ProgressSeekBarListener(this));

		backText = (TextView) findViewById(R.id.bt_back);
		backText.setOnClickListener(new ExitEditorClickListener(this));

		muteButton = (Button) findViewById(R.id.bt_video_sound_mute);
		
		// This local reads the database's current clip. It does not assign the currentClip field.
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

		fxItemLayoutD.setOnClickListener(new MusicOpenClickListener(this));

		exportText = (TextView)findViewById(R.id.btn_export);//导出
		exportText.setOnClickListener(new ExportClickListener(this));

		bannerLayout = (LinearLayout) findViewById(R.id.ly_banner);
		
		// DeviceInfo is set up only when banners are on. Otherwise the banner area is removed from
		// layout.
		if(VideoEditorApplication.isBannerEnabled()){
			DeviceInfo.init(appContext);
		}else{
			bannerLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * Wires the voice-recording controls. These views are used by exitRecordMode, so this must run
	 * before it.
	 */
	public void initRecordViews(){

		filterPanel = (LinearLayout) findViewById(R.id.ln_top_music_set);
		filterPanel.setOnClickListener(new MusicSetClickListener(this));

		bottomBar2 = (LinearLayout) findViewById(R.id.ln_record_seekbar);

		titleText = (TextView) findViewById(R.id.record_bar_1);

		positionText = (TextView) findViewById(R.id.record_bar_2);

		recordSeekBar = (RecordSeekbar) findViewById(R.id.RecordSeekBar01);
		recordSeekBar.setmRecordSeekMoveListener(new RecordStateCallback(this));

		confirmButton = (Button) findViewById(R.id.bt_record_play);
		confirmButton.setOnClickListener(new RecordPlayClickListener(this));

		addVoiceButton = (Button) findViewById(R.id.bt_record);
		addVoiceButton.setOnTouchListener(new RecordTouchListener(this));

		deleteVoiceButton = (Button) findViewById(R.id.bt_record_delete);
		deleteVoiceButton.setOnClickListener(new VoiceDeleteClickListener(this));

		voiceSetButton = (Button) findViewById(R.id.bt_record_music_set);
		voiceSetButton.setOnClickListener(new VoiceRecordClickListener(this));

	}

	/**
	 * colorSlider and fontSlidingLayout must be assigned before this runs. Both are cleared first,
	 * so a repeated call does not stack duplicate items.
	 */
	public void initThemeLists() {

		drawableItems = new ArrayList<HashMap<String,String>>();
		for(int i=0;i<ColorPalette.drawableIds.length;i++){
			HashMap<String,String> map = new HashMap<String,String>();
			// Each entry is {"drawable": the resource id as text, "type": "1"}.
			map.put("drawable", String.valueOf(ColorPalette.drawableIds[i]));
			map.put("type", "1");
			drawableItems.add(map);
		}
		
		stickerAdapter = new ColorSlidingAdapter(this,appContext);
		stickerAdapter.setItems(drawableItems);

		colorSlider.removeAllViews();
		colorSlider.setpadding(3);
		colorSlider.setAdapter(stickerAdapter);
		colorSlider.selectItem(0);

		//加载字体
		
				fontItems = new ArrayList<HashMap<String,String>>();
				// Builds ten font entries, with keys "0" to "9".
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
				// Preselects the third font entry, the one whose key is "2".
				fontSlidingLayout.selectItem(2);

	}

	/**
	 * Uses views from both initViews and initTrimViews, so both must have run. Leaving trim mode
	 * restores the normal seek bar and title.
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

    public void exitRecordMode() {
        // While a recording is in progress the exit is refused with a toast, and every mode flag
        // stays as it was.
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

        // Message 18 is posted before the panels are restored. Every exit path ends in editor
        // state 4.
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
        bottomBar2.setVisibility(View.GONE);
        setEditorState(4);
    }

    public void exitMusicSetMode() {
        inCropMode = false;
        bottomLayout.setVisibility(View.VISIBLE);

        addClipButton.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);

        doneButton.setVisibility(View.GONE);
        editPanelLayout.setVisibility(View.GONE);
        setEditorState(4);
    }

    public void exitFxMode() {
        bottomLayout.setVisibility(View.VISIBLE);
        addClipButton.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);
        editPanelLayout.setVisibility(View.GONE);
        bottomTextLayout.setVisibility(View.GONE);
        addStickerButton.setVisibility(View.GONE);
        setEditorState(4);
    }
	
	public void initTrimViews(){
		effectPanel = (LinearLayout) findViewById(R.id.ln_top_trim);
		effectPanel.setOnClickListener(new TrimClickListener(this));

		topTitleText = (TextView) findViewById(R.id.tx_editor_top1);

		trimTitleLayout = (RelativeLayout) findViewById(R.id.fm_title_trim);

		trimBackButton = (Button) findViewById(R.id.bt_trim_back);
		trimBackText = (TextView) findViewById(R.id.tv_trim_back);

		// One listener serves both the back arrow and its label, so they behave the same.
		BackClickListener ck = new BackClickListener(this);
		trimBackButton.setOnClickListener(ck);
		trimBackText.setOnClickListener(ck);

		trimOkButton = (Button) findViewById(R.id.btn_trim_ok);
		trimOkButton.setOnClickListener(new TrimClickListener2(this));

		trimStartText = (TextView) findViewById(R.id.tx_trim_1);
		
		trimEndText = (TextView) findViewById(R.id.tx_trim_2);
		
        trimRangeBar = (TrimRangeSeekBar) findViewById(R.id.betweens);
        
        trimRangeBar.setOnRangeSeekBarChangeListener(new TrimSeekBarListener(this));
 
	}

	/**
	 * Returns false only when a VIEW intent is given but cannot become a usable clip. Any other
	 * launch returns true and leaves mediaDatabase untouched.
	 */
	protected boolean loadVideoFromIntent() {

		Intent intent = getIntent();
		String action = intent.getAction();
		if (action != null&& action.equals(Intent.ACTION_VIEW)) {

			String path = null;
			if (intent.getData() != null)
				path = intent.getData().getPath();

			// A Uri path with no dot has no file extension. In that case the whole data string is
			// used, which sends content URIs to the MediaStore lookup below.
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
				String projPath = Config.getDir(3);
				String projName = VideoEditorApplication.getProjectName();
				File proj = new File(projPath);
				// The project directory is created before the database that lives in it.
				if (!proj.exists()) {
					proj.mkdirs();
				}
				
				mediaDatabase = new MediaDatabase(projPath,projName);
				int addFlag = mediaDatabase.addClip(path);
				// Result codes from addClip: 1 means the video is too big, 2 an unrecognised
				// format, 3 an MP4 without audio. Each one aborts with its own toast. Any other
				// value is accepted.
				if (addFlag == 1) {
					int hh[] = ClipAnalyzer.getVideoSize(path);
					// The detail text reads like "MODEL:width:1920height:1080".
					com.umeng.a.g.a(this,"TOO_BIG_VIDEO_THISPHONE",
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

	protected void initHandler() {
            messageHandler2=new PlayerMessageHandler(this);
	    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request codes 1, 3, 4 and 5 are handled whatever the resultCode. Only 20 to 22 below
		// require RESULT_OK.
		if (1 == requestCode) {
			if (data != null && data.getExtras() != null) {
				isFxUserChanged = true;

				// The old audio player is reset before the database is replaced by the returned
				// one.
				if (audioService != null) {
					resetAudioPlayer();
				}

				mediaDatabase = (MediaDatabase) data.getSerializableExtra("serializableData");
                // The background music entry is taken from the new database before any clip is
                // reselected.
                SoundEntity back=mediaDatabase.getBGM();

				mediaDatabase.setCurrentClip(0);
				currentClip = mediaDatabase.getCurrentClip();

				mediaDatabase.getCurrentClipIndex();

				mediaDatabase.isExecution = true;
				// An empty clip list leaves the adapter, overlay and seek bar as they were.
				// Otherwise the first clip is selected, and its overlay, if any, becomes the only
				// child of clipContainer.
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
                	// The second parameter is 0 when the music loops and 1 otherwise.
                	int recordvideo =0;
                	if(back.isLoop==true){recordvideo=0;}else{recordvideo=1;}
                	// The first parameter is 0 when the whole track is used (start 0, end equal to
                	// duration) and 1 when it is trimmed.
                	if(back.start_time==0&&back.end_time==back.duration)
                		mediaDatabase.setBackgroundMusicParam(0, recordvideo);
                	else 
                		mediaDatabase.setBackgroundMusicParam(1, recordvideo);
                	// Each volume falls back to 50 when the extra is absent.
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
					// Missing "filtermode" reads as 0. The mode is stored on the database and
					// pushed to video clips only, so image clips keep their own filter.
					int _filtermode = bundle.getInt("filtermode");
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
				// Replaces the whole database with the one the picker returned.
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
                // In square mode the title transition is applied again for the new clip set.
                if (mediaDatabase.squareModeEnabled) {
                	applyTitleTransition(mediaDatabase.getTitleEntity(), false);
				}
                List<MediaClip> clipArray = mediaDatabase.getClipArray();
				Iterator<MediaClip> i = clipArray.iterator();
				while (i.hasNext()) {
					MediaClip next = i.next();
					// Image clips take the database filter only when RenderScript is in use. Video
					// clips always take it.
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
				// Unlike request 4, the drawn clips are appended to the current database by path,
				// and the returned database is then dropped.
				MediaDatabase hanDraw = (MediaDatabase) data.getSerializableExtra("serializableImgData");
                Logger.log("cxs", "list size = "+hanDraw.getClipArray().size());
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

                    // A sticker is added only when a pending URI was stored before the picker
                    // opened and data came back.
                    if (pendingStickerUri != null && data != null) {
                        addSticker(0, "UserAddSticker", backgroundColor);
                    }
                    break;
                case 21:
                    // This case uses the URI stored before launch rather than the result data.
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

}
