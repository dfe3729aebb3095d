/*
 * Builds anti-aliased paints for the editor fonts and measures multi-line titles with them.
 * TokenItem uses getPaint for its line height and measure to scale drawn text into its box.
 */
package com.taltalio.videoeditor.tool;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Text size of a title in one of the ten editor fonts (font_type 0..9, the order of the font
 * previews), one line per '\n'.
 */
public class TextMeasurer {

    /**
     * The index is the font_type. Reordering or inserting entries changes which face every stored
     * font type shows.
     */
    private static final Typeface[] FONTS = {
            Typeface.DEFAULT, Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD_ITALIC),
            Typeface.create(Typeface.SERIF, Typeface.ITALIC), Typeface.SERIF,
            Typeface.SANS_SERIF, Typeface.DEFAULT_BOLD, Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD),
            Typeface.MONOSPACE, Typeface.create(Typeface.MONOSPACE, Typeface.ITALIC),
            Typeface.create(Typeface.SERIF, Typeface.BOLD)};

    public static Typeface getTypeface(int fontType) {
        // Negative types and types of 10 and above fall back to index 0, the default face, instead
        // of throwing.
        return FONTS[fontType >= 0 && fontType < FONTS.length ? fontType : 0];
    }

    public static Paint getPaint(float textSize, int fontType) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setTypeface(getTypeface(fontType));
        return paint;
    }

    /** Returns {width, height} in pixels. */
    public static int[] measure(String title, float textSize, int fontType) {
        Paint paint = getPaint(textSize, fontType);
        // The -1 limit keeps trailing empty lines, so "a\n" counts as two lines and its height
        // covers the blank one. A null title measures as one empty line.
        String[] lines = (title == null ? "" : title).split("\n", -1);
        float width = 0;
        for (String line : lines) {
            width = Math.max(width, paint.measureText(line));
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Width is the widest line. Height is one line's ascent-to-descent height times the line
        // count. Both are rounded up: two lines of 46.9 px give a height of 94.
        return new int[]{(int) Math.ceil(width), (int) Math.ceil((fm.descent - fm.ascent) * lines.length)};
    }
}
