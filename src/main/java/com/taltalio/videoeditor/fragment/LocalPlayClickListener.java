/*
 * Handles a local row's play button the same way the header listener handles the header: the row
 * at the bound position becomes the selection, its path goes to the host with code 1, and the
 * player starts it.
 */
package com.taltalio.videoeditor.fragment;

import android.content.Intent;
import android.view.View;

class LocalPlayClickListener implements View.OnClickListener {

	private final int position;
	final LocalItemBinder binder;
	

	LocalPlayClickListener(LocalItemBinder binder, int position) {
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
