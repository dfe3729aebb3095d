/*
 * Lets the user pick clips from media folders, collect them in a MediaDatabase and hand them to an
 * editing screen. onCreate reads the intent extras in initData, then builds the header views, the
 * bottom strip of chosen clips and the folder list, in an order the code needs: initViews and
 * initBottomBar read mediaDatabase and bottomShow, initBottomBar hides addFileButton set in
 * initViews, and showChooseList uses bottomLayout. Tapping a folder swaps the list for a grid of
 * its clips. A grid tap either opens a one-clip tool when bottom_show is "false" or toggles the
 * clip in the database and refreshes the strip and counts. Back returns from grid to list, or ends
 * the activity.
 */
package com.taltalio.videoeditor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.VideoEditorApplication;
import com.taltalio.videoeditor.adapter.ClipAdapter;
import com.taltalio.videoeditor.adapter.ClipGridAdapter;
import com.taltalio.videoeditor.adapter.FolderAdapter;
import com.taltalio.videoeditor.config.Config;
import com.taltalio.videoeditor.guide.ClipPlaylist;
import com.taltalio.videoeditor.media.MediaUtil;
import com.taltalio.videoeditor.tool.ClipItem;
import com.taltalio.videoeditor.tool.EditorPrefs;
import com.taltalio.videoeditor.tool.FolderItem;
import com.taltalio.videoeditor.tool.HorizontalListView;
import com.taltalio.videoeditor.tool.ToastUtil;
import com.taltalio.videoeditor.util.PathKeyUtil;
import com.nativemob.client.NativeAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.xvideo.videoeditor.database.MediaClip;
import org.xvideo.videoeditor.database.MediaDatabase;

