/*
 * Handles a tap on the editor preview area. In several editing states the tap is ignored. In
 * record mode it ends recording. Otherwise, while playback is stopped, it toggles the top toolbar
 * and the clip strip together.
 */
package com.taltalio.videoeditor.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.tool.Logger;

class EditorTopBarClickListener implements View.OnClickListener
{
	final EditorActivity	activity;

	EditorTopBarClickListener(EditorActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		// FX, crop, locked editing, mode 9 and the theme, transition and FX panels all swallow the
		// tap before anything else is checked.
		if (activity.inFxMode || EditorActivity.editLocked || activity.inCropMode || EditorActivity.currentMode == 9 || activity.currentPanel == EditMode.theme || activity.currentPanel == EditMode.trans || activity.currentPanel == EditMode.fx)
		{
			return;
		}
		// The record check comes before the mute and playing checks, so a tap during recording
		// always stops it and shows the confirm button.
		if (activity.inRecordMode)
		{
			activity.glView.pause();
			activity.stopPlayback();
			activity.inRecordMode = false;
			activity.recordStarted = false;
			activity.confirmButton.setVisibility(View.VISIBLE);
			Logger.debug("Record", "myView.getRenderTime Ed:" + activity.glView.getRenderTime());
			return;
		}
		else if (activity.inMuteMode)
		{
			return;
		}
		// A tap during playback makes no change to the toolbar.
		if (activity.glView.isPlaying())
		{
			return;
		}
		Logger.debug("cxs", "fm_editor press");
		// The toolbar slides in with an animation only when it is being shown; hiding is
		// immediate. The clip strip follows the toolbar's visibility.
		if (activity.toolbarLayout.getVisibility() == View.GONE)
		{
			activity.toolbarLayout.setVisibility(View.VISIBLE);
			Animation animation = AnimationUtils.loadAnimation(EditorActivity.appContext, R.anim.editor_top);
			activity.toolbarLayout.setAnimation(animation);
			activity.clipListView.setVisibility(View.VISIBLE);
		}
		else
		{
			activity.toolbarLayout.setVisibility(View.GONE);
			activity.clipListView.setVisibility(View.GONE);
		}
	}
}
