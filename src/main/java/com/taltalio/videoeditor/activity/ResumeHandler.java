/*
 * Handler that the home screen sends messages to. Its work runs later on the handler's looper, so
 * the activity may be finishing by then.
 */
package com.taltalio.videoeditor.activity;

import android.os.Handler;
import android.os.Message;

import com.taltalio.videoeditor.tool.EditorPrefs;

/**
 * On each return to the home screen: marks it alive again (an older instance may have cleared the
 * flag on its way out) and rereads the RenderScript setting.
 */
class ResumeHandler extends Handler {
    final MainActivity activity;

    ResumeHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // A finishing activity is skipped, so a screen on its way out does not set the flag or
        // reread settings.
        if (!activity.isFinishing()) {
            EditorPrefs.setFlag(activity, "true");
            activity.updateRenderScriptFlag();
        }
    }
}
