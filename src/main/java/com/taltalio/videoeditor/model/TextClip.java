/*
 * Public fields for one text overlay: its string, colour, font, placement, scale, rotation,
 * opacity and shown time span.
 */
package com.taltalio.videoeditor.model;

public class TextClip {
    public String title;
    public int color;
    public int fontType;
    public float fontSize;
    public float offsetX;
    public float offsetY;
    public float scale;
    public int rotation;
    public float alpha;
    public float startTime;
    public float endTime;
}
