/*
 * Callback the host activity implements to receive the music picked in either fragment.
 */
package com.taltalio.videoeditor.fragment;

import android.content.Intent;

public interface MusicResultListener {
	
	void onPickResult(int resultCode, int reqCode, Intent intent);
}
