/*
 * Starts the clip chooser from the tools popup in single-clip mode. The popup is closed first, the
 * shared load type is forced to video, and the tapped control decides which editor type is passed
 * on.
 */
package com.taltalio.videoeditor.fragment;

import android.content.Intent;
import android.view.View;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.activity.EditorChooseActivityNew;
import com.taltalio.videoeditor.activity.MainActivity;

/**
 * The tools popup: the chooser opens on videos in single-clip mode, for trimming ("trim") or for
 * taking the sound out ("mp3").
 */
class ToolboxClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    ToolboxClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.toolboxPopup.dismiss();
        // Load type is a static field shared with HomeFragment, so MainActivity.videoAdded is set
        // only when this switch actually changes it to video.
        if (!HomeFragment.loadType.equals("video")) {
            HomeFragment.loadType = "video";
            MainActivity.videoAdded = true;
        }
        Intent intent = new Intent(fragment.activity, EditorChooseActivityNew.class);
        intent.putExtra("type", "input");
        intent.putExtra("load_type", HomeFragment.loadType);
        intent.putExtra("bottom_show", "false");
        // Any control other than opera_trim yields "mp3".
        intent.putExtra("editortype", v.getId() == R.id.opera_trim ? "trim" : "mp3");
        fragment.activity.startActivity(intent);
    }
}
