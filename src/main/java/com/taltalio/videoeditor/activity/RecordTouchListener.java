/*
 * Press-and-hold control for voice recording. On press it ends any voice playback, and if the clip
 * has no voice it starts recording, sets voiceOnly, records the start time and launches the timer
 * and muted-preview runnables. On release it pauses and unmutes the preview and sends message 14
 * with the time held. A clip that already has a voice gets a notice instead.
 */
package com.taltalio.videoeditor.activity;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.tool.Logger;
import com.taltalio.videoeditor.tool.ToastUtil;
import com.taltalio.videoeditor.tool.VoicePathHelper;

import java.util.ArrayList;

import org.xvideo.videoeditor.database.VoiceEntity;

class RecordTouchListener implements View.OnTouchListener {
    final EditorActivity activity;

    RecordTouchListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press during voice playback first leaves play mode, pausing the preview and
                // stopping playback.
                if (activity.inRecordMode) {
                    activity.inRecordMode = false;
                    activity.glView.pause();
                    activity.stopPlayback();
                }
                if (!activity.voiceOnly) {
                    ArrayList<VoiceEntity> mClipList = activity.currentClip
                            .getVoiceList();
                    // A clip that already holds a voice gets a notice and no new recording.
                    if (mClipList != null && mClipList.size() > 0) {
                        ToastUtil
                                .show(activity.getResources().getString(R.string.voice_info2), -1, Toast.LENGTH_SHORT);
                    } else {
                        activity.audioMuted = true;
                        activity.confirmButton.setVisibility(View.GONE);
                        VoicePathHelper.startRecording(EditorActivity.appContext);
                        // voiceOnly must be set before the runnables start, since
                        // RecordTimerRunnable and RecordStartRunnable act only while it is true.
                        activity.voiceOnly = true;
                        activity.voiceStartTime = 0;
                        activity.lastSeekTime = System
                                .currentTimeMillis();
                        Logger.debug("Record", "clipIndexStartTime:"
                                + activity.clipStartSeconds);

                        new Thread(new RecordTimerRunnable(this)).start();
                        activity.uiHandler2.post(new RecordStartRunnable(this));
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // A release is ignored while play mode is on or when no recording is running.
                if (activity.inRecordMode || !activity.voiceOnly) {
                    break;
                }
                long curTime = System.currentTimeMillis();
                // audioMuted was set on press, so this pauses and unmutes the preview. It also
                // flags refreshPending, so the next play seeks back to the clip start.
                if (activity.audioMuted || activity.glView.isPlaying()) {

                    activity.audioMuted = false;
                    activity.glView.pause();
                    activity.glView.setVideoMuteExt(false);

                    activity.refreshPending = true;
                }

                Message msg = new Message();
                msg.what = 14;

                // The time held is in milliseconds: pressed at 10000 and released at 12500 gives
                // 2500.
                msg.obj = (int) (curTime - activity.lastSeekTime);
                activity.messageHandler.sendMessage(msg);
                break;
        }
        // Returning false leaves the touch event unconsumed.
        return false;
    }
}
