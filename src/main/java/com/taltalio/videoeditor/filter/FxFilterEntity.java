/*
 * A plain serializable holder; index and filterId start at -1, so a new entity carries no filter.
 */
package com.taltalio.videoeditor.filter;

import java.io.Serializable;

/** The filter of one clip: its position in the filter list, the engine id (-1 none) and its time range. */
public class FxFilterEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    public int index = -1;
    public int filterId = -1;
    public float startTime;
    public float endTime;
}
