/*
 * Refreshes the puzzle view and schedules a redraw, and does nothing when it is null.
 */
package com.taltalio.videoeditor.activity;

class PreviewRefreshTask implements Runnable
{
	final EditorActivity	activity;

	PreviewRefreshTask(EditorActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		// postInvalidate queues the redraw and can be called off the UI thread.
		if (activity.puzzleView != null)
		{
			activity.puzzleView.refresh();
			activity.puzzleView.postInvalidate();
		}
	}
}