public class EditorChooseActivityNew extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * True only when the "type" extra equals "input"; in that mode back ends the activity without
	 * returning the database as a result.
	 */
	boolean inputMode;
	private String loadType, bottomShow, editorType;
	Context context;
	private TextView titleView;
	private TextView titleClickView;
	private ListView folderList;
	GridView clipGrid;
	HorizontalListView bottomListView;
	FolderAdapter folderAdapter;
	ClipGridAdapter clipAdapter;
	ClipAdapter bottomAdapter;
	TextView detailText;
	Handler handler;
	private Button backButton;
	LinearLayout bottomLayout;

	int defaultMode = 1;
	Button okButton;
	FrameLayout chooseFrame;
	private Button addFileButton;
	/**
	 * Static, so it outlives this instance; onCreate resets it to false and any grid tap sets it
	 * to true.
	 */
	public static boolean gridItemClicked = false;
	/** Set when the clips go back to the editor, which resizes its view once it has focus again. */
	public static boolean needResizeGlView;

	/**
	 * MediaDatabase object to save added files' info
	 */
	MediaDatabase mediaDatabase = null;
	
	
	/**
	 * Read from resources each time showFolderClips opens a folder.
	 */
	private int thumbSize;
	private int thumbSpacing;
	TextView clipInfoView;
	final HashMap<String, LinkedList<String>> groupedPaths = new HashMap<String, LinkedList<String>>();

	/**
	 * Shared with every ClipGridAdapter built in showFolderClips; a path's key is removed once
	 * that clip is added, and the map is emptied at the end of onCreate.
	 */
	HashMap<String,Integer> pathIndexMap = new HashMap<String, Integer>();
	
	private String getPathFromUri(Uri uri) {
		String name = null;
		if (uri.toString().contains("file://")) {
			name = uri.getPath();
		} else {
			// drop anything appended after "flg=" before querying
			if(uri.toString().contains("flg=")){
				uri  = Uri.parse(uri.toString().split("flg=")[0]);
			}
			Cursor cursor = this.getContentResolver().query(uri, columnNames,
					null, null, null);
			if (cursor != null) {
				// Both entries of columnNames are the DATA column, so after the loop column_index
				// is that column's index, or -1 if the provider lacks it.
				int column_index = 0;
				for (int i = 0; i < columnNames.length; i++) {
					column_index = cursor
							.getColumnIndex(columnNames[i]);
				}
				// A provider without a _data column, or an empty result, gives no path.
				if (cursor.moveToFirst() && column_index >= 0)
				name = cursor.getString(column_index);
				// The cursor is closed whether or not a path was read.
				if (!cursor.isClosed()) {
					cursor.close();
				}
			}
		}
		return name;
	}


	/**
	 * The mode comes from the sort dialog and is passed unchanged to ClipSortComparator; the list
	 * is sorted in place.
	 */
	final void sortFolders(int mode, List<FolderItem> list) {
		Collections.sort(list, new ClipSortComparator(this, mode));
	}

	/**
	 * Applies one picked file to the database, as used by onActivityResult. A selected item is
	 * checked with ClipAnalyzer first, then added; addClip codes 1 to 4 each show a toast and
	 * leave everything unchanged, and here codes 2 and 3 give the same message. A deselected item
	 * is deleted. In both cases the strip and info text are refreshed, and the empty hint shows
	 * only while the database holds no clips.
	 */
	private void handleClipChange(ClipItem item) {
		if (item != null) {
			if (item.selected) {
				if (ClipAnalyzer.getMediaInfo(item.path) == null) {
					ToastUtil.show(
							getResources().getString(R.string.unregnizeformat), -1, 1);
					return;
				}
				// Any result other than 1, 2, 3 or 4 counts as a successful add.
				int result = mediaDatabase.addClip(item.path);
				switch (result) {
				case 1:
					ToastUtil.show(
							getResources().getString(R.string.too_big_video), -1, 1);
					return;
				case 2:
					ToastUtil.show(
							getResources().getString(R.string.unregnizeformat), -1, 1);
					return;
				case 3:
					ToastUtil.show(
							getResources().getString(R.string.unregnizeformat), -1, 1);
					return;
				case 4:
					ToastUtil.show(R.string.exceed_cliplimit, -1, 1);
					return;
				default:
					break;
				}
				bottomAdapter.setData(mediaDatabase.getClipArray());
			} else {
				mediaDatabase.deleteClip(item.path);

				bottomAdapter.setData(mediaDatabase.getClipArray());
				
			}
			updateInfoText();
			// A non-empty selection also reveals the bottom bar if it was hidden.
			if(mediaDatabase.getClipArray().size()==0){
				clipInfoView.setVisibility(View.VISIBLE);
			}else{
				clipInfoView.setVisibility(View.GONE);
				if (bottomLayout.getVisibility() == View.GONE) {
					bottomLayout.setVisibility(View.VISIBLE);
				}
			}
		}

	}

	/**
	 * A false argument falls back to the stored theme setting. For image loads with a theme, the
	 * first preset music file becomes background music when it exists on disk.
	 */
	void startEditor(boolean theme) {
		theme = theme ? true : EditorPrefs.isThemeEnabled(context);
		mediaDatabase.addThemeDefault(theme);
		if(theme && loadType.equals("image")){
			String[] fileNames = VideoEditorApplication.getPresetMusicNames();
			String musicUrl = Config.musicDir+fileNames[0];
			String[] musicNames = context.getResources().getStringArray(R.array.music_preload_set_list);
			File f = new File(musicUrl);
			if(f.exists()){
				mediaDatabase.addBGM(musicNames[0],musicUrl,0,102000,102000,true,50);
			}
		}
		Intent intent = new Intent(context, EditorActivity.class);	
		Bundle bundle = new Bundle();
		bundle.putSerializable("serializableImgData", mediaDatabase);
		intent.putExtras(bundle);
		// The playlist carries only the first clip's path, and is empty when no clip was chosen.
		ArrayList<String> editList = new ArrayList<String>();
		if(mediaDatabase.getClipArray().size() >0){
			editList.add(mediaDatabase.getClipArray().get(0).path);
		}
		intent.putExtra("selected", 0);
		intent.putExtra("playlist", editList);
		startActivity(intent);
		// The activity finishes, so back from the editor does not return here.
		finish();
	}

	/**
	 * Makes sure the temp folder exists before a new MediaDatabase is built on it, and reuses a
	 * database passed under "serializableImgData" when there is one. The "type" extra is compared
	 * with equals, so the intent is expected to carry it.
	 */
	private void initData() {
		String  tempFolder = Config.getDirPath(3);
		String projectName= VideoEditorApplication.getProjectName();
		File file = new File(tempFolder);
		if(!file.exists()){
			file.mkdirs();
		}
		mediaDatabase = (MediaDatabase) getIntent().getSerializableExtra(
				"serializableImgData");

		if (mediaDatabase == null) {
			mediaDatabase = new MediaDatabase(tempFolder, projectName);
		}
		if (getIntent().getStringExtra("type").equals("input")) {
			inputMode = true;

		} else {
			inputMode = false;
		}
		loadType = getIntent().getStringExtra("load_type");
		bottomShow = getIntent().getStringExtra("bottom_show");
		editorType = getIntent().getStringExtra("editortype");
	}
	/**
	 * Both entries name the same column; getPathFromUri reads only the index of the last one.
	 */
	String[] columnNames = {
			MediaStore.MediaColumns.DATA,
			MediaStore.MediaColumns.DATA
	};

	final static int REQUEST_CODE_IMAGE = 1001;

	final void openFilePicker(){	   
	    Intent i = new Intent();
	    i.setType("*/*");
	    i.putExtra(Intent.EXTRA_MIME_TYPES, new String[] { "video/*", "image/*" });
	    i.setAction(Intent.ACTION_GET_CONTENT);
	    startActivityForResult(i, REQUEST_CODE_IMAGE);
	}
	
	/**
	 * Marks the icon of the stored sort mode: 0 selects the first icon, 1 the second, and any
	 * other value selects neither. Each row and its icon share one listener, so tapping either
	 * applies the same sort.
	 */
	private void showMenuDialog() {
		View menuView = LayoutInflater.from(this).inflate(
				R.layout.menu_choose_folder, null);
		final Dialog dialog = new Dialog(context, R.style.Transparent);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(menuView);

		View menu0 = dialog.findViewById(R.id.rl_menu_0);
		View menu1 = dialog.findViewById(R.id.rl_menu_1);

		ImageButton iMenu0 = (ImageButton) dialog.findViewById(R.id.iv_menu_0);
		ImageButton iMenu1 = (ImageButton) dialog.findViewById(R.id.iv_menu_1);
		int list_item_type = EditorPrefs.getFolderSortMode(this);
		switch (list_item_type) {
		case 0:
			iMenu0.setSelected(true);
			break;
		case 1:
			iMenu1.setSelected(true);
			break;
		}
		View.OnClickListener sortByCount = new SortByCountClickListener(this, iMenu0, dialog);
		View.OnClickListener sortByName = new SortByNameClickListener(this, iMenu1, dialog);
		menu0.setOnClickListener(sortByCount);
		iMenu0.setOnClickListener(sortByCount);
		menu1.setOnClickListener(sortByName);
		iMenu1.setOnClickListener(sortByName);
		dialog.show();
	}
	private FrameLayout deleteFrame;
	/**
	 * Returns to the folder view. The add-file button is shown again only when bottomShow is
	 * "true", and the bottom bar only while clips are chosen.
	 */
	final void showChooseList() {
		titleView.setText(R.string.chooseclip);
		folderList.setVisibility(View.VISIBLE);
		if(bottomShow.equals("true")){
			addFileButton.setVisibility(View.VISIBLE);
		}
		clipGrid.setVisibility(View.GONE);
		if(mediaDatabase.getClipArray().size() == 0){
			bottomLayout.setVisibility(View.GONE);
		}else{
			bottomLayout.setVisibility(View.VISIBLE);
		}
	}

	public void initViews() {
		titleView = (TextView) findViewById(R.id.editor_choose_title);
		chooseFrame = (FrameLayout) findViewById(R.id.editor_choose_fm_new);
		clipInfoView = (TextView) findViewById(R.id.choose_clip_info);
		backButton = (Button) findViewById(R.id.bt_back);
		// This looks up the same id as titleView, so a tap on the title acts like the back button.
		titleClickView = (TextView) findViewById(R.id.editor_choose_title);
		
		addFileButton = (Button) findViewById(R.id.bt_addFileByOther_editorchoose);
		addFileButton.setOnClickListener(new EditorChooseActionListener(this));
		EditorChooseBackListener backClick = new EditorChooseBackListener(
				this);
		titleClickView.setOnClickListener(backClick);
		backButton.setOnClickListener(backClick);
		folderList = (ListView) findViewById(R.id.editor_list);
		folderList.setOnItemClickListener(this);

		clipGrid = (GridView) findViewById(R.id.gridView2);
		clipGrid.setOnItemClickListener(this);
		if(mediaDatabase.getClipArray().size() == 0){
			clipInfoView.setVisibility(View.VISIBLE);
		}else{
			clipInfoView.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds a new grid adapter for the folder on each call, sharing pathIndexMap, and adds
	 * another layout listener each time.
	 */
	public void showFolderClips(FolderItem folder) {
		titleView.setText(folder.name);
		folderList.setVisibility(View.GONE);
		addFileButton.setVisibility(View.GONE);
		clipGrid.setVisibility(View.VISIBLE);
		clipAdapter = new ClipGridAdapter(context,folder.clips,pathIndexMap);
		clipGrid.setAdapter(clipAdapter);

		thumbSize = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);
		thumbSpacing = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_spacing);
		clipGrid.setAdapter(clipAdapter);
		clipGrid.getViewTreeObserver().addOnGlobalLayoutListener(new EditorChooseLayoutListener(this));

		if (bottomLayout.getVisibility() == View.GONE) {
			bottomLayout.setVisibility(View.VISIBLE);
			
		}
	}

	/**
	 * Empties the shared MainActivity.mediaList before loading starts; ClipListCallback receives
	 * the progress dialog.
	 */
	public void loadFolder(String path){
		ProgressDialog pg = new ProgressDialog(this);
		pg.setMessage(getResources().getString(R.string.loading));
		pg.show();
		MainActivity.mediaList.clear();
		MediaUtil.loadFolder(context,path,new ClipListCallback(this,pg));
	}
	/**
	 * Sorts each chosen clip as valid or invalid with MediaUtil.isValid and shows the counts. For
	 * example, 3 valid and 1 invalid gives info1 + " 1 " + info2 + ",3 " + info3. It does nothing
	 * while mediaDatabase is null, and detailText must already be set, as initBottomBar does
	 * before its first call.
	 */
	public void updateInfoText() {
		if (mediaDatabase != null) {
			int valid = 0, invalid = 0;
			for (MediaClip clip : mediaDatabase.getClipArray()) {
				if (MediaUtil.isValid(clip.path)) {
					valid++;
				} else {
					invalid++;
				}
			}
			if (invalid == 0 && valid == 0) {
				detailText.setText(getResources().getString(
						R.string.editor_choose_info0));
			} else if (invalid == 0) {
				detailText.setText(getResources().getString(
						R.string.editor_choose_info1)
						+ " "
						+ valid
						+ " "
						+ getResources().getString(R.string.editor_choose_info3));
			} else if (valid == 0) {
				detailText.setText(getResources().getString(
						R.string.editor_choose_info1)
						+ " "
						+ invalid
						+ " "
						+ getResources().getString(R.string.editor_choose_info2));
			} else {
				detailText.setText(getResources().getString(
						R.string.editor_choose_info1)
						+ " "
						+ invalid
						+ " "
						+ getResources().getString(R.string.editor_choose_info2)
						+ "," + valid + " "
						+ getResources().getString(R.string.editor_choose_info3));
			}
		}
	}
	/**
	 * Shows the shared folder list; when MainActivity.videoAdded is set, the folder named by
	 * loadType is reloaded once and the flag is cleared.
	 */
	public void initFolderList(){
		folderAdapter = new FolderAdapter(context);
		folderList.setAdapter(folderAdapter);
		folderAdapter.setData(MainActivity.mediaList);
		if (MainActivity.videoAdded) {
			loadFolder(loadType);
			MainActivity.videoAdded = false;
		} 
	}
	/**
	 * Shows the bar and OK button only when bottomShow is "true". It binds the strip to the
	 * database so the strip can delete clips, and sets the delete frame, delete callback and
	 * long-click handler.
	 */
	public void initBottomBar(){
		
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_ln);
		okButton = (Button) findViewById(R.id.bt_clip_ok);
		if(bottomShow.equals("true")){
			bottomLayout.setVisibility(View.VISIBLE);
			okButton.setVisibility(View.VISIBLE);
		}else{
			bottomLayout.setVisibility(View.GONE);
			okButton.setVisibility(View.GONE);
			addFileButton.setVisibility(View.GONE);
		}
		
		detailText = (TextView) findViewById(R.id.edit_choose_detail);		
		updateInfoText();
		
		// horizontal view
		bottomListView = (HorizontalListView) findViewById(R.id.bottom_hs_view);
		bottomAdapter = new ClipAdapter(context, 0,bottomListView);
		bottomAdapter.setData(mediaDatabase.getClipArray());
		bottomListView.setAdapter(bottomAdapter);
		bottomListView.setMediaDB(mediaDatabase);
		
		okButton.setOnClickListener(new EditorChooseOkListener(this));
		// With no clips the strip keeps its layout visibility.
		if (mediaDatabase.getClipArray().size() > 0) {
			bottomListView.setVisibility(View.VISIBLE);
		}
		deleteFrame = (FrameLayout) findViewById(R.id.fm_delete);
		bottomListView.setDeleteFrame(deleteFrame,inputMode);
		bottomListView.setDeleteListener(new EditorChooseCallback(this));
		bottomListView.setOnItemLongClickListener(new EditorChooseLongClickListener(this));
	}
	
	boolean guideShown;
	ClipPlaylist guideView;
	List<com.taltalio.videoeditor.guide.ClipItem> chooseListItems = new ArrayList<com.taltalio.videoeditor.guide.ClipItem>();

	/**
	 * Shown at most once: the "choose_menu_new" preference defaults to true and is set to false
	 * before the overlay is added. The overlay marks the chooser frame's window rectangle as a
	 * type 0 item and centres text 200 scaled pixels below mid-screen as a type 2 item. It runs
	 * only while MainActivity.needGuide is set and the activity is not finishing.
	 */
	public void showMainGuide() {
		boolean needFirstGuid = false;
		if (MainActivity.needGuide) {
			SharedPreferences sPreferences = VideoEditorApplication.getPreferences();
			needFirstGuid = sPreferences
					.getBoolean("choose_menu_new", true);
			if(needFirstGuid){
				if (needFirstGuid && !isFinishing()) {
					sPreferences.edit().putBoolean("choose_menu_new", false).commit();
					guideView = new ClipPlaylist(this);

					guideView.setOnTouchListener(new EditorChooseTouchListener(this));

					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
							android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
							android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

					addContentView(guideView, params);
					int[] location = new int[2];
					chooseFrame.getLocationInWindow(location);

					int x = location[0];
					int y = location[1];
					com.taltalio.videoeditor.guide.ClipItem guideItem = new com.taltalio.videoeditor.guide.ClipItem();
					guideItem.x = x;
					guideItem.y = y;
					guideItem.width = chooseFrame.getWidth();
					guideItem.height = chooseFrame.getHeight();
					guideItem.type = 0;
					chooseListItems.clear();
					chooseListItems.add(guideItem);

					com.taltalio.videoeditor.guide.ClipItem guideItem2 = new com.taltalio.videoeditor.guide.ClipItem();
					guideItem2.text = getResources().getString(
							R.string.guide_editor_choose_info);
					guideItem2.align = Paint.Align.CENTER;
					guideItem2.x = (VideoEditorApplication.screenWidth / 2);
					guideItem2.y = (float) ((VideoEditorApplication.screenHeight / 2 + 200.0 * MainActivity.scaleY));
					guideItem2.type = 2;
					chooseListItems.add(guideItem2);

					guideView.showGuide(chooseListItems, MainActivity.windowTop);

				}
			}
		}
	}
	/**
	 * Runs on every focus change, but the "choose_menu_new_one" preference, set to false before
	 * the overlay appears, limits it to one showing. It has a single text item, 50 scaled pixels
	 * below mid-screen.
	 */
	public void showSecondGuide(){

		if (MainActivity.needGuide) {
			SharedPreferences sPreferences = VideoEditorApplication.getPreferences();
			boolean needSecondGuid = sPreferences
					.getBoolean("choose_menu_new_one", true);
			if(needSecondGuid){
				if (needSecondGuid && !isFinishing()) {
					sPreferences.edit().putBoolean("choose_menu_new_one", false).commit();
					guideView = new ClipPlaylist(this);
					guideView.setOnTouchListener(new EditorChooseTouchDismissListener(this));

					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
							android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
							android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

					addContentView(guideView, params);
					com.taltalio.videoeditor.guide.ClipItem guideItem2 = new com.taltalio.videoeditor.guide.ClipItem();
					guideItem2.text = getResources().getString(
							R.string.guide_editor_choose_info_1);
					guideItem2.align = Paint.Align.CENTER;
					guideItem2.x = (VideoEditorApplication.screenWidth / 2);
					guideItem2.y = (float) ((VideoEditorApplication.screenHeight / 2 + 50.0 * MainActivity.scaleY));
					guideItem2.type = 2;
					chooseListItems.clear();
					chooseListItems.add(guideItem2);
					guideView.showGuide(chooseListItems,MainActivity.windowTop);
				}
			}
		}
	
	
	}
	
	/**
	 * Only the request code is checked, not the result code; a null data intent is ignored. The
	 * picked file goes through handleClipChange as a new selection.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data!=null){
			if(requestCode == REQUEST_CODE_IMAGE ){
				ClipItem item = new ClipItem();
				item.path = getPathFromUri(data.getData());
				item.selected = true;
				handleClipChange(item);
			}
		}
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The analyzer is refreshed before any clip is checked, and the init calls follow the
		// order described above.
		gridItemClicked = false;
		setContentView(R.layout.editorchoose_activity_new);
		NativeAPI.showInterstitialAdOnLaunch(this);
		ClipAnalyzer.refresh();
		context = this;
		handler = new EditorChooseHandler(this);
		initData();
		initViews();
		initBottomBar();
		initFolderList();
		showChooseList();
		pathIndexMap.clear();
	}

	/**
	 * Clears the selected flag on every clip in the shared MainActivity.mediaList, so the next
	 * chooser starts with nothing marked, then releases whichever adapters exist.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		List<FolderItem> list = MainActivity.mediaList;
		for(FolderItem folder: list){
			for(ClipItem item : folder.clips){
				item.selected = false;
			}
		}
		
		if(folderAdapter!= null){
			folderAdapter.release();
		}
		if(clipAdapter!= null){
			clipAdapter.release();
		}
		if(bottomAdapter!= null){
			bottomAdapter.release();
		}
	}
	/**
	 * Dispatches on the view id: a folder row indexes MainActivity.mediaList, the same list
	 * folderAdapter shows, and a grid cell indexes the current clipAdapter.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.editor_list:
			showFolderClips(MainActivity.mediaList.get(position));
			break;
		case R.id.gridView2:
			if(position >= 0&&mediaDatabase!= null){
				gridItemClicked = true;
				ClipItem item =  (ClipItem) clipAdapter.getItem(position);
				// Single-pick mode: editortype picks the target. "trim" opens TrimActivity, "mp3"
				// opens it with trimaudio 1, "shot" opens ScreenshotActivity, and anything else
				// adds the clip and opens the editor as one clip.
				if(bottomShow.equals("false")){
					if(editorType.equals("trim")){
						Intent intent = new Intent(context, TrimActivity.class);
						ArrayList<String> editList = new ArrayList<String>();
						editList.add(item.path);
						intent.putExtra("selected", 0);
						intent.putExtra("playlist", editList);
						intent.putExtra("name", item.name);
						intent.putExtra("path", item.path);
						startActivity(intent);						
						finish();
					}else if(editorType.equals("mp3")){
						int[] result = ClipAnalyzer.getVideoInfo(item.path);
						// Element 4 of the info array being 0 is treated as a file without audio,
						// so no audio trim is offered.
						if(result[4] == 0){
							ToastUtil.show(R.string.mp4_noaudio_notsupport, -1, 1);
						}else{
							Intent intent = new Intent(context, TrimActivity.class);
							ArrayList<String> editList = new ArrayList<String>();
							editList.add(item.path);
							intent.putExtra("selected", 0);
							intent.putExtra("playlist", editList);
							intent.putExtra("name", item.name);
							intent.putExtra("path", item.path);
							intent.putExtra("trimaudio",1);
							startActivity(intent);						
							finish();
						}
						
					}else if(editorType.equals("shot")){
						Intent intent = new Intent(context, ScreenshotActivity.class);
						ArrayList<String> editList = new ArrayList<String>();
						editList.add(item.path);
						intent.putExtra("selected", 0);
						intent.putExtra("playlist", editList);
						startActivity(intent);	
						finish();
					}else{
						// Unlike multi-select, code 3 here shows the no-audio message.
						int editClip = mediaDatabase.addClip(item.path);
						if (editClip == 1) {
							ToastUtil.show(R.string.too_big_video, -1, 1);
							return;
						} else if (editClip == 2) {
							ToastUtil.show(R.string.unregnizeformat, -1, 1);
							return;
						} else if (editClip == 3) {
							ToastUtil.show(R.string.mp4_noaudio_notsupport, -1, 1);
							return;
						} else if (editClip == 4) {
							ToastUtil.show(R.string.exceed_cliplimit, -1, 1);
							return;
						}else{
							Intent intent = new Intent(context, EditorActivity.class);	
							Bundle bundle = new Bundle();
							bundle.putSerializable("serializableImgData", mediaDatabase);
							intent.putExtras(bundle);
							intent.putExtra("selected", 0);
							intent.putExtra("isone_clip", "true");
							startActivity(intent);
							finish();
						}
						
					}
					return;
				}
				// add pics
				if (!guideShown && bottomShow.equals("true")) {
					showMainGuide();
					guideShown = true;
				}
				// The selected flag of the returned item decides whether the clip is added or
				// removed.
				item = clipAdapter.select(position,0);
				if (item != null) {
					if (item.selected) {
						if (ClipAnalyzer.getMediaInfo(item.path) == null) {
							ToastUtil.show(
									getResources().getString(R.string.unregnizeformat), -1, 1);
							return;
						}
						int editClip = mediaDatabase.addClip(item.path);
						// On each failed add, select is called a second time, with the current
						// clip count, before returning.
						if (editClip == 1) {
							ToastUtil.show(
									getResources().getString(R.string.too_big_video), -1, 1);
							clipAdapter.select(position,mediaDatabase.getClipArray().size());
							return;
						} else if (editClip == 2) {
							ToastUtil.show(
									getResources().getString(R.string.unregnizeformat), -1, 1);
							clipAdapter.select(position,mediaDatabase.getClipArray().size());
							return;
						} else if (editClip == 3) {
							ToastUtil.show(
									getResources().getString(R.string.unregnizeformat), -1, 1);
							clipAdapter.select(position,mediaDatabase.getClipArray().size());
							return;
						} else if (editClip == 4) {
							ToastUtil.show(R.string.exceed_cliplimit, -1, 1);
							clipAdapter.select(position,mediaDatabase.getClipArray().size());
							return;
						}

						bottomAdapter.setData(mediaDatabase.getClipArray());
						pathIndexMap.remove(PathKeyUtil.toKey(item.path));
					} else {
						mediaDatabase.deleteClip(item.path);
						bottomAdapter.setData(mediaDatabase.getClipArray());
					}
					updateInfoText();
					if(mediaDatabase.getClipArray().size()==0){
						clipInfoView.setVisibility(View.VISIBLE);
					}else{
						clipInfoView.setVisibility(View.GONE);
					}
					
				}
			}
			break;
		}
	}


	/**
	 * Result code used when back returns the database to the caller.
	 */
	private final static int SAVE_DRAFT = 4;
	/**
	 * Back from the grid returns to the folder list; back from the list finishes, and outside
	 * input mode it first sets a result holding the database and sets needResizeGlView. Menu opens
	 * the sort dialog only in the folder view. Every path except the finishing back returns false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (clipGrid.getVisibility() == View.VISIBLE) {
				showChooseList();
			} else {
				if (!inputMode) {
					// here need to pass MediaDatabase
					Intent intent = new Intent(context, EditorActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("serializableImgData", mediaDatabase);
					intent.putExtras(bundle);
					setResult(SAVE_DRAFT, intent);
					needResizeGlView = true;
				}
				finish();
				return super.onKeyDown(keyCode, event);
			}
		}else if(keyCode == KeyEvent.KEYCODE_MENU){
			if (clipGrid.getVisibility() != View.VISIBLE) {
				showMenuDialog();
			}
		}
		return false;
	}
	/**
	 * Pause and resume are reported to the analytics agent.
	 */
	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
	/**
	 * Focus changes trigger the second guide; its preference keeps it from repeating.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		showSecondGuide();
	}

}
