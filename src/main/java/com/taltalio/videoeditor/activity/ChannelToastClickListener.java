/*
 * Shows a toast with the app's UMENG_CHANNEL meta-data value, passing GOOGLEPLAY as the default
 * argument to AppUtil.getMetaData.
 */
package com.taltalio.videoeditor.activity;

import android.view.View;

import com.taltalio.videoeditor.tool.ToastUtil;
import com.taltalio.videoeditor.util.AppUtil;

class ChannelToastClickListener implements View.OnClickListener {
    final SettingActivity activity;

    /**
     * 显示渠道信息
     */
    ChannelToastClickListener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public void onClick(View view) {
        ToastUtil.show(AppUtil.getMetaData(activity.activityContext, "UMENG_CHANNEL", "GOOGLEPLAY"),
                -1, 0);
    }
}
