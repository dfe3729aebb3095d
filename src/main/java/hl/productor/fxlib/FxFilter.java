/*
 * Identifies a filter by a fixed numeric id; VideoTrack matches 4 and 5 for text and sticker
 * effects.
 */
package hl.productor.fxlib;

public class FxFilter {
    public final int id;

    public FxFilter(int id) {
        this.id = id;
    }
}
