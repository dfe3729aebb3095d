/*
 * Confirms the music choice. Playback stops, the media database and the two musicset flags are
 * returned to the caller with result code 1, and the activity finishes.
 */
package com.taltalio.videoeditor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 确认按钮监听器
 *
 */
class MusicDoneClickListener implements View.OnClickListener {

    final MusicActivity activity;

    MusicDoneClickListener(MusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.mediaPlayer != null) {
            activity.mediaPlayer.stop();
        }
        Intent editorIntent = new Intent(activity.context, EditorActivity.class);
        Bundle bundle = new Bundle();
        // The whole media database is sent under "serializableData", so it must stay Serializable.
        bundle.putSerializable("serializableData", activity.mediaDatabase);
        editorIntent.putExtras(bundle);
        editorIntent.putExtra("musicset_video", activity.musicSetVideo);
        editorIntent.putExtra("musicset_voice", activity.musicSetVoice);
        // setResult is called before finish so the caller receives this intent.
        activity.setResult(1, editorIntent);
        activity.finish();

    }
}
