/*
 * Hands a media scan's result to its receiver as a list of FolderItem entries.
 */
package com.taltalio.videoeditor.callback;

import com.taltalio.videoeditor.tool.FolderItem;

import java.util.List;

/** The device's media folders are found; called once, from any thread. */
public interface ClipListListener {
	void onClipsLoaded(List<FolderItem> clips);
}
