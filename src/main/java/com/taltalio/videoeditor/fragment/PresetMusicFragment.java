/*
 * Shows a fixed list of five bundled tracks for choosing background music. The first time the tab
 * becomes visible, it reads presetNames from resources and starts PresetScanRunnable, and
 * PresetLoadHandler then builds the list from the messages posted to the handler. updateSelection
 * toggles one row between picked and not picked, and reports a pick to the host through
 * onPickResult with code 1. Hiding a loaded tab clears the selection and stops the player; the
 * local layout is reused with its open-other-app row hidden.
 */
package com.taltalio.videoeditor.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.VideoEditorApplication;
import com.taltalio.videoeditor.activity.MusicActivity;
import com.taltalio.videoeditor.adapter.MusicListAdapter;
import com.taltalio.videoeditor.config.Config;
import com.taltalio.videoeditor.util.MusicPlayerController;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.stagex.danmaku.helper.SystemUtility;
import org.xvideo.videoeditor.database.MediaDatabase;

public class PresetMusicFragment extends Fragment {

	private String currentName;

	private String currentArtist;

	private String[] presetNames;

	private ListView listView;

	private LinearLayout layoutView;

	/**
	 * Assigned only by the three-argument constructor; while it is null, the preset list is never
	 * loaded.
	 */
	Activity activity;

	Handler handler = new PresetLoadHandler(this);

	MusicListAdapter adapter;

	List<HashMap<String, String>> songList = new ArrayList<HashMap<String, String>>();

	ProgressDialog progressDialog = null;

	/**
	 * Set true by PresetLoadHandler once a non-empty list is built, and reset in onAttach.
	 */
	boolean loaded = false;

	MediaDatabase database = null;

	MediaPlayer mediaPlayer;

	HashMap<String, String> selectedItem;

	MusicPlayerController playerController;

	MusicResultListener listener;

	public PresetMusicFragment() {
	}

