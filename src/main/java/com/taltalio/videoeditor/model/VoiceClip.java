/*
 * Public fields for one recorded voice track: file, span, duration and two settings.
 */
package com.taltalio.videoeditor.model;

public class VoiceClip {
    public String path;
    public float startTime;
    public float endTime;
    public float duration;
    public int voiceSetVideo;
    public int voiceSetVoice;
}
