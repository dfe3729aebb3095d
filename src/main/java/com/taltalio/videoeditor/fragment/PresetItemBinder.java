/*
 * Wires each bound preset row to two click listeners, one on the play button and one on the header
 * layout, each given this binder and the row's position.
 */
package com.taltalio.videoeditor.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.adapter.ItemViewBinder;

class PresetItemBinder  implements ItemViewBinder {
	
	final PresetMusicFragment fragment;

	PresetItemBinder(PresetMusicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onBindItem(View v, int position) {
		Button play = (Button) v.findViewById(R.id.bt_music_item_play_marker);
		play.setOnClickListener(new PresetPlayClickListener(this, position));

		LinearLayout lay_music_body = (LinearLayout) v.findViewById(R.id.header);
		lay_music_body.setOnClickListener(new PresetHeaderClickListener(this, position));
		
	}

}
