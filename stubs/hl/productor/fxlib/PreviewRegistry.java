// Stand-in for the engine's registry of preview surfaces that wait for the GL surface.
package hl.productor.fxlib;

public class PreviewRegistry {
    public static void register(PreviewSurface surface) {
    }
}
