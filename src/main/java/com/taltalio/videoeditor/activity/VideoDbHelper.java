/*
 * Wraps the "uniplayer" SQLite database, version 2, which holds four tables: a cache of video
 * details keyed by path hash, a private video list, per-user like states and one installation
 * string. Each read or write method fills the shared database field through openDatabase and, on
 * its normal path, ends with closeDatabase, which closes the handle and clears the field. No
 * connection is kept between such calls. Most methods catch failures and fall back to a default: 0
 * for a like state, null for a record or string, or nothing added to a list.
 */
package com.taltalio.videoeditor.activity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.BitmapFactory;

import java.util.ArrayList;

public class VideoDbHelper extends SQLiteOpenHelper {
	/**
	 * Set by openDatabase and reset to null by closeDatabase, so a null value means the next open
	 * fetches a fresh handle.
	 */
	public SQLiteDatabase database = null;
	Context context = null;
	public final String likesTable = "table_likes";
	public final String installationTable = "installation";

	private String dropLikesTable() {
		return "drop table if exists " + likesTable;
	}
	
	/**
	 * saveLike keeps one row per URL, user and owner triple by updating before it inserts; the
	 * schema itself adds no unique constraint.
	 */
	private String createLikesTable() {
		return "create table " + likesTable + "("
			+ "id integer primary key autoincrement,"
			+ "videourl text,"
			+ "likestate integer,"
			+ "userid text,"
			+ "videoowner text)";
	}
	
	private  String dropInstallationTable(){
		return "drop table if exists "+ installationTable;
	}
	
	private String createInstallationTable(){
		return "create table " + installationTable + "("
		+ "id integer primary key autoincrement,"
		+ "installation text)";
	}

	
	/**
	 * Returns the stored like state for the triple, or 0 when no row matches, the cursor is null
	 * or the query throws; with several matches the first row wins.
	 */
	public int getLikeState(String videoUrl, String userId, String videoOwner) {
		openDatabase();
		// Placeholders bind the three values, so quotes inside a URL or id need no escaping.
		String likes = "videourl=?" + " AND userid=?" + " AND videoowner=?";
		String [] args = {videoUrl, userId, videoOwner};
		Cursor cursor = null;
		try {
			cursor = database.query(likesTable, null, likes, args, null, null, null);
			if(null == cursor) {
				return 0;
			} else if(cursor.getCount() <= 0){
				return 0;
			}
			cursor.moveToFirst();
			int likeState = cursor.getInt(cursor.getColumnIndex("likestate"));
			return likeState;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(null != cursor){
				cursor.close();
			}
			closeDatabase();
		}
		return 0;
	}

	/**
	 * name is the key saveVideoInfo stores, the video path's hashCode(). Returns the first
	 * matching row's details, or null when none matches or reading a column fails.
	 */
	public VideoInfo loadVideoInfo(int name) {
		openDatabase();
		String selection = "video_name==" + name;
		Cursor cursor = database.query("videoInfoCache",null, selection, null, null, null, null);
		if (cursor == null){
			closeDatabase();
			return null;
	    }
		try {
			if (cursor.moveToNext()) {
				VideoInfo info = new VideoInfo();
				info.size = cursor.getLong(cursor.getColumnIndex("video_size"));
				info.thumbnailPath = cursor.getString(cursor.getColumnIndex("thumbnail_url"));
				info.scale = cursor.getString(cursor.getColumnIndex("video_scale"));
				info.frameRate = cursor.getString(cursor.getColumnIndex("video_framerate"));
				info.codeRate = cursor.getString(cursor.getColumnIndex("video_bitrate"));
				info.time = cursor.getString(cursor.getColumnIndex("video_duration"));
				return info;
			}
		} catch(Exception e) {
			//ignore this
		} finally {
			cursor.close();
			closeDatabase();
		}
		return null;
	}
	
	public VideoDbHelper(Context context) {
		// Opening is lazy: SQLiteOpenHelper creates or upgrades the file only when openDatabase
		// first asks for a writable handle.
		super(context, "uniplayer", null,2);
		this.context = context;
	}
	
	public void openDatabase() {
		if(database == null){
			// On first use getWritableDatabase runs onCreate or onUpgrade, so the tables exist
			// before any query.
			database = this.getWritableDatabase();
		}
	}
	
	public void saveVideoInfo(VideoInfo vInfo) {
		openDatabase();
		// cache entries are keyed by the hash of the video path
		int name = vInfo.path.hashCode();
		ContentValues values = new ContentValues();
		values.put("video_name", name);
		values.put("video_size", vInfo.size);
		values.put("thumbnail_url", vInfo.thumbnailPath);
		values.put("video_scale", vInfo.scale);
		values.put("video_framerate", vInfo.frameRate);
		values.put("video_bitrate", vInfo.codeRate);
		values.put("video_duration", vInfo.time);
		// Each call inserts a new row; earlier rows for the same path stay, and loadVideoInfo
		// reads only the first match.
		database.insert("videoInfoCache", null, values);
		closeDatabase();
	}
	
