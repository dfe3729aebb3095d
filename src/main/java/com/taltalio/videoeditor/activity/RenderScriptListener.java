/*
 * Applies the RenderScript switch by saving it under useRenderScript in preferences and copying it
 * into the static MainActivity.useRenderScript.
 */
package com.taltalio.videoeditor.activity;

import android.content.SharedPreferences;

import com.taltalio.videoeditor.VideoEditorApplication;
import com.taltalio.videoeditor.tool.BooleanCallback;
import com.taltalio.videoeditor.tool.Logger;

class RenderScriptListener implements BooleanCallback {
    final SettingActivity activity;

    RenderScriptListener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public void onValueChanged(boolean isChecked) {
        Logger.log("cxs", "value=" + isChecked);
        SharedPreferences pref = VideoEditorApplication.getPreferences();
        // The preference keeps the choice for later reads, and the static field makes it take
        // effect at once in memory.
        pref.edit().putBoolean("useRenderScript", isChecked).commit();
        MainActivity.useRenderScript = isChecked;
    }
}
