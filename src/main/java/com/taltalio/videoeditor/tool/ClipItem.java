/*
 * Plain mutable holder for a file's path, display name and selection flag.
 */
package com.taltalio.videoeditor.tool;

/**
 * One media file of a folder in the clip chooser.
 */
public class ClipItem {

	public String path;
	public String name;
	public boolean selected;
}
