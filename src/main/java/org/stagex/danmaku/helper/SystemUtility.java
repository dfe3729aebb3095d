/*
 * Formats millisecond times as clock strings, with Locale.US fixing ASCII digits.
 */
package org.stagex.danmaku.helper;

import java.util.Locale;

public class SystemUtility {

    /**
     * A time in ms as "mm:ss", or "h:mm:ss" from one hour on.
     */
    public static String getTimeString(float ms) {
        // Negative input counts as 0 and fractions of a second are dropped: 3725000 gives 3725 s,
        // hour 1, and "1:02:05"; 59999 gives "00:59".
        int sec = (int) (Math.max(ms, 0) / 1000);
        int h = sec / 3600;
        if (h > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", h, sec / 60 % 60, sec % 60);
        }
        return String.format(Locale.US, "%02d:%02d", sec / 60, sec % 60);
    }

    /**
     * A time in ms as minutes and seconds, "mm:ss", minutes not wrapped at an hour.
     */
    public static String getTimeMinSecFormt(int ms) {
        // Minutes keep growing past an hour: 3725000 gives "62:05".
        int sec = Math.max(ms, 0) / 1000;
        return String.format(Locale.US, "%02d:%02d", sec / 60, sec % 60);
    }
}
