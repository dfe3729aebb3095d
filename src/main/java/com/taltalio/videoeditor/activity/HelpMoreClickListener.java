/*
 * Hands helpUrl to whichever installed app handles an ACTION_VIEW of that URI, usually a browser.
 */
package com.taltalio.videoeditor.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** Opens the help page in the browser. */
class HelpMoreClickListener implements View.OnClickListener {
    final SettingHelpActivity activity;

    HelpMoreClickListener(SettingHelpActivity settingHelpActivity) {
        activity = settingHelpActivity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.helpUrl)));
    }
}
