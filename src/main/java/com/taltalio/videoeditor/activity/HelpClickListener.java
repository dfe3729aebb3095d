package com.taltalio.videoeditor.activity;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class HelpClickListener implements View.OnClickListener {
    final SettingActivity activity;

    /**
     * 打开帮助页面
     */
    HelpClickListener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    /**
     * Passes the event key to MobclickAgent.onEvent first, then opens SettingHelpActivity on top of settings.
     */
    @Override
    public void onClick(View view) {
        MobclickAgent.onEvent(activity, "SETTING_CLICK_FAQ");
        Intent intent = new Intent();
        intent.setClass(activity, SettingHelpActivity.class);
        activity.startActivity(intent);
    }
}
