/*
 * onSeekChanged fires repeatedly during a drag; onSeekReleased fires once when it ends.
 */
package com.taltalio.videoeditor.tool;

/** mSeekbar drag (onSeekChanged) and release (onSeekReleased), in seconds. */
public interface SeekListener {
    void onSeekChanged(float seconds);

    void onSeekReleased(float seconds);
}