	public void saveInstallation(String installation){
		// A null installation leaves the table untouched.
		if(null != installation) {
			openDatabase();
			try{
				// Dropping and recreating the table before the insert leaves at most one row, the
				// new value.
				database.execSQL(dropInstallationTable());
				database.execSQL(createInstallationTable());
				ContentValues values = new ContentValues();
				values.put("installation", installation);
				database.insert(installationTable, null, values);
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				closeDatabase();
			}
		}
	}
	
	/**
	 * Updates the row for url, user and owner when it exists; otherwise inserts a new row.
	 */
	public void saveLike(String videoUrl, int likestate, String userId, String videoOwner) {
		openDatabase();
		String selection = "videourl=?" + " AND userid=?" + " AND videoowner=?";
		String [] selectionArgs = {videoUrl, userId, videoOwner};
		Cursor cursor = null;
		try {
			cursor = database.query(likesTable, null, selection, selectionArgs, null, null, null);
			// A null cursor ends the call without writing.
			if(null == cursor) {
				return;
			}
			ContentValues values = new ContentValues();
			values.put("videourl", videoUrl);
			values.put("likestate", likestate);
			values.put("userid", userId);
			values.put("videoowner", videoOwner);
			if(cursor.getCount() > 0) {
				String where = "videourl=? " + " AND userid=?" + " AND videoowner=?";
				String[] whereValue = {videoUrl, userId, videoOwner};
				database.update(likesTable, values, where, whereValue);
			} else {
				database.insert(likesTable, null, values);
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if(null != cursor){
				cursor.close();
			}
			closeDatabase();
		}
	}
	
	/**
	 * Appends every privateList row to mag, decoding each thumbnail from its file path; a file
	 * that cannot be decoded leaves thumbnail null. Rows read before a failure stay in the list.
	 */
	public void loadPrivateList(ArrayList<VideoInfo> mag) {
		openDatabase();
		Cursor cursor = database.query("privateList",null, null, null, null, null, null);
		if (cursor == null){
			closeDatabase();
			return;
	    }
		try {
			while (cursor.moveToNext()) {
				VideoInfo info = new VideoInfo();
				info.thumbnailPath = cursor.getString(cursor.getColumnIndex("thumbnail_url"));
				info.thumbnail = BitmapFactory.decodeFile(info.thumbnailPath);
				info.title=cursor.getString(cursor.getColumnIndex("video_namereal"));
				info.mimeType=cursor.getString(cursor.getColumnIndex("mime_type"));
				info.path=cursor.getString(cursor.getColumnIndex("video_path"));
				info.size=cursor.getLong(cursor.getColumnIndex("video_size"));
				mag.add(info);
			}
			if(mag.size()>0){
				return;
			}
		} catch(Exception e) {
			//ignore this
		} finally{
			cursor.close();
			closeDatabase();
		}
		return;
	}
	
	/**
	 * A second call does nothing because the field is already null.
	 */
	public void closeDatabase() {
		if(database != null) {
			database.close();
			database = null;
		}
	}
	
	/**
	 * Returns the first installation row's value, or null when the table is empty or the query
	 * fails.
	 */
	public String getInstallation(){
		openDatabase();
		Cursor cursor = null;
		try{
			cursor = database.query(installationTable, null, null, null, null, null, null);
			while(cursor.moveToNext()){
				String installation = cursor.getString(cursor.getColumnIndex("installation"));
				return installation;
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(null != cursor){
				cursor.close();
			}
			closeDatabase();
		}
		return null;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE  IF NOT EXISTS videoInfoCache"+
			      "(_id INTEGER PRIMARY KEY autoincrement,"+
			      "video_name INTEGER,"+
			      "video_size INTEGER,"+
			      "video_duration TEXT,"+
			      "video_scale TEXT,"+
			      "thumbnail_url TEXT,"+
			      "video_framerate TEXT,"+
			      "video_bitrate TEXT"+
			      ")");
		db.execSQL("CREATE TABLE  IF NOT EXISTS privateList"+
			      "(_id INTEGER PRIMARY KEY autoincrement,"+
			      "video_name INTEGER,"+
			      "video_size INTEGER,"+
			      "video_namereal TEXT,"+
			      "video_path TEXT,"+
			      "thumbnail_url TEXT,"+
			      "mime_type TEXT"+
			      ")");
		// The likes and installation tables use the same builders as saveInstallation and
		// onUpgrade, so their schemas match.
		db.execSQL(createLikesTable());
		db.execSQL(createInstallationTable());
	}

	/**
	 * Called when the file's stored version is below 2: all four tables are made anew.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists videoInfoCache");
		db.execSQL("drop table if exists privateList");
		db.execSQL(dropLikesTable());
		db.execSQL(dropInstallationTable());
		onCreate(db);
	}
}
