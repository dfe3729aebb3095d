/*
 * Stores only the chosen animation's index, serialized with its clip.
 */
package org.xvideo.videoeditor.database;

import java.io.Serializable;

/** The motion an image clip is shown with. */
public class FxAnimationEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    public int AnimationIndex;
}
