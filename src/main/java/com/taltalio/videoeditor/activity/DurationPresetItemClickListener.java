/*
 * Applies one of the preset image durations chosen from a list dialog, or opens the custom input
 * dialog for the last row. A preset row updates the list highlight, stores the chosen row in
 * preferences and calls updateDuration. The first clip is then reselected, and the seek bar range
 * is reset. The dialog closes 200 ms after the tap through DurationPresetDismissThread.
 */
package com.taltalio.videoeditor.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.adapter.DurationAdapter;
import com.taltalio.videoeditor.tool.EditorPrefs;
import com.taltalio.videoeditor.tool.ToastUtil;

class DurationPresetItemClickListener implements AdapterView.OnItemClickListener
{
	final EditorActivity	activity;
	private final Dialog	dialog;
	private final DurationAdapter durationAdapter;

	DurationPresetItemClickListener(EditorActivity activity, Dialog dialog, DurationAdapter durationAdapter)
	{
		this.activity = activity;
		this.dialog = dialog;
		this.durationAdapter = durationAdapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parentView, View view, int position, long id)
	{
		int durationSetting;
		// Rows 0 to 6 map to milliseconds: for example, row 3 gives 800 and row 6 gives 6000.
		switch (position)
		{
		case 0:
			durationSetting = 200;
			break;
		case 1:
			durationSetting = 300;
			break;
		case 2:
			durationSetting = 600;
			break;
		case 3:
			durationSetting = 800;
			break;
		case 4:
			durationSetting = 1000;
			break;
		case 5:
			durationSetting = 2000;
			break;
		case 6:
			durationSetting = 6000;
			break;
		// The custom row saves its position and switches dialogs without changing any duration;
		// DurationInputConfirmListener applies the value later.
		case 7:
			// custom duration
			EditorPrefs.saveDurationPosition(activity, position);
			dialog.dismiss();
			activity.showDurationInputDialog();
			return;
		// Any other position falls back to 200 ms, the same value as row 0.
		default:
			durationSetting = 200;
			break;
		}
		durationAdapter.setSelectedPosition(position);
		durationAdapter.notifyDataSetChanged();
		// Dismissal is posted with a delay, so the steps below run while the dialog is still
		// showing.
		activity.uiHandler2.postDelayed(new DurationPresetDismissThread(this, dialog), 200);
		EditorPrefs.saveDurationPosition(activity, position);
		activity.updateDuration(durationSetting);
		ToastUtil.show(activity.getResources().getString(R.string.set_duration_success), -1, Toast.LENGTH_SHORT);
		// With no clips, selection and seek bar range are left unchanged.
		if (activity.mediaDatabase.getClipArray().size() > 0)
		{
			activity.clipAdapter.setSelectedIndex(0);
			activity.selectClip(0, false);
			activity.progressSeekBar.setMax(activity.mediaDatabase.getTotalDuration());
		}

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
