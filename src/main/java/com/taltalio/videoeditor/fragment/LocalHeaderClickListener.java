/*
 * Handles a tap on a local row's header: the song at the bound position becomes the fragment's
 * selection, its path goes to the host through onPickResult with code 1, and playerController
 * plays it.
 */
package com.taltalio.videoeditor.fragment;

import android.content.Intent;
import android.view.View;

class LocalHeaderClickListener implements View.OnClickListener {

	private final int position;
	final LocalItemBinder binder;
	
	LocalHeaderClickListener(LocalItemBinder binder, int position) {
		this.binder = binder;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		binder.fragment.selectedItem = binder.fragment.songList.get(position);
		Intent intent = new Intent();
		intent.putExtra("path", binder.fragment.selectedItem.get("path"));
		binder.fragment.listener.onPickResult(1, 0, intent);
		binder.fragment.playerController.setMusic(binder.fragment.selectedItem);
		binder.fragment.playerController.play();
	}
}
