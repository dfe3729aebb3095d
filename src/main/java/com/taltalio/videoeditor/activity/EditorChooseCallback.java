/*
 * Reacts to clip removal in the chooser. onClipDeleted marks the removed path in pathIndexMap when
 * the clip adapter no longer holds it, and raises the static gridItemClicked flag.
 * onClipDeleteComplete refreshes the info text, then switches the empty-state view and the bottom
 * bar according to how many clips remain.
 */
package com.taltalio.videoeditor.activity;

import android.view.View;

import com.taltalio.videoeditor.tool.ClipDeleteListener;
import com.taltalio.videoeditor.tool.Logger;
import com.taltalio.videoeditor.util.PathKeyUtil;

class EditorChooseCallback implements ClipDeleteListener {
	final EditorChooseActivityNew activity;

	EditorChooseCallback(final EditorChooseActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public void onClipDeleteComplete() {
		this.activity.updateInfoText();
		Logger.debug("cxs", "tx_allClip_time = " + this.activity.mediaDatabase.getTotalDuration());
		Logger.debug("cxs", "mMediaDB.getClipArray() = " + this.activity.mediaDatabase.getClipArray().size());
		// With no clips left, the empty-state view is shown and the bottom bar is left as it is.
		if(this.activity.mediaDatabase.getClipArray().size() == 0) {
			this.activity.clipInfoView.setVisibility(View.VISIBLE);
			return;
		}

		this.activity.clipInfoView.setVisibility(View.GONE);
		if(this.activity.bottomLayout.getVisibility() == View.GONE) {
			this.activity.bottomLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClipDeleted(int index, String clipPath) {
		if(this.activity.clipAdapter != null && !this.activity.clipAdapter.hasClip(clipPath)) {
			// The key is built by PathKeyUtil.toKey, so other lookups into pathIndexMap must use
			// the same key form; this step is skipped while clipAdapter is null.
			this.activity.pathIndexMap.put(PathKeyUtil.toKey(clipPath), Integer.valueOf(1));
		}

		EditorChooseActivityNew.gridItemClicked = true;
	}
}
