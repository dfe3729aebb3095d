// Stand-in for the engine's debug logger com.photo.debug.DebugLog: no engine log file is
// written, so there is no log path.
package com.photo.debug;

public class DebugLog {

    public static String getLogPath() {
        return null;
    }
}
