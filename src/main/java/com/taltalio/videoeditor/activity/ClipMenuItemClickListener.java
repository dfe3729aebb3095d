/*
 * Handles a tap on a clip menu row by passing the row position to the activity's message handler,
 * and sets isPaused when the preview is playing.
 */
package com.taltalio.videoeditor.activity;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

class ClipMenuItemClickListener implements AdapterView.OnItemClickListener
{
	final EditorActivity	activity;

	ClipMenuItemClickListener(EditorActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parentView, View v, int position, long id)
	{
		Message msg = new Message();
		// Message 6 carries the tapped position, boxed as an Integer in obj, with arg1 set to 0;
		// the handler does the actual work.
		msg.what = 6;
		msg.obj = position;
		msg.arg1 = 0;
		activity.messageHandler.sendMessage(msg);
		if (activity.glView.isPlaying())
		{
			activity.isPaused = true;
		}
	}
}
