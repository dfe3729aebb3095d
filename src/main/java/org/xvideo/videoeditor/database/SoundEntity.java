/*
 * Plain serializable record; MediaDatabase.addBGM fills it and stores the same path in both path
 * and local_path.
 */
package org.xvideo.videoeditor.database;

import java.io.Serializable;

/** Background music: times in ms within the file, volume 0..100. */
public class SoundEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    public int soundId;
    public String name;
    public String path;
    public String local_path;
    public int start_time;
    public int end_time;
    public int duration;
    public boolean isLoop;
    /**
     * Starts mid-range at 50.
     */
    public int volume = 50;
}
