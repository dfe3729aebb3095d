/*
 * Links a volume seek bar to two percentage labels and to every clip's mix. While the user drags,
 * progress p shows as p% for video and (100 - p)% for voice. On release the voice share (100 - p)
 * / 100 is stored in activity.voiceVolume and written to each clip, with the video share as its
 * complement.
 */
package com.taltalio.videoeditor.activity;

import android.widget.SeekBar;
import android.widget.TextView;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.tool.Logger;
import com.taltalio.videoeditor.tool.ToastUtil;

import java.util.ArrayList;

import org.xvideo.videoeditor.database.MediaClip;

class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final EditorActivity activity;
    private final SeekBar seekBar;
    private final TextView videoText;
    private final TextView voiceText;

    VolumeSeekListener(EditorActivity editorActivity, SeekBar sb, TextView video, TextView voice) {
        this.activity = editorActivity;
        seekBar = sb;
        videoText = video;
        voiceText = voice;
    }

    @Override
    public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
        // Programmatic changes skip this, so the reset in onStopTrackingTouch sets both labels
        // itself.
        if (fromUser) {
            videoText.setText(progress + "%");
            voiceText.setText((100 - progress) + "%");
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekbar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {
        float f_voice;
        f_voice =  100 - seekbar.getProgress();
        // Progress 100 leaves no voice share; a toast appears and the bar and labels return to an
        // even 50.
        if(f_voice <= 0.0f){
            ToastUtil.show(activity.getResources().getString(R.string.invalid_volume_setting), -1, 1);
            seekBar.setProgress(50);
            videoText.setText(50 + "%");
            voiceText.setText(50 + "%");
            f_voice = 50f;
        }
        activity.voiceVolume = f_voice;
        activity.voiceVolume /= 100.0f;
        Logger.log("cxs", "f_voice=" + activity.voiceVolume);
        ArrayList<MediaClip> list = activity.mediaDatabase.getClipArray();
        if (list != null) {
            int vect_size = list.size();
            float f_video = 1 - activity.voiceVolume;
            // Example: progress 30 gives voiceVolume 0.7, so each clip gets f_voice 0.7 and
            // f_video 0.3.
            for (int i = 0; i < vect_size; ++i) {
                MediaClip clip = list.get(i);
                clip.f_video = f_video;
                clip.f_voice = activity.voiceVolume;
            }
        }
    }
}
