/*
 * Plain serializable record that every new clip creates with these defaults, one second long.
 */
package org.xvideo.videoeditor.database;

import java.io.Serializable;

/** The transition into a clip: list position, engine id (-1 none) and length in seconds. */
public class FxTransEntityNew implements Serializable {
    private static final long serialVersionUID = 1L;
    public int index = -1;
    public int transId = -1;
    public float duration = 1.0f;
}
