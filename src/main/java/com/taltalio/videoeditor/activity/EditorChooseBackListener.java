/*
 * Back-button handler for the chooser. When the clip grid is visible, it only returns to the
 * choose list. Otherwise it finishes the activity; outside input mode it first returns the current
 * media database as result code 4.
 */
package com.taltalio.videoeditor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class EditorChooseBackListener implements View.OnClickListener {
	final EditorChooseActivityNew activity;

	EditorChooseBackListener(final EditorChooseActivityNew activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		if(this.activity.clipGrid.getVisibility() == View.VISIBLE) {
			this.activity.showChooseList();
			return;
		}

		if(!this.activity.inputMode) {
			final Intent intent = new Intent(this.activity.context, EditorActivity.class);
			final Bundle bundle = new Bundle();
			bundle.putSerializable("serializableImgData", this.activity.mediaDatabase);
			intent.putExtras(bundle);
			this.activity.setResult(4, intent);
			// Static flag set every time this result is returned, the same as on the OK listener's
			// return path.
			EditorChooseActivityNew.needResizeGlView = true;
		}

		this.activity.finish();
	}
}
