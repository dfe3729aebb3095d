/*
 * Shared click handler for the help screen's header views; finishing returns to the screen that
 * opened help.
 */
package com.taltalio.videoeditor.activity;

import android.view.View;

/** The back button and the title close the help screen. */
class HelpBackTitleClickListener implements View.OnClickListener {
    final SettingHelpActivity activity;

    HelpBackTitleClickListener(SettingHelpActivity settingHelpActivity) {
        activity = settingHelpActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
