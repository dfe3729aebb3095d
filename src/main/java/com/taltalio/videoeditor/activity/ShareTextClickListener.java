/*
 * Records a TELL_A_FRIEND event and opens the system share chooser with a text message. The
 * subject, body and title come from string resources.
 */
package com.taltalio.videoeditor.activity;

import android.content.Intent;
import android.view.View;

import com.taltalio.videoeditor.R;
import com.umeng.analytics.MobclickAgent;

class ShareTextClickListener implements View.OnClickListener {
    final SettingActivity activity;

    /**
     * 分享
     */
    ShareTextClickListener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public void onClick(View view) {
        MobclickAgent.onEvent(activity, "TELL_A_FRIEND");
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.activityContext.getResources()
                .getString(R.string.settingg_share_friend_title));
        intent.putExtra(Intent.EXTRA_TEXT, activity.activityContext.getResources()
                .getString(R.string.settingg_share_friend_text));
        intent.putExtra(Intent.EXTRA_TITLE, activity.activityContext.getResources()
                .getString(R.string.settingg_share_friend_title));
        // createChooser shows the app picker, titled "Share Text", every time instead of using a
        // default app.
        activity.activityContext.startActivity(Intent.createChooser(intent, "Share Text"));

    }
}
