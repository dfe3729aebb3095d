/*
 * Kinds of media a source can be: unknown, still image or video.
 */
package hl.productor.fxlib;

public enum MediaType {
    Unknown, Image, Video
}
