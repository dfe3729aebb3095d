/*
 * Holds process-wide static switches read and written across the engine and editor. All flags
 * start off except glEnabled, defaultRenderMode starts at 0 and draftBatchSize at 20. There is one
 * copy of each per process and no synchronization around them. initTracks does nothing with its
 * type, and shouldReportStats always answers false.
 */
package hl.productor.fxlib;

import android.content.Context;

/**
 * Switches of the engine and the editor.
 */
public class FxConfig {
    public static boolean cropMode = false;
    public static boolean thumbnailMode = false;
    public static boolean mixerEnabled = false;
    public static boolean squareOutput = false;
    public static boolean squareMode = false;
    public static boolean squareModeExport = false;
    public static boolean resizeOnExport = false;
    public static boolean useFullScreenLayout = false;
    public static boolean previewInExportDialog = false;
    public static boolean disableDynamicResize = false;
    public static boolean glEnabled = true;
    public static boolean alwaysVertical = false;
    public static boolean featureEnabled = false;
    public static boolean keepAbsolutePosition = false;
    public static boolean keepTextOffset = false;
    public static boolean textOffsetFix = false;
    public static boolean textPositionLocked = false;
    public static boolean ignoreViewChange = false;
    public static boolean useTransparency = false;
    public static int defaultRenderMode = 0;
    public static int draftBatchSize = 20;
    public static void initTracks(int type) {
    }

    public static boolean shouldReportStats(Context context) {
        return false;
    }
}
