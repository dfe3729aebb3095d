/*
 * Handler for the trim screen that turns player message codes into screen changes. It starts
 * playback once prepared when auto play is on, moves the seek bar and time label, and stops at the
 * trim end or on completion. It also closes the screen on error and fits the view to the video
 * size.
 */
package com.taltalio.videoeditor.activity;

import android.os.Handler;
import android.os.Message;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.tool.ToastUtil;

import org.stagex.danmaku.helper.SystemUtility;
import org.stagex.danmaku.player.AbsMediaPlayer;

/**
 * The trim screen's player events (the codes PlayerMessageHandler handles for the editor):
 * prepared, position change, completion, error and video size. Other codes are ignored.
 */
class TrimHandler extends Handler {
	final TrimActivity activity;

	TrimHandler(final TrimActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 16389: // prepared
			activity.bPrepared = true;
			if (activity.m_bAutoPlay) {
				activity.startPlayback();
			}
			break;
		case 16390: // arg1 position, arg2 length; the first length sets the bars and the full range
			// The length is applied only when positive and new. For example, a first update with
			// arg2 60000 sets the bar max to 60000, and a trimEnd below 0, meaning no range yet,
			// then gets setTrimRange(0, 100).
			if (msg.arg2 > 0 && activity.duration != msg.arg2) {
				activity.duration = msg.arg2;
				activity.seekBar.setMax(msg.arg2);
				activity.durationText.setText(SystemUtility.getTimeString(msg.arg2));
				if (activity.trimEnd < 0) {
					activity.setTrimRange(0, 100);
				}
			}
			activity.seekBar.setProgress(msg.arg1);
			activity.positionText.setText(SystemUtility.getTimeString(msg.arg1));
			// Playback stops at the end of the trim range.
			if (activity.bPlaying && activity.trimEnd > 0 && msg.arg1 >= activity.trimEnd) {
				activity.stopPlayback();
			}
			break;
		case 16386: // completion
			activity.stopPlayback();
			break;
		case 16387: // error
			ToastUtil.show(R.string.openvideo_error, -1, 1);
			activity.finish();
			break;
		case 16391: // video size
			AbsMediaPlayer mp = (AbsMediaPlayer) msg.obj;
			// The static isDefMediaPlayer check picks the surface the reporting player draws into,
			// so each player kind resizes its own view.
			activity.resizeVideoView(mp, TrimActivity.isDefMediaPlayer(mp) ? activity.defSurfaceView
					: activity.vlcSurfaceView, 0);
			break;
		}
	}
}
