/*
 * Mutable public-field record of one timeline clip. It holds the source path and media type, the
 * trim window, the placement on the timeline, an optional transition and filter (ids start at -1),
 * the frame size, rotation and mute state.
 */
package com.taltalio.videoeditor.model;

import hl.productor.fxlib.MediaType;

/**
 * One clip of the render timeline; times are in seconds.
 */
public class ClipEntity {
    public MediaType type = MediaType.Unknown;
    public String path;
    public float trimStartTime;
    public float trimEndTime;
    public float duration;
    public float startTime;
    public float endTime;
    public int transId = -1;
    public float transDuration;
    public boolean hasTransition;
    public float transStartTime;
    public float transEndTime;
    public int filterId = -1;
    public boolean hasFilter;
    public int width;
    public int height;
    public int rotation;
    public int videoRotate;
    public boolean rotateChanged;
    public boolean isMute;
    public int animationIndex;
}
