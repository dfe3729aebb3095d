/*
 * A plain holder of public fields with no logic; the code that fills an instance sets every value,
 * and any field may stay null or zero.
 */
package com.taltalio.videoeditor.activity;

import android.graphics.Bitmap;

/**
 * One video as VideoDbHelper stores it: its cached facts, or a row of the private list.
 */
public class VideoInfo {

	public String path;
	public long size;
	public String thumbnailPath;
	public Bitmap thumbnail;
	public String scale;
	public String frameRate;
	public String codeRate;
	public String time;
	public String title;
	public String mimeType;
}
