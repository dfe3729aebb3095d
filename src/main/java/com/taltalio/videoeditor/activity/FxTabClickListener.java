/*
 * Switches the editor into the FX panel. It pauses any playback and resets edit state. It then
 * finds the clip under the current render time and moves rendering to that clip's start. Finally,
 * it posts message 37 to the activity's handler.
 */
package com.taltalio.videoeditor.activity;

import android.os.Message;
import android.view.View;

import com.taltalio.videoeditor.tool.Logger;

import org.xvideo.videoeditor.database.VideoEditData;

class FxTabClickListener implements View.OnClickListener
{
	final EditorActivity	activity;

	FxTabClickListener(EditorActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		// The transition display index and the pause are applied before the edit state is reset
		// and the panel changes.
		activity.glView.setAllTransOnlyShowIndex(1);
		if (activity.glView.isPlaying())
		{
			activity.pausePreview();
		}
		Logger.debug("fx", "ln_top_fx.setOnClickListener");
		activity.resetEditState(-1);
		activity.currentPanel = EditMode.fx;
		activity.updateClipLabel(activity.currentPanel);
		// clipStartSeconds is the start time of whichever clip contains the current render time.
		activity.clipStartSeconds = activity.glRenderer.getClipStart(activity.glRenderer.getClipIndexByTime(activity.glView.getRenderTime()));
		if (activity.currentClip.mediaType == VideoEditData.VIDEO_TYPE)
		{
			// Video trim start is converted from milliseconds to seconds, so 2500 becomes 2.5;
			// image clips get an offset of 0.
			activity.clipStartOffset = activity.currentClip.getTrimStartTime() / 1000.0f;
		}
		else
		{
			activity.clipStartOffset = 0;
		}
		Logger.debug("fx", " clipIndexStartTime: " + activity.clipStartSeconds + "clipIndexStartTrimTime: "
				+ activity.clipStartOffset);
		activity.glView.setRenderTime(activity.clipStartSeconds);
		// The message is sent after the render time is moved, so its handler sees the clip-start
		// position.
		Message m = new Message();
		m.what = 37;
		activity.messageHandler.sendMessage(m);
	}
}
