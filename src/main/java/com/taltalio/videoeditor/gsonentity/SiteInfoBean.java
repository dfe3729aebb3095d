/*
 * Mutable download record shared by the starting call, the download thread and the listeners. Its
 * public fields are updated in place by the download thread as bytes arrive.
 */
package com.taltalio.videoeditor.gsonentity;

import java.io.Serializable;

/** The state of one material download. */
public class SiteInfoBean implements Serializable {

    public int materialID;
    public String sFileName;
    public String sFilePath;
    public int materialOldVerCode;
    public int materialVerCode;
    public long fileSize;
    public long downloadLength;
    public int state;

    /** Downloaded part in tenths of a percent (0..1000). */
    public int getProgress() {
        // The long product avoids int overflow. For example, 250 of 1000 bytes gives 250, and an
        // unknown size of -1 or 0 gives 0.
        return fileSize <= 0 ? 0 : (int) (downloadLength * 1000 / fileSize);
    }
}
