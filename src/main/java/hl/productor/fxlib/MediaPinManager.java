/*
 * Keeps one MediaPin per timeline clip, created lazily by addPin and found later by clip or by
 * renderer. Every method locks the manager, so pins can be added and looked up from different
 * threads, and addPin's call to findPin re-enters the same lock. Pins are only ever added here,
 * never removed.
 */
package hl.productor.fxlib;

import com.taltalio.videoeditor.model.ClipEntity;

import java.util.ArrayList;

/**
 * The MediaPins of the timeline's clips, one per clip, each with its own FrameRenderer.
 */
public class MediaPinManager {
    ArrayList<MediaPin> pins = new ArrayList<MediaPin>();

    public synchronized MediaPin findPin(ClipEntity clip) {
        for (MediaPin pin : pins) {
            // Compares by reference, so a pin is found only for the very object passed in, not for
            // an equal copy.
            if (pin.editData == clip) {
                return pin;
            }
        }
        return null;
    }

    public synchronized MediaPin addPin(ClipEntity clip) {
        MediaPin pin = findPin(clip);
        // Repeat calls for the same clip object return the existing pin instead of adding a second
        // one.
        if (pin == null) {
            pin = new MediaPin();
            pin.setEditData(clip);
            pin.setSourcePath(clip.path);
            pin.setMediaType(clip.type);
            pin.setRenderer(new FrameRenderer());
            // The rotation is passed only when the clip marks it changed; otherwise the pin is
            // left with its own default.
            if (clip.rotateChanged) {
                pin.setRotation(true, clip.rotation);
            }
            pins.add(pin);
        }
        return pin;
    }

    public synchronized MediaPin getPin(FrameRenderer renderer) {
        // A null renderer returns null at once rather than matching a pin whose renderer is unset.
        if (renderer == null) {
            return null;
        }
        for (MediaPin pin : pins) {
            if (pin.getRenderer() == renderer) {
                return pin;
            }
        }
        return null;
    }

    public synchronized int getPinCount() {
        return pins.size();
    }

    public synchronized MediaPin getPinAt(int index) {
        // The index must lie in 0 to getPinCount() - 1, or ArrayList throws; since pins are never
        // removed, an index below an earlier count stays valid.
        return pins.get(index);
    }
}
