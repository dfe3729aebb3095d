/*
 * Validates a custom image duration typed in seconds and applies it to the project. An empty entry
 * or a value outside 1 to 30 shows a toast and leaves the dialog open. A valid value is converted
 * to milliseconds and passed to updateDuration. The first clip is then reselected, and the seek
 * bar range is reset to the new total length.
 */
package com.taltalio.videoeditor.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.tool.ToastUtil;

class DurationInputConfirmListener implements View.OnClickListener
{
	final EditorActivity	activity;
	private final EditText	editText;
	private final Dialog	dialog;

	DurationInputConfirmListener(EditorActivity activity, EditText editText, Dialog dialog)
	{
		this.activity = activity;
		this.editText = editText;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		String secondsString = editText.getText().toString();
		// An empty field returns here, before Integer.parseInt runs.
		if (secondsString == null || secondsString.length() <= 0)
		{
			ToastUtil.show(activity.getResources().getString(R.string.input_invalid), -1, Toast.LENGTH_SHORT);
			return;
		}
		// Accepted range is 1 to 30 inclusive, so 0 and 31 are both rejected, each with a
		// different message.
		int timeSecond = Integer.parseInt(secondsString);
		if (timeSecond <= 0)
		{
			ToastUtil.show(activity.getResources().getString(R.string.input_invalid), -1, Toast.LENGTH_SHORT);
			return;
		}
		else if (timeSecond > 30)
		{
			ToastUtil.show(activity.getResources().getString(R.string.input_toolarge), -1, Toast.LENGTH_SHORT);
			return;
		}
		// Seconds become milliseconds here; for example, an entry of 5 becomes 5000.
		activity.updateDuration(timeSecond * 1000);
		ToastUtil.show(activity.getResources().getString(R.string.set_duration_success), -1, Toast.LENGTH_SHORT);
		// Only with at least one clip does the selection move to index 0 and the seek bar max
		// follow the recomputed total duration.
		if (activity.mediaDatabase.getClipArray().size() > 0)
		{
			activity.clipAdapter.setSelectedIndex(0);
			activity.selectClip(0, false);
			activity.progressSeekBar.setMax(activity.mediaDatabase.getTotalDuration());
		}
		dialog.dismiss();
		// The clip strip stays hidden while the preview plays and reappears when it is stopped.
		if (activity.glView.isPlaying())
		{
			activity.clipListView.setVisibility(View.GONE);
		}
		else
		{
			activity.clipListView.setVisibility(View.VISIBLE);
		}
	}
}
