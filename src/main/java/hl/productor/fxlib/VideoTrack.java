/*
 * Stores clips in three lists, video, effect and music, and hands back those active at a given
 * time. Adding, clearing and collecting all lock the track, so collecting never interleaves with a
 * rebuild. Effects are removed by filter id, 4 for text and 5 for stickers, and the duration comes
 * from video clips alone. A base filter and a transition index are kept through their setters.
 */
package hl.productor.fxlib;

import java.util.ArrayList;
import java.util.Vector;

/**
 * The clips the engine renders, by layer: video clips, effect clips (texts, stickers and
 * sourceless entries) and music clips.
 */
public class VideoTrack {
    /**
     * Filter ids that mark text and sticker effect clips for removal.
     */
    static final int TEXT_FILTER = 4;
    static final int STICKER_FILTER = 5;

    ArrayList<FxClip> videoClips = new ArrayList<FxClip>();
    ArrayList<FxClip> effectClips = new ArrayList<FxClip>();
    ArrayList<FxClip> musicClips = new ArrayList<FxClip>();
    FxFilter baseFilter;
    /**
     * -1 until setTransOnlyShowIndex stores another value.
     */
    int transOnlyShowIndex = -1;

    public synchronized void addVideoClip(FxClip clip) {
        videoClips.add(clip);
    }

    public synchronized void addEffectClip(FxClip clip) {
        effectClips.add(clip);
    }

    /**
     * Layer 2 holds music; any other layer is video.
     */
    public synchronized void addClip(FxClip clip, int layer) {
        // Effects never come through here: any layer other than 2, negative ones included, lands
        // in the video list.
        if (layer == 2) {
            musicClips.add(clip);
        } else {
            videoClips.add(clip);
        }
    }

    public synchronized void clearAll() {
        videoClips.clear();
        effectClips.clear();
        musicClips.clear();
    }

    public synchronized void clearTextClips() {
        removeEffects(TEXT_FILTER);
    }

    public synchronized void clearStickerClips() {
        removeEffects(STICKER_FILTER);
    }

    /**
     * Not synchronized itself; it relies on its callers, clearTextClips and clearStickerClips,
     * holding the track's lock.
     */
    void removeEffects(int filterId) {
        // Walks backwards so removing index i does not shift unvisited entries; with [text,
        // sticker, text] it removes index 2 then 0 and keeps the sticker.
        for (int i = effectClips.size() - 1; i >= 0; i--) {
            FxFilter f = effectClips.get(i).getFilter();
            // Clips with a null filter are always kept.
            if (f != null && f.id == filterId) {
                effectClips.remove(i);
            }
        }
    }

    /**
     * Does nothing; text clips leave the track only through clearTextClips or clearAll.
     */
    public void resetTextLayer() {
    }

    public void resetStickerLayer() {
    }

    /**
     * Appends without clearing out, so a caller reusing a Vector across frames must clear it
     * first; overlays is left as it was.
     */
    public synchronized void collectVideoClips(float time, Vector<FxClip> out, Vector<FxClip> overlays) {
        collect(videoClips, time, out);
    }

    public synchronized void collectEffectClips(float time, Vector<FxClip> out, Vector<FxClip> overlays) {
        collect(effectClips, time, out);
    }

    public synchronized void collectMusicClips(float time, Vector<FxClip> out, Vector<FxClip> overlays) {
        collect(musicClips, time, out);
    }

    /**
     * Keeps list order, so clips added earlier come first in out.
     */
    static void collect(ArrayList<FxClip> clips, float time, Vector<FxClip> out) {
        for (FxClip c : clips) {
            if (c.isActive(time)) {
                out.add(c);
            }
        }
    }

    /**
     * End of the last video clip, in seconds.
     */
    public synchronized float getDuration() {
        // Starts at 0, so an empty track lasts 0 and negative ends are ignored; ends 4 and 9.5
        // give 9.5 in any order, and music or effect clips never lengthen it.
        float d = 0;
        for (FxClip c : videoClips) {
            d = Math.max(d, c.getEndTime());
        }
        return d;
    }

    public synchronized void setBaseFilter(FxFilter filter) {
        baseFilter = filter;
    }

    public synchronized void setTransOnlyShowIndex(int index) {
        transOnlyShowIndex = index;
    }
}
