/*
 * Handles taps on whole rows of the preset list, and only position 0 does anything: it clears
 * every row's "type" and "isplay" flags, refreshes the list, stops the shared player if there is
 * one, and opens TrimFileManager under request code 1.
 */
package com.taltalio.videoeditor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.taltalio.videoeditor.activity.TrimFileManager;
import com.taltalio.videoeditor.tool.Logger;

import java.util.HashMap;

class PresetItemClickListener  implements AdapterView.OnItemClickListener {
	
	final PresetMusicFragment fragment;

	PresetItemClickListener(PresetMusicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v,
			int position, long id) {
		if (position == 0) {
			for (int i = 0; i < fragment.adapter.getCount(); i++) {
				@SuppressWarnings("unchecked")
				HashMap<String, Object> tmp = (HashMap<String, Object>) fragment.adapter
						.getItem(i);
				tmp.put("type", "false");
				tmp.put("isplay", "false");
			}
			fragment.adapter.notifyDataSetChanged();
			if (fragment.mediaPlayer != null){
				fragment.mediaPlayer.stop();
			}
			Intent intent = new Intent(fragment.activity,
					TrimFileManager.class);
			Bundle extras = new Bundle();
			extras.putString("type",
					String.valueOf(7));
			intent.putExtras(extras);
			// Because the fragment starts it, the result lands in
			// PresetMusicFragment.onActivityResult, not in the activity.
			fragment.startActivityForResult(intent, 1);
		}
		Logger.debug("cxs", "listView - press postion " + position);

	}

}
