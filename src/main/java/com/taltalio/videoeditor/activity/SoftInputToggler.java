/*
 * Runnable that toggles the soft keyboard through the system input method service, showing it when
 * hidden and hiding it when shown.
 */
package com.taltalio.videoeditor.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class SoftInputToggler implements Runnable {
    private final EditorActivity parent;

    SoftInputToggler( EditorActivity editorActivity ) {
        parent = editorActivity;
    }

    @Override
    public void run() {
        ((InputMethodManager) parent.getSystemService( Context.INPUT_METHOD_SERVICE )).toggleSoftInput(
                0, InputMethodManager.HIDE_NOT_ALWAYS );
    }
}
