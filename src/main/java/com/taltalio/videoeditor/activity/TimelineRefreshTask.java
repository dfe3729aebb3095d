/*
 * Refreshes the puzzle view and queues a redraw through postInvalidate when the view exists, and
 * does nothing when it is null.
 */
package com.taltalio.videoeditor.activity;

class TimelineRefreshTask implements Runnable
{
	final EditorActivity	activity;

	TimelineRefreshTask(EditorActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		if (activity.puzzleView != null)
		{
			activity.puzzleView.refresh();
			activity.puzzleView.postInvalidate();
		}
	}
}
