/*
 * Public fields only; fxId starts at -1, and startTime and endTime place the slot on the timeline.
 */
package com.taltalio.videoeditor.model;

/**
 * A slot of the render timeline: a clip (fxId 0) or a transition from clip to nextClip.
 */
public class TimelineItem {
    public int fxId = -1;
    public ClipEntity clip;
    public ClipEntity nextClip;
    public int type;
    public float startTime;
    public float endTime;
}
