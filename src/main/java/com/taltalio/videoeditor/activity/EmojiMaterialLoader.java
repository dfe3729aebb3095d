/*
 * Reads every stored material from the application's data manager and reports through the given
 * ResultCallback: the list on success, or the message "error" when the store returns null. The
 * callback is invoked on whichever thread runs this.
 */
package com.taltalio.videoeditor.activity;

import com.taltalio.videoeditor.VideoEditorApplication;
import com.taltalio.videoeditor.callback.ResultCallback;
import com.taltalio.videoeditor.gsonentity.Material;

import java.util.List;

class EmojiMaterialLoader implements Runnable {
	final EmojiSettingActivity activity;
	private final ResultCallback callback;

	EmojiMaterialLoader(final EmojiSettingActivity activity, ResultCallback callb) {
		super();
		this.activity = activity;
		this.callback = callb;
	}

	@Override
	public void run() {
		final List<Material> materials = VideoEditorApplication.getInstance().dataManager.materialStore.getAllMaterials();
		// An empty list still counts as success; only null leads to onError.
		if(materials != null) {
			this.callback.onResult(materials);
			return;
		}

		this.callback.onError("error");
	}
}
