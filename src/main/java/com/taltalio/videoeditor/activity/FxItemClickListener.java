/*
 * Turns a tap on an effect list item into an analytics event plus applying the effect with that
 * index to the editor.
 */
package com.taltalio.videoeditor.activity;

import android.view.View;

import com.taltalio.videoeditor.fx.OperaMode;
import com.taltalio.videoeditor.tool.ItemClickCallback;
import com.umeng.analytics.MobclickAgent;

class FxItemClickListener implements ItemClickCallback
{
	final EditorActivity	activity;

	FxItemClickListener(EditorActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(View itemView, int position)
	{
		// Positions past fxEventIds are ignored entirely: no event is logged and no fx mode is
		// applied.
		if (position < activity.fxClickEvents.length)
		{
			// The event id is looked up by the tapped position, so fxClickEvents must follow the
			// list's order and the same index selects the effect below.
			MobclickAgent.onEvent(activity, activity.fxClickEvents[position]);
			activity.applyFxMode(position, OperaMode.SET_ONE_SELECT_VALUES, false, true);
		}
	}
}
