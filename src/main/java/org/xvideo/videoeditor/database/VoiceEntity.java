/*
 * Plain serializable record; MediaClip keeps these in its voice list and finds one by the
 * inclusive range starttime to endtime.
 */
package org.xvideo.videoeditor.database;

import java.io.Serializable;

/** A recorded voice on a clip: clip-relative ms and its place on the timeline in seconds. */
public class VoiceEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    public String path;
    public int starttime;
    public float endtime;
    public float gVideoStartTime;
    public float gVideoEndTime;
}
