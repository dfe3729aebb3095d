/*
 * Lists the device's audio so the user can pick background music, and plays the chosen track. The
 * first time the tab becomes visible, it shows a progress dialog and starts LocalScanRunnable,
 * which fills songList through loadSongs on a separate thread and then posts to LocalLoadHandler
 * to build the adapter. A file chosen in the system picker or in TrimFileManager comes back
 * through onActivityResult, is added to songList, is reported to the host through
 * MusicResultListener.onPickResult, and is played by playerController. onAttach requires the host
 * to be a MusicActivity that also implements MusicResultListener.
 */
package com.taltalio.videoeditor.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.activity.ClipAnalyzer;
import com.taltalio.videoeditor.activity.MusicActivity;
import com.taltalio.videoeditor.adapter.MusicListAdapter;
import com.taltalio.videoeditor.tool.Logger;
import com.taltalio.videoeditor.tool.ToastUtil;
import com.taltalio.videoeditor.util.AppUtil;
import com.taltalio.videoeditor.util.MusicPlayerController;
import com.taltalio.videoeditor.util.PathKeyUtil;
import com.umeng.analytics.MobclickAgent;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.stagex.danmaku.helper.SystemUtility;
import org.xvideo.videoeditor.database.MediaDatabase;

public class LocalMusicFragment extends Fragment {

	private String currentPath;

	private String currentName;

	private String currentArtist;

	private ListView listView;

	private LinearLayout openOtherAppLayout;

	/**
	 * Assigned only by the three-argument constructor, since onAttach does not set it; while it is
	 * null, setUserVisibleHint never starts a scan.
	 */
	Activity activity;

	Handler handler = new LocalLoadHandler(this);

	public MusicListAdapter adapter;

	public List<HashMap<String, String>> songList = new ArrayList<HashMap<String, String>>();

	/**
	 * Holds a PathKeyUtil key for each path scanCursor has listed, so rescans and repeat picks of
	 * the same file add no second row.
	 */
	private HashMap<String, Integer> addedPaths = new HashMap<String, Integer>();

	public String pendingPath = null;

	ProgressDialog progressDialog = null;

	/**
	 * Set by LocalLoadHandler only after a scan finds songs, and reset by onAttach; while it is
	 * false, each time the tab becomes visible a scan starts.
	 */
	public boolean loaded = false;

	private MediaDatabase database = null;

	MediaPlayer mediaPlayer;

	HashMap<String, String> selectedItem;

	MusicPlayerController playerController;

	/**
	 * Used both as the sort column of the MediaStore query and as the column scanCursor reads for
	 * the display name.
	 */
	String sortOrder = MediaStore.Audio.Media.TITLE;

	MusicResultListener listener;

	public LocalMusicFragment() {
	}

