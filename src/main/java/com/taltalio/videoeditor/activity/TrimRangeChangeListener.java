/*
 * Listener for the trim range bar. A touch stops playback, and every move and the release write
 * the range into the activity. The release also seeks the player to the trim edge of the thumb
 * that moved.
 */
package com.taltalio.videoeditor.activity;

import com.taltalio.videoeditor.tool.TrimRangeSeekBar;
import com.taltalio.videoeditor.tool.TrimRangeSeekListener;

/** The range bar sets the trim range; letting a thumb go shows its frame. */
class TrimRangeChangeListener implements TrimRangeSeekListener<Number> {
	final TrimActivity activity;

	TrimRangeChangeListener(final TrimActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void rangeSeekBarOnDown(TrimRangeSeekBar<Number> bar, Number minValue, Number maxValue, int thumb) {
		if (activity.bPlaying) {
			activity.stopPlayback();
		}
	}

	@Override
	public void rangeSeekBarOnMove(TrimRangeSeekBar<Number> bar, Number minValue, Number maxValue, int thumb) {
		activity.setTrimRange(minValue, maxValue);
	}

	@Override
	public void rangeSeekBarOnUp(TrimRangeSeekBar<Number> bar, Number minValue, Number maxValue, int thumb) {
		activity.setTrimRange(minValue, maxValue);
		if (activity.mAbsPlayer != null) {
			// Thumb 0 seeks to trimStart and any other thumb to trimEnd; both were just updated by
			// setTrimRange.
			activity.mAbsPlayer.seekTo(thumb == 0 ? activity.trimStart : activity.trimEnd);
		}
	}
}
