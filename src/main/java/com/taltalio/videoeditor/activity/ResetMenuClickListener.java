/*
 * Resets the guide flags by setting twelve preference keys to true, then returns to MainActivity.
 */
package com.taltalio.videoeditor.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.taltalio.videoeditor.VideoEditorApplication;
import com.taltalio.videoeditor.tool.Logger;

/**
 * 点击重置引导
 */
class ResetMenuClickListener implements View.OnClickListener {
    final SettingActivity activity;

    ResetMenuClickListener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public void onClick(View view) {
        SharedPreferences prefs = VideoEditorApplication.getPreferences();
        // Each key gets its own editor and commit, and each commit writes synchronously.
        prefs.edit().putBoolean("main_menu", true).commit();
        prefs.edit().putBoolean("choose_menu", true).commit();
        prefs.edit().putBoolean("choose_menu_new", true).commit();
        prefs.edit().putBoolean("choose_menu_new_one", true).commit();
        prefs.edit().putBoolean("editop_menu", true).commit();
        prefs.edit().putBoolean("editop_trim", true).commit();
        prefs.edit().putBoolean("editop_text", true).commit();

        prefs.edit().putBoolean("editor_voice", true).commit();
        prefs.edit().putBoolean("editor_voice_set", true).commit();

        prefs.edit().putBoolean("editop_music", true).commit();
        prefs.edit().putBoolean("editop_fx", true).commit();
        prefs.edit().putBoolean("editor_text", true).commit();
        Logger.log("cxs", "--------------");
        Intent intent = new Intent();
        intent.setClass(activity, MainActivity.class);
        // If MainActivity is already in the task, FLAG_ACTIVITY_CLEAR_TOP closes the activities
        // above it, this settings screen among them, rather than stacking a new copy on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}