	public LocalMusicFragment(Activity activity, MediaPlayer mp,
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
		// Both casts throw ClassCastException unless the host activity is a MusicActivity that
		// also implements MusicResultListener.
		listener = (MusicResultListener) activity;
		MusicActivity musicActivity = (MusicActivity) activity;
		this.playerController = musicActivity.playerController;
		loaded = false;
		super.onAttach(activity);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			// The dialog check stops a second scan thread from starting while the first is still
			// loading.
			if (!loaded && activity != null
					&& (progressDialog == null || !progressDialog.isShowing())) {
				progressDialog = new ProgressDialog(activity);
				progressDialog.setMessage(activity.getResources().getString(
						R.string.loading));
				progressDialog.show();
				new Thread(new LocalScanRunnable(LocalMusicFragment.this))
						.start();
			}
		} else {
			if (loaded && adapter != null) {
				adapter.notifyDataSetChanged();
				mediaPlayer.stop();
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	public void setupAdapter() {
		adapter = new MusicListAdapter(activity,
				songList, R.layout.music_listview_item, new String[] { "name",
						"time", "artist", "music_name", "music_user" },
				new int[] { R.id.tx_music_item_name, R.id.tx_music_item_time,
						R.id.tx_music_item_artist, R.id.music_name,
						R.id.music_user });
		adapter.setLazyLoad(true);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(adapter);
		// Called once by hand, with the first item and the full count reported as visible, because
		// no scroll event has happened yet.
		adapter.onScroll(listView, 0, adapter.getCount(), adapter.getCount());
		adapter.setItemBinder(new LocalItemBinder(this));
	}

	public void initViews(View v) {
		listView = (ListView) v.findViewById(R.id.choosevideo_listview);
		listView.setOnItemClickListener(new LocalItemClickListener(this));
		openOtherAppLayout = (LinearLayout) v
				.findViewById(R.id.tv_OpenOtherApp_music);
		openOtherAppLayout
				.setOnClickListener(new OpenOtherAppClickListener(this));
	}

	public void loadSongs(List<HashMap<String, String>> songsList, Uri uri) {

		ContentResolver mContent;
		Cursor cursor = null;
		try {
			if (uri == null) {
				mContent = activity.getContentResolver();
				cursor = mContent.query(
						MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
						null, null, null, sortOrder);
			} else {
				mContent = activity.getContentResolver();
				cursor = mContent.query(uri, null, null, null, sortOrder);
			}
		} catch (Exception e) {
			Message msg = new Message();
			msg.what = 0;
			handler.sendMessage(msg);
			Logger.error("MusicActivity", "errer: database is locked,retrycout exceeded");
			e.printStackTrace();
			return;
		}

		if (uri != null && uri.toString().contains("file://")) {

			String uriString = URLDecoder.decode(uri.toString().split(
					"file://")[1]);
			int start = uriString.lastIndexOf("/");

			String artist = activity.getString(R.string.no_artist);
			HashMap<String, String> tmp = new HashMap<String, String>();
			tmp.put("name", uriString.substring(start + 1, uriString.length()));
			tmp.put("artist", artist);
			tmp.put("time", SystemUtility.getTimeMinSecFormt(0));
			tmp.put("album_artist", "");
			tmp.put("music_name", uriString.substring(start + 1, uriString.length()));
			tmp.put("music_user", artist);
			tmp.put("song_id", "0");
			tmp.put("album_id", "0");
			tmp.put("path",  uriString);
			tmp.put("type", "false");
			tmp.put("isplay", "false");

			// Only mp3, aac, 3ga and m4a are taken; any other extension shows a toast and returns.
			if(!isSupportedFormat(ClipAnalyzer.getFileExtension(uriString))) {
				ToastUtil.show(activity.getResources().getString(R.string.unsupport_audio_format), -1, 1);
				return;
			}
			if (uri != null) {
				selectedItem = tmp;
				Intent i = new Intent();
				i.putExtra("path", selectedItem.get("path"));
				listener.onPickResult(1, 0, i);
				playerController.setMusic(selectedItem);
				playerController.play();
			}

			// Put the picked file at the top of the list unless it is already listed
			if (songsList.isEmpty()) {
				songsList.add(tmp);
			}
			// The loop stops at the first row whose path matches ignoring case. If it reaches the
			// last row with no match, the pick goes to the front. Example: [x, y] picking z gives
			// [z, x, y]. A list that was empty already holds tmp, so the first pass matches and
			// breaks.
			for (int i = 0; i < songsList.size(); i++) {
				if (!uriString.equalsIgnoreCase(songsList.get(i).get("path"))) {
					if (i == songsList.size() - 1 && uri == null) {
						songsList.add(tmp);
						break;
					} else if (i == songsList.size() - 1 && uri != null) {
						songsList.add(0, tmp);
						break;
					}
				} else {
					break;
				}
			}

		} else {
			scanCursor(cursor, songsList, uri);
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}

	/**
	 * Turns each cursor row that has a usable DATA path into a row map, and appends it only if its
	 * key is new. With a non-null uri, every accepted row is made the selection, reported and
	 * played, so the last one is left playing. An unsupported extension stops the scan with a
	 * toast.
	 */
	private void scanCursor(Cursor cursor, List<HashMap<String, String>> songsList, Uri uri) {
		if (cursor != null) {

			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToNext();
				long song_id = 0;
				long album_id = 0;
				int duration = 0;

				if (cursor.getColumnCount() > 0
						&& cursor
								.getColumnIndex(MediaStore.Audio.Media.DATA) != -1) {
					currentPath = cursor.getString(cursor
									.getColumnIndex(MediaStore.Audio.Media.DATA));

					// Paths shorter than five characters, such as "/a.b", are skipped before any
					// other column is read.
					if (currentPath == null || currentPath.length() < 5) {
						continue;
					}
					// The default name is the text after the last slash; it is replaced by the
					// TITLE column when the cursor has one.
					currentName = currentPath.substring(
							currentPath.lastIndexOf("/") + 1,
							currentPath.length());
					currentArtist = activity.getString(R.string.no_artist);
					if (cursor.getColumnIndex(sortOrder) != -1) {
						currentName = cursor.getString(cursor
								.getColumnIndex(sortOrder));
					}
					if (cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST) != -1) {
						currentArtist = cursor
								.getString(cursor
										.getColumnIndex(MediaStore.Audio.Media.ARTIST));
					}
					if (cursor.getColumnIndex(MediaStore.Audio.Media.DURATION) != -1) {
						duration = cursor
								.getInt(cursor
										.getColumnIndex(MediaStore.Audio.Media.DURATION));
					}
					if (cursor.getColumnIndex(MediaStore.Audio.Media._ID) != -1) {
						song_id = cursor
								.getLong(cursor
										.getColumnIndex(MediaStore.Audio.Media._ID));
					}
					if (cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID) != -1) {
						album_id = cursor
								.getLong(cursor
										.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
					}
					Logger.debug(null, "song_id="+ song_id  + "   album_id=" + album_id);

					// MediaStore reports a missing artist as "<unknown>"; that value and null both
					// fall back to the no_artist string.
					if (currentArtist == null
							|| "<unknown>".equals(currentArtist)) {
						currentArtist = activity.getString(R.string.no_artist);
					}

					// Skip the app's own background music, empty files and .ogg files
					if (currentPath != null
							&& !currentPath
									.endsWith("videoShowBgMusic." + AppUtil.getFileExtension(currentPath))
							&& AppUtil.getFileSize(currentPath) != 0
							&& !currentPath.endsWith(".ogg")) {
						String key = PathKeyUtil.toKey(currentPath);
						HashMap<String, String> tmp = new HashMap<String, String>();
						tmp.put("name", currentName);
						tmp.put("artist", currentArtist);
						tmp.put("time", SystemUtility.getTimeMinSecFormt(duration));
						tmp.put("album_artist", "");
						tmp.put("music_name", currentName);
						tmp.put("music_user", currentArtist);
						tmp.put("song_id", song_id + "");
						tmp.put("album_id", album_id + "");
						tmp.put("path", currentPath);
						tmp.put("type", "false");
						tmp.put("isplay", "false");
						// The map is built even for a duplicate path, so with a uri the selection
						// is this new map rather than the row already listed.
						if (!addedPaths.containsKey(key)) {
							addedPaths.put(key, 1);
							songsList.add(tmp);
						}
						if (uri != null) {
							selectedItem = tmp;
							if(!isSupportedFormat(ClipAnalyzer.getFileExtension(currentPath))) {
								ToastUtil.show(activity.getResources().getString(R.string.unsupport_audio_format), -1, 1);
								return;
							}
							Intent intent = new Intent();
							intent.putExtra("path", selectedItem.get("path"));
							listener.onPickResult(1, 0, intent);
							playerController.setMusic(selectedItem);
							playerController.play();
						}
					}
				}
			}
		}
	}
	
	/**
	 * The match is exact and case-sensitive, so null or "MP3" is rejected.
	 */
	boolean isSupportedFormat(String exp){
		return exp != null && (exp.equals("mp3") || exp.equals("aac") || exp.equals("3ga") || exp.equals("m4a"));
	}

	/**
	 * Any app that handles GET_CONTENT for audio can answer; its result comes back to
	 * onActivityResult under request code 1002.
	 */
	final void openFilePicker() {
		Intent intent = new Intent("android.intent.action.GET_CONTENT");
		intent.setType("audio/*");
		startActivityForResult(intent, 1002);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (null != data) {
			Uri uri = data.getData();
			loadSongs(songList, uri);
			if (adapter == null) {
				setupAdapter();
			} else {
				adapter.notifyDataSetChanged();
			}
		}
	}
}
