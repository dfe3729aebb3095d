/*
 * Keeps one MediaRecorder and its output path in static fields guarded by the class lock, so a new
 * take always stops the previous one first. Output is AAC in an MPEG-4 container, named after the
 * current time in milliseconds.
 */
package com.taltalio.videoeditor.tool;

import android.content.Context;
import android.media.MediaRecorder;

import com.taltalio.videoeditor.config.Config;

/**
 * Records one voice-over at a time from the microphone into the work folder. startRecording
 * begins a new file; getRecordedPath stops the recording and gives that file's path.
 */
public class VoicePathHelper {

	private static MediaRecorder recorder;
	private static String path;

	public static synchronized void startRecording(Context context) {
		// Stopping any running recorder first means at most one recorder is ever open.
		stop();
		path = Config.getRootDir() + "voice_" + System.currentTimeMillis() + ".m4a";
		recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			recorder.setOutputFile(path);
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			Logger.error("VoicePathHelper", "recording failed: " + e);
			recorder.release();
			recorder = null;
		}
	}

	public static synchronized String getRecordedPath(Context context) {
		// Stopping first finishes the file so it can be read. With nothing recording, it returns
		// the last path, or null before any start.
		stop();
		return path;
	}

	private static void stop() {
		if (recorder != null) {
			try {
				// stop throws when no usable audio was recorded, for example right after start.
				// The error is logged and the recorder is still released.
				recorder.stop();
			} catch (RuntimeException e) {
				Logger.error("VoicePathHelper", "stop failed: " + e);
			}
			recorder.release();
			recorder = null;
		}
	}
}
