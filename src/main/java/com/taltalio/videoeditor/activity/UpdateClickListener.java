/*
 * Opens the update link in a viewer when an update is available, and otherwise shows the
 * latest-version toast.
 */
package com.taltalio.videoeditor.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.tool.ToastUtil;

class UpdateClickListener implements View.OnClickListener {
    final SettingActivity activity;

    private final Boolean updateAvailable;
    private final String url;

    /**
     * 更新版本
     */
    UpdateClickListener(SettingActivity settingActivity, Boolean updateOK, String link) {
        activity = settingActivity;
        updateAvailable = updateOK;
        url = link;
    }

    @Override
    public void onClick(View view) {
        // updateAvailable is a Boolean, so a null value throws NullPointerException when unboxed
        // here.
        if (updateAvailable) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.activityContext.startActivity(intent);
        } else {
            ToastUtil.show(activity.getResources().getString(R.string.lastest_version), -1, 1);
        }
    }
}
