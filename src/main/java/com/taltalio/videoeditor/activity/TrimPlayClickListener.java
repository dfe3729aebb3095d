/*
 * Toggle on the trim preview driven by the activity's bPlaying flag.
 */
package com.taltalio.videoeditor.activity;

import android.view.View;

import com.taltalio.videoeditor.R;

/** Play or pause the preview. */
class TrimPlayClickListener implements View.OnClickListener {
	final TrimActivity activity;

	TrimPlayClickListener(final TrimActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.bPlaying) {
			// Pausing updates the flag and button icon here, and requires mAbsPlayer to be set
			// while bPlaying is true.
			activity.mAbsPlayer.pause();
			activity.bPlaying = false;
			activity.playButton.setBackgroundResource(R.drawable.btn_preview_play_select);
		} else {
			activity.startPlayback();
		}
	}
}
