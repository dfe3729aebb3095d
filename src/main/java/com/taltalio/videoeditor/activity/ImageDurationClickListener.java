/*
 * Sets every image clip to an equal share of 15 seconds and stores duration mode 2.
 */
package com.taltalio.videoeditor.activity;

import android.app.Dialog;
import android.view.View;

import com.taltalio.videoeditor.tool.EditorPrefs;

import org.xvideo.videoeditor.database.MediaClip;
import org.xvideo.videoeditor.database.VideoEditData;

class ImageDurationClickListener implements View.OnClickListener
{
	final EditorActivity	activity;
	private final Dialog	dialog;

	ImageDurationClickListener(EditorActivity activity, Dialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		EditorPrefs.saveDurationMode(activity, 2);
		// Only clips of IMAGE_TYPE are counted; video clips do not reduce the share.
		int number = 0;
		for (MediaClip clip : activity.mediaDatabase.getClipArray())
		{
			if (clip.mediaType == VideoEditData.IMAGE_TYPE)
			{
				number++;
			}
		}
		// spread 15 seconds over all image clips
		int duration = 15000 / number;
		activity.durationScope = 0;
		activity.updateDuration(duration);
		dialog.dismiss();
	}
}
