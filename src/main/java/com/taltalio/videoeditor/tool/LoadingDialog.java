/*
 * An indeterminate ProgressDialog with a fixed message; callers show and dismiss it themselves.
 */
package com.taltalio.videoeditor.tool;

import android.app.Activity;
import android.app.ProgressDialog;

/** A spinner with a message. */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Activity activity, String message) {
        super(activity);
        setMessage(message);
        setIndeterminate(true);
    }
}
