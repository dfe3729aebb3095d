/*
 * clips starts empty, so a folder with no files has an empty list, not null.
 */
package com.taltalio.videoeditor.tool;

import java.util.ArrayList;
import java.util.List;

/**
 * One media folder of the clip chooser and its clips.
 */
public class FolderItem {

	public String name;
	public List<ClipItem> clips = new ArrayList<ClipItem>();
}
