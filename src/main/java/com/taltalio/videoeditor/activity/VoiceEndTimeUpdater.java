/*
 * Runnable that shows a voice entry's end on the record bar and in titleText. The label is clamped
 * to the clip's available duration, for example an end of 12000 on a 10000 clip shows 10000, while
 * the bar gets the unclamped end.
 */
package com.taltalio.videoeditor.activity;

import org.stagex.danmaku.helper.SystemUtility;
import org.xvideo.videoeditor.database.VoiceEntity;

class VoiceEndTimeUpdater implements Runnable {
    private final EditorActivity parent;
    private final VoiceEntity entity;

    VoiceEndTimeUpdater( EditorActivity editorActivity, VoiceEntity voiceEntity ) {
        parent = editorActivity;
        entity = voiceEntity;
    }

    @Override
    public void run() {
        if (entity.endtime > parent.currentClip.getAvailableDuration()) {
            parent.titleText.setText( SystemUtility.getTimeString( parent.currentClip.getAvailableDuration() ) );
        } else {
            parent.titleText.setText( SystemUtility.getTimeString( entity.endtime ) );
        }

        parent.recordSeekBar.setProgress( entity.endtime, true );
    }
}
