/*
 * Builds a voice entry for the recording just made and attaches it to the current clip. It takes
 * the recorded file path and its timing fields from the editor activity, reached through the
 * owning playback handler.
 */
package com.taltalio.videoeditor.activity;

import com.taltalio.videoeditor.tool.VoicePathHelper;

import org.xvideo.videoeditor.database.VoiceEntity;

class AddVoiceRunnable implements Runnable {
    final PlaybackHandler owner;

    AddVoiceRunnable(PlaybackHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        VoiceEntity vclip;
        vclip = new VoiceEntity();
        vclip.path = VoicePathHelper.getRecordedPath(EditorActivity.appContext);
        // starttime and endtime take voiceStartTime and selectedIndex as they are.
        vclip.starttime = owner.editorActivity.voiceStartTime;
        vclip.endtime = owner.editorActivity.selectedIndex;
        vclip.gVideoStartTime = owner.editorActivity.clipStartSeconds;
        // selectedIndex is converted from milliseconds to seconds and added to the clip start. For
        // example, a start of 5 s and selectedIndex 2500 give an end of 7.5.
        vclip.gVideoEndTime = owner.editorActivity.clipStartSeconds
                + (owner.editorActivity.selectedIndex / 1000f);
        owner.editorActivity.currentClip.addVoice(vclip);
    }
}
