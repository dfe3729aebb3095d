package com.taltalio.videoeditor.tool;

import java.util.ArrayList;
import java.util.List;

/**
 * One media folder of the clip chooser. clips and items are the same list.
 */
public class FolderItem {

	public String name;
	public List<ClipItem> clips = new ArrayList<ClipItem>();
	public List<ClipItem> items = clips;
}
