/*
 * Logs both outcomes of the home screen's resource update check under the MainActivity tag and
 * changes no state.
 */
package com.taltalio.videoeditor.activity;

import com.taltalio.videoeditor.http.ResultCallback;
import com.taltalio.videoeditor.tool.Logger;

/**
 * Answer of the resource update check started by the home screen; it is only logged.
 */
class ResourceUpdateCallback implements ResultCallback {

    final MainActivity activity;

    ResourceUpdateCallback(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * The Object overload logs its answer as a result, and the String overload logs its answer as
     * a failure.
     */
    @Override
    public void onResult(Object result) {
        Logger.d("MainActivity", "resource update: " + result);
    }

    @Override
    public void onResult(String result) {
        Logger.d("MainActivity", "resource update failed: " + result);
    }
}
