/*
 * Position bar listener for the trim preview. Only user drags update the time label, so progress
 * set by TrimHandler leaves the label to that handler. The player seeks once on release, not
 * during the drag.
 */
package com.taltalio.videoeditor.activity;

import android.widget.SeekBar;

import org.stagex.danmaku.helper.SystemUtility;

/** Dragging the position bar shows the time; letting go seeks there. */
class TrimSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
	final TrimActivity activity;

	TrimSeekBarChangeListener(final TrimActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser) {
			activity.positionText.setText(SystemUtility.getTimeString(progress));
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Nothing is seeked before a player exists.
		if (activity.mAbsPlayer != null) {
			activity.mAbsPlayer.seekTo(seekBar.getProgress());
		}
	}
}
