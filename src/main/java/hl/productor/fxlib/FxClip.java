/*
 * Holds one timeline element for the render engine: its filter, a half-open time window in
 * seconds, two source slots with per-slot filters, a render filter and an ordered list of
 * key-value parameters. Callers fill slots and parameters after construction, and VideoTrack calls
 * isActive to pick the clips that take part at a given time.
 */
package hl.productor.fxlib;

import java.util.ArrayList;

/**
 * A time-ranged element of a VideoTrack: a filter over up to two sources, from start to end (s).
 */
public class FxClip {
    FxFilter filter;
    float startTime;
    float endTime;
    /**
     * Two slots, indices 0 and 1; any other index throws ArrayIndexOutOfBoundsException in the
     * setters and the getter.
     */
    FrameRenderer[] sources = new FrameRenderer[2];
    FxFilter[] sourceFilters = new FxFilter[2];
    FxFilter renderFilter;
    /**
     * Each entry is a {key, value} pair in call order; duplicate keys are all kept.
     */
    ArrayList<String[]> params = new ArrayList<String[]>();

    public FxClip(FxFilter filter, float startTime, float endTime) {
        this.filter = filter;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public FxFilter getFilter() {
        return filter;
    }

    public float getStartTime() {
        return startTime;
    }

    public float getEndTime() {
        return endTime;
    }

    public boolean isActive(float time) {
        // The end is exclusive: clips 0 to 5 and 5 to 10 are not both active at 5, only the second
        // is.
        return time >= startTime && time < endTime;
    }

    public void setSource(int slot, FrameRenderer source) {
        sources[slot] = source;
    }

    public FrameRenderer getSource(int slot) {
        return sources[slot];
    }

    public void setSourceFilter(int slot, FxFilter f) {
        sourceFilters[slot] = f;
    }

    public void setRenderFilter(FxFilter f) {
        renderFilter = f;
    }

    /**
     * Parameters for the filter, in order; the key "end" closes the list.
     */
    public void setParam(FxFilter f, int index, String key, String value) {
        // The "end" marker is dropped rather than stored, and the filter and index arguments do
        // not affect what is recorded.
        if ("end".equals(key)) {
            return;
        }
        params.add(new String[]{key, value});
    }
}
