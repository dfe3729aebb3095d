/*
 * Lets the editor show its guide later through the message queue, on the looper of the thread that
 * created this handler.
 */
package com.taltalio.videoeditor.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Any message, whatever its what, shows the editor guide.
 */
class GuideHandler extends Handler {
    private final EditorActivity parent;

    GuideHandler( EditorActivity editorActivity ) {
        parent = editorActivity;
    }

    @Override
    public void handleMessage( Message message ) {
        parent.showEditorGuide();
    }
}
