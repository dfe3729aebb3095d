/*
 * On dialog cancel, resumes the media player, if one exists, and refreshes the volume button from
 * the current clip's mute flag. It also realigns the audio service to the start of the current
 * clip.
 */
package com.taltalio.videoeditor.activity;

import android.content.DialogInterface;

import org.xvideo.videoeditor.database.MediaClip;

class EditorCancelListener implements DialogInterface.OnCancelListener
{
	final EditorActivity	activity;

	EditorCancelListener(EditorActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		if (activity.mediaPlayer != null)
		{
			activity.mediaPlayer.start();
			MediaClip currentClip = activity.mediaDatabase.getCurrentClip();
			activity.updateVolumeButton(currentClip.isMute, false);
		}
		int clipIndex = activity.mediaDatabase.getCurrentClipIndex();
		if (activity.audioService != null)
		{
			// The seek target is the value getPreviousClipsDuration returns for the current clip
			// index; whether the preview is playing is passed along with it.
			int startTimeMs = activity.mediaDatabase.getPreviousClipsDuration(clipIndex);
			activity.audioService.seekTo( startTimeMs, activity.glView.isPlaying());
		}
	}
}
