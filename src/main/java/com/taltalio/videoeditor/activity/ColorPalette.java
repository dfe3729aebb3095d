/*
 * Fixed lookup table that maps a stored colour index to the colour value that is drawn.
 */
package com.taltalio.videoeditor.activity;

/**
 * The text colours. TextEntity.color is an index into colors (ARGB values); the colour swatches
 * of the text panel show the same list.
 */
public class ColorPalette {
    /**
     * Eight entries, so valid indexes run from 0 to 7; the array is public and writable.
     */
    public static int[] colors = {0xFFFFFFFF, 0xFF000000, 0xFFE53935, 0xFFFB8C00, 0xFFFDD835,
            0xFF43A047, 0xFF1E88E5, 0xFF8E24AA};
}
