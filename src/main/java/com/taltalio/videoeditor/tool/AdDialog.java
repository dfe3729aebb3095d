/*
 * Builds an alert dialog from a FileInfo, using its title and desc as the dialog text. The open
 * button is added only when url is non-blank; it launches an ACTION_VIEW intent for the trimmed
 * url. The close button is always added.
 */
package com.taltalio.videoeditor.tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.bean.FileInfo;

/** One home-banner item: its title and text, and a button that opens its link. */
public class AdDialog extends AlertDialog {

    public AdDialog(final Activity activity, final FileInfo item) {
        super(activity);
        setTitle(item.title);
        setMessage(item.desc);
        // A url that is null or only spaces gives a dialog with just the close button.
        if (item.url != null && item.url.trim().length() > 0) {
            setButton(BUTTON_POSITIVE, activity.getString(R.string.ad_open), new OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.url.trim())));
                }
            });
        }
        // The null listener means a tap only dismisses the dialog.
        setButton(BUTTON_NEGATIVE, activity.getString(R.string.ad_close), (OnClickListener) null);
    }
}
