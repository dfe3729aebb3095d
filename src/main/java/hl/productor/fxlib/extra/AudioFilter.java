/*
 * A filter carrying an audio file path, with id -1 so the text and sticker id checks never match
 * it.
 */
package hl.productor.fxlib.extra;

import hl.productor.fxlib.FxFilter;

/**
 * An audio source on the music layer.
 */
public class AudioFilter extends FxFilter {
    public String path;

    public AudioFilter() {
        super(-1);
    }

    public void setPath(String path) {
        this.path = path;
    }
}