	public PresetMusicFragment(Activity activity, MediaPlayer mp,
			MediaDatabase database) {
		this.activity = activity;
		this.mediaPlayer = mp;
		this.database = database;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_music_local, container,
				false);
		initViews(root);
		return root;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(activity);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(activity);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		loaded = false;
		listener = (MusicResultListener) activity;
		MusicActivity musicActivity = (MusicActivity) activity;
		playerController = musicActivity.playerController;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			// presetNames must be read before the thread starts, because fillPresetList indexes
			// entries 0 to 4 of it.
			if (!loaded && activity != null) {
				progressDialog = new ProgressDialog(activity);
				progressDialog.setMessage(activity.getResources().getString(
						R.string.loading));
				progressDialog.show();
				presetNames = activity.getResources().getStringArray(
						R.array.music_preload_set_list);
				new Thread(new PresetScanRunnable(this)).start();
			}
		} else {
			if (loaded) {
				// Position -1 matches no row, so every row is reset to not picked, and the trim
				// range is zeroed as well.
				updateSelection(false, -1);
				adapter.notifyDataSetChanged();
				mediaPlayer.stop();
			}
		}

		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * The file picked in TrimFileManager (request 1) is handed to the local tab, which takes it as
	 * it takes its own picks.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The tag has the "android:switcher:<pager id>:<index>" form that FragmentPagerAdapter
		// uses, and it names index 0 of music_viewpager.
		getFragmentManager().findFragmentByTag("android:switcher:" + R.id.music_viewpager + ":0")
				.onActivityResult(requestCode, resultCode, data);
	}

	public void setupAdapter() {
		adapter = new MusicListAdapter(activity,
				songList, R.layout.music_listview_item_preload, new String[] {
						"music_express", "time" }, new int[] {
						R.id.tx_music_item_name, R.id.tx_music_item_time });
		adapter.setLazyLoad(true);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(adapter);
		adapter.onScroll(listView, 0, adapter.getCount(), adapter.getCount());
		adapter.setItemBinder(new PresetItemBinder(this));
	}

	public void initViews(View v) {
		listView = (ListView) v.findViewById(R.id.choosevideo_listview);
		listView.setOnItemClickListener(new PresetItemClickListener(this));
		layoutView = (LinearLayout) v.findViewById(R.id.tv_OpenOtherApp_music);
		// The shared layout's open-other-app row is hidden, and no listener is attached to it.
		layoutView.setVisibility(View.GONE);
	}

	/**
	 * A "type" of "true" marks a picked row. Tapping the picked row unpicks it and stops the
	 * player; tapping any other row picks it and sends its path with code 1, and all remaining
	 * rows are unpicked, so at most one stays picked. Example: with row 2 picked, position 2
	 * unpicks it, while position 0 picks row 0 and clears row 2.
	 */
	void updateSelection(boolean flag, int position) {
		for (int i = 0; i < adapter.getCount(); i++) {
			HashMap<String, Object> tmp = (HashMap<String, Object>) adapter
					.getItem(i);
			// trimStart and trimEnd are static fields of MusicActivity, so every call clears any
			// trim range set elsewhere.
			MusicActivity.trimStart = 0.0F;
			MusicActivity.trimEnd = 0.0F;
			if (i == position) {
				String value = (String) tmp.get("type");
				// The value is non-null here because fillPresetList sets "type" to "false" on
				// every row.
				if (value.equals("true")) {
					tmp.put("type", "false");
					mediaPlayer.stop();
					tmp.put("isplay", "false");
				} else {
					tmp.put("type", "true");
					Intent result = new Intent();
					result.putExtra("path", ((String) tmp.get("path")));
					listener.onPickResult(1, 0, result);
					tmp.put("isplay", "true");
				}
			} else {
				tmp.put("type", "false");
				tmp.put("isplay", "false");
			}
		}
		adapter.notifyDataSetChanged();
	}

	// Rows: id, file name, artist, duration in ms, display name
	void fillPresetList(List<HashMap<String, String>> songsList) {
		// The two VideoEditorApplication arrays and presetNames must each hold at least five
		// entries, since indexes 0 to 4 are read directly.
		String[] effectPresetsList = VideoEditorApplication.getPresetMusicNames();
		int ids[] = VideoEditorApplication.getPresetMusicIds();
		String[][] voizeName = new String[][] {
				{
						ids[0] + "",
						effectPresetsList[0],
						"artist",
						"102000",
						presetNames[0] },
				{
						ids[1] + "",
						effectPresetsList[1],
						"artist",
						"26000",
						presetNames[1] },
				{
						ids[2] + "",
						effectPresetsList[2],
						"artist",
						"74000",
						presetNames[2] },
				{
						ids[3] + "",
						effectPresetsList[3],
						"artist",
						"48000",
						presetNames[3] },
				{
						ids[4] + "",
						effectPresetsList[4],
						"artist",
						"50000",
						presetNames[4] } };
		// Clearing first means every call leaves exactly these five rows.
		songsList.clear();

		for (int i = 0; i < voizeName.length; i++) {
			currentName = voizeName[i][1];
			currentArtist = voizeName[i][2];
			// Durations are in milliseconds; for example, 102000 is 102 seconds.
			int duration = Integer.valueOf(voizeName[i][3]);
			String outName = voizeName[i][4];
			String path = Config.musicDir + currentName;
			HashMap<String, String> tmp = new HashMap<String, String>();
			tmp.put("name", outName);
			tmp.put("artist", currentArtist);
			tmp.put("time", SystemUtility.getTimeMinSecFormt(duration));
			tmp.put("album_artist", "");
			// name, express and music_express all hold the display name, while music_name holds
			// the file name that is appended to Config.musicDir.
			tmp.put("express", outName);
			tmp.put("music_name", currentName);
			tmp.put("music_user", currentArtist);
			tmp.put("music_express", outName);
			tmp.put("song_id", "0");
			tmp.put("album_id", "0");
			tmp.put("path", path);
			tmp.put("type", "false");
			tmp.put("isplay", "false");
			songsList.add(tmp);
		}
	}
}
