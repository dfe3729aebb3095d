/*
 * Opens the clip selection popup below the tapped button, shifted left by a margin from dimension
 * resources.
 */
package com.taltalio.videoeditor.activity;

import android.view.View;

import com.taltalio.videoeditor.R;

class SelectClipsMenuClickListener implements View.OnClickListener
{
	final EditorActivity	activity;

	SelectClipsMenuClickListener(EditorActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		int left = activity.getResources().getDimensionPixelSize(R.dimen.select_clips_button_margin_left);
		// The x offset is the negated margin in pixels; the y offset is the button's top plus 5
		// pixels.
		activity.selectClipsPopup.showAsDropDown(v, -left, v.getTop() + 5);
	}
}
