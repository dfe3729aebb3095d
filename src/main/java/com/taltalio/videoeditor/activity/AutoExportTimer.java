/*
 * Starts preview playback if it is stopped, then schedules an AutoExportTimerTask on uiHandler2
 * that pauses and exports 25 seconds later.
 */
package com.taltalio.videoeditor.activity;

class AutoExportTimer implements Runnable
{
	final EditorActivity	activity;

	AutoExportTimer(EditorActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		if (activity.glView.isPlaying() == false)
		{
			activity.onPlayPauseClicked(activity.glView.isPlaying(), true);
		}
		activity.uiHandler2.postDelayed(new AutoExportTimerTask(this), 25000);
	}
}
