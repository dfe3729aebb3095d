/*
 * Each message runs the whole start-up sequence on the home screen: main handler, push agent and
 * flag first, then three gate checks, then the remaining steps in a fixed order.
 */
package com.taltalio.videoeditor.activity;

import android.os.Handler;
import android.os.Message;

import com.taltalio.videoeditor.VideoEditorApplication;
import com.taltalio.videoeditor.tool.EditorPrefs;
import com.umeng.message.PushAgent;

/**
 * Runs the start-up chores once the home screen is up. The main handler comes first, because a
 * library download started by initEnvironment posts to it. Without the library, storage or
 * channel nothing else runs.
 */
class InitHandler extends Handler {
    final MainActivity activity;

    InitHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // A message queued before the screen started closing is ignored, so no start-up work runs
        // for a finishing screen.
        if (activity.isFinishing()) {
            return;
        }
        activity.initMainHandler();
        MainActivity.setPushAgent(activity, new PushAgent());
        EditorPrefs.setFlag(activity, "true");
        // The checks short-circuit left to right: a failed channel check also skips
        // initEnvironment and the storage permission check.
        if (!activity.checkUmengChannel() || !activity.initEnvironment() || !activity.checkSdCardPermission()) {
            return;
        }
        // Everything from here on assumes all three checks returned true.
        activity.checkFreeSpace();
        activity.prepareWorkspace();
        activity.updateRenderScriptFlag();
        activity.reportDeviceCompatibility();
        activity.handleExportState();
        activity.checkWatermarkPurchase();
        activity.initAdMode();
        activity.checkMaterialUpdate();
        activity.checkResourceUpdate();
        activity.startBackgroundInit();
        // The debug tip comes last, after every other start-up step has been called.
        if (VideoEditorApplication.debugEnabled) {
            activity.showDebugModeTip();
        }
    }
}
