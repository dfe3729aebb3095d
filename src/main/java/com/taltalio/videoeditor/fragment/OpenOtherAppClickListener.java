/*
 * Opens the system audio picker when the local tab's open-other-app row is tapped.
 */
package com.taltalio.videoeditor.fragment;

import android.view.View;

class OpenOtherAppClickListener implements View.OnClickListener {
	
	final LocalMusicFragment fragment;

	OpenOtherAppClickListener(LocalMusicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
			fragment.openFilePicker();
	}

}
