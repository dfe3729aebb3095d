/*
 * Holds one draft as it is serialized to disk: its fixed file name, the project it saves and the
 * save stamp, which DraftBoxHandler sets just before writing.
 */
package org.xvideo.videoeditor.database;

import java.io.Serializable;

/** A saved draft: its file name, the project and when it was saved (seconds since 1970). */
public class DraftBoxEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /** Set once old transitions have been converted; drafts of this version start so. */
    public boolean isNotMixFx = true;
    private final String draftName;
    private MediaDatabase previewProjectDatabase;
    private int time;

    /**
     * Package-private, as are the setters, so only code of this package creates drafts and fills
     * in the project and stamp.
     */
    DraftBoxEntity(String draftName) {
        this.draftName = draftName;
    }

    public String getDraftName() {
        return draftName;
    }

    public MediaDatabase getPreviewProjectDatabase() {
        return previewProjectDatabase;
    }

    void setPreviewProjectDatabase(MediaDatabase database) {
        previewProjectDatabase = database;
    }

    public int getTime() {
        return time;
    }

    void setTime(int time) {
        this.time = time;
    }
}
