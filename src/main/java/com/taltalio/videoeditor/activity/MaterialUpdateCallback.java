/*
 * Records the server's material type and version in SharedPreferences and sets a need_update flag.
 * The Object overload parses the reply as JSON, and the String overload only clears the flag. In
 * the Object overload all three keys are committed together.
 */
package com.taltalio.videoeditor.activity;

import android.content.SharedPreferences;

import com.taltalio.videoeditor.http.ResultCallback;
import com.taltalio.videoeditor.tool.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 素材更新信息发送回调类
 *
 */
class MaterialUpdateCallback implements ResultCallback {

    final MainActivity activity;

    private final SharedPreferences preferences;

    MaterialUpdateCallback(MainActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void onResult(Object result) {
        // The Object result must be a String, or the cast throws ClassCastException.
        String tip = (String) result;
        Logger.i("initMaterialUpdateInfo", tip);
        try {
            JSONObject object = new JSONObject(tip);
            int materialType = object.getInt("material_type");
            int verCode = object.getInt("ver_code");
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("material_type", materialType);
            editor.putInt("ver_code", verCode);
            // Puts on the editor are not visible until commit, so this reads the version stored
            // earlier, or verCode itself on the first run, which gives false. For example, stored
            // 3 and server 5 set need_update to true.
            int oldVerCode = preferences.getInt("ver_code", verCode);
            if (oldVerCode < verCode) {
                editor.putBoolean("need_update", true);
            } else {
                editor.putBoolean("need_update", false);
            }
            editor.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(String result) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("need_update", false);
        editor.commit();
    }
}
