/*
 * Runnable that toggles the soft keyboard through the system InputMethodManager.
 */
package com.taltalio.videoeditor.activity;

import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {
    final EditorActivity activity;

    ShowKeyboardRunnable(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        InputMethodManager inputManager =
                (InputMethodManager) activity.getSystemService(activity
                        .INPUT_METHOD_SERVICE);
        // toggleSoftInput shows the keyboard when hidden and hides it when shown, so the result
        // depends on the keyboard's current state.
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
