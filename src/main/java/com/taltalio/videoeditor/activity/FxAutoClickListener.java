package com.taltalio.videoeditor.activity;

import android.view.View;

import com.taltalio.videoeditor.core.ExportResultSaver;
import com.taltalio.videoeditor.fx.FxType;
import com.taltalio.videoeditor.util.ActivityUtil;

class FxAutoClickListener implements View.OnClickListener
{
	final EditorActivity	activity;

	FxAutoClickListener(EditorActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		// The clip's filter id is turned into an index into FX_ICONS; that index must fall
		// inside the array.
		int image_resource = EditorActivity.FX_ICONS[ExportResultSaver.getFilterIndex(activity.currentClip.fxFilterEntity.filterId)];
		// Recorded before the dialog is shown.
		activity.mediaDatabase.setFX_CURRENT_VALUES(activity.currentClip.fxFilterEntity.filterId);
		ActivityUtil.showFxDialog(  //
				activity, FxType.FX_AUTO,//
				new OperaClickListener(activity, FxType.FX_AUTO), //
				image_resource);
	}
}
