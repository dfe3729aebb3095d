/*
 * Links a mixer to a track and its pin manager through the static attach, which only stores both
 * references; a null mixer throws NullPointerException.
 */
package hl.productor.fxlib.extra;

import hl.productor.fxlib.MediaPinManager;
import hl.productor.fxlib.VideoTrack;

/**
 * Mixes the sound of a track's sources; attach binds it to the track and its pins.
 */
public class FxMixer {
    VideoTrack track;
    MediaPinManager pins;

    public static void attach(FxMixer mixer, VideoTrack track, MediaPinManager pins) {
        mixer.track = track;
        mixer.pins = pins;
    }
}
