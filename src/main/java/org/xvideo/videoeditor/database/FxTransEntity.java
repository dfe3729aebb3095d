/*
 * Only the list position and engine id were stored; both start at -1.
 */
package org.xvideo.videoeditor.database;

import java.io.Serializable;

/** The transition of drafts from older versions; read once and turned into FxTransEntityNew. */
public class FxTransEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    public int index = -1;
    public int transId = -1;
}
