/*
 * Click handler on the home screen that opens the help screen through an explicit intent.
 */
package com.taltalio.videoeditor.activity;

import android.content.Intent;
import android.view.View;

class HelpClick implements View.OnClickListener {
    final MainActivity activity;

    HelpClick(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, SettingHelpActivity.class));
    }
}
