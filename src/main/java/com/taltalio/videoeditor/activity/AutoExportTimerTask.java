/*
 * Runs 25 seconds after AutoExportTimer: it pauses playback if it is still running, then exports
 * with clipPosition 1, the value the compress export option also sets.
 */
package com.taltalio.videoeditor.activity;

import com.taltalio.videoeditor.tool.Logger;

class AutoExportTimerTask implements Runnable
{
	final AutoExportTimer	parent;

	AutoExportTimerTask(AutoExportTimer parent)
	{
		this.parent = parent;
	}

	@Override
	public void run()
	{
		if (parent.activity.glView.isPlaying())
		{
			parent.activity.onPlayPauseClicked(parent.activity.glView.isPlaying(), true);
		}
		parent.activity.clipPosition = 1;
		Logger.debug("showExportDialog", "showExportDialog---99999");
		parent.activity.exportVideo();
	}
}
