/*
 * A mutable width and height pair held as floats.
 */
package hl.productor.fxlib;

public class Size {
    public float width;
    public float height;

    public Size(float width, float height) {
        this.width = width;
        this.height = height;
    }
}
