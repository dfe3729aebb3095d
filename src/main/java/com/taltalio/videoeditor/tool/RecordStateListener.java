/*
 * seconds is RecordSeekbar's position in ms divided by 1000.
 */
package com.taltalio.videoeditor.tool;

/** RecordSeekbar touch: seconds from the clip start; state 0 down (stop), 2 move, 1 up (play from there). */
public interface RecordStateListener {
    boolean onRecordStateChanged(float seconds, int state);
}
