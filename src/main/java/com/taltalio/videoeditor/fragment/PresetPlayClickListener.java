/*
 * Handles the row's play button the same way. After updateSelection, an item whose "type" entry
 * equals "true" is stored as selectedItem, loaded into the player and started; other items are
 * only toggled. A missing "type" key counts as not "true".
 */
package com.taltalio.videoeditor.fragment;

import android.view.View;

import java.util.HashMap;

/**
 * Toggles the row; a row that becomes selected is played.
 */
class PresetPlayClickListener implements View.OnClickListener {

	private final int position;
	final PresetItemBinder binder;

	PresetPlayClickListener(PresetItemBinder binder, int position) {
		this.binder = binder;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		PresetMusicFragment fragment = binder.fragment;
		fragment.updateSelection(true, position);
		HashMap<String, String> item = fragment.songList.get(position);
		if ("true".equals(item.get("type"))) {
			fragment.selectedItem = item;
			fragment.playerController.setMusic(item);
			fragment.playerController.play();
		}
	}
}
