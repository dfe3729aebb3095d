/*
 * Shows loaded materials on the emoji settings screen on the handler's thread. It dismisses the
 * loading dialog if it is showing, stores the list on the activity, then builds a
 * MaterialSortAdapter over it. Finally it wires that adapter, its drop listener, the sort view id
 * and item clicks into the drag list.
 */
package com.taltalio.videoeditor.activity;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.adapter.MaterialSortAdapter;

import java.util.List;

/**
 * Runnable to update emoji setting list on UI thread.
 */
class EmojiSettingListRunnable implements Runnable {
	final EmojiSettingCallback parent;
	private final Object result;

	EmojiSettingListRunnable(EmojiSettingCallback callback, Object data) {
		super();
		this.parent = callback;
		this.result = data;
	}

	@Override
	public void run() {
		if(this.parent.activity.context != null && !this.parent.activity.isFinishing() && this.parent.activity.loadingDialog != null && this.parent.activity.loadingDialog.isShowing()) {
			this.parent.activity.loadingDialog.dismiss();
		}

		// The untyped result is cast to List without a check; EmojiMaterialLoader supplies a
		// List<Material>.
		this.parent.activity.materials = (List)this.result;
		this.parent.activity.materialAdapter = new MaterialSortAdapter(this.parent.activity.context, this.parent.activity.materials);
		this.parent.activity.dragListView.setAdapter(this.parent.activity.materialAdapter);
		// Taken from the adapter built just above, so it must come after that construction.
		this.parent.activity.dragListView.setDropListener(this.parent.activity.materialAdapter.dropListener);
		this.parent.activity.dragListView.setSortView(R.id.bt_item_sort);
		// The activity itself receives the item clicks.
		this.parent.activity.dragListView.setOnItemClickListener(this.parent.activity);
	}
}
