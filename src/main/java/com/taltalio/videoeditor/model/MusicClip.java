/*
 * Public fields for one music track: its source, looping, trimmed window, timeline span, and the
 * musicSetVoice and musicSetVideo settings.
 */
package com.taltalio.videoeditor.model;

public class MusicClip {
    public int soundId;
    public String path;
    public String localPath;
    public boolean isLoop;
    public float startTime;
    public float endTime;
    public float timelineStart;
    public float timelineEnd;
    public float duration;
    public int musicSetVoice;
    public int musicSetVideo;
}
