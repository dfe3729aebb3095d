/*
 * Serializable base that MediaDatabase extends; the two type constants are what
 * MediaClip.mediaType holds.
 */
package org.xvideo.videoeditor.database;

import java.io.Serializable;

/** Base of the saved project; the media kinds of a clip. */
public class VideoEditData implements Serializable {
    private static final long serialVersionUID = 1L;
    public static final int VIDEO_TYPE = 0;
    public static final int IMAGE_TYPE = 1;
}
