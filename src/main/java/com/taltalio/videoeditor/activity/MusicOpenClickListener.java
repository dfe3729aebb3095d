/*
 * Opens MusicActivity for a result with request code 1. It sends the editor's media database as
 * the "serializableData" extra, together with its video and voice volume settings. It also clears
 * EditorActivity.isFxUserChanged first.
 */
package com.taltalio.videoeditor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.taltalio.videoeditor.tool.Logger;

 class MusicOpenClickListener implements View.OnClickListener {
 		final EditorActivity editor;
 		/**
         * Construct a new listener instance for the given editor.
         *
         * @param activity The editor activity
         */
        MusicOpenClickListener(EditorActivity activity) {
        	editor = activity;
        }

        /**
         * View.OnClickListener override
         *
         * @param view The view resource that was clicked
         */
        @Override
        public void onClick(View view)
        {
        	EditorActivity.isFxUserChanged = false;
    		Logger.log("cxs", "ln_top_music");
    		
    		Intent intent = new Intent(EditorActivity.appContext, MusicActivity.class);
    		Bundle extras = new Bundle();
    		extras.putSerializable("serializableData", editor.mediaDatabase);
    		// The volumes are copied into the editor's own fields before they are sent, so the
    		// editor holds the same values it passed on.
    		editor.videoVolume = editor.mediaDatabase.musicset_video;
    		editor.musicVolume = editor.mediaDatabase.musicset_voice;
    		
    		intent.putExtra("musicset_video", editor.videoVolume);
    		intent.putExtra("musicset_voice", editor.musicVolume);
    		intent.putExtras(extras);
    		// With request code 1, the result comes back to the editor's onActivityResult.
    		editor.startActivityForResult(intent, 1);
        }
    }
