/*
 * Applies a choice made in the settings option dialog. It marks the tapped row checked in the
 * shared adapter, stores the choice, redraws the list and then closes the dialog 200 ms later
 * through DismissDialogThread. optionMode picks the list: 1 export type, 2 output path, 3
 * language, 4 push and 5 square mode.
 */
package com.taltalio.videoeditor.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.taltalio.videoeditor.VideoEditorApplication;
import com.taltalio.videoeditor.tool.EditorPrefs;
import com.taltalio.videoeditor.tool.LanguagePrefs;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Locale;

/**
 * Handles a row tap in the shared option dialog. What it does depends on the static
 * SettingActivity.optionMode, which the option row click listeners set.
 */
class SettingItemClickListener implements AdapterView.OnItemClickListener {
    final SettingActivity activity;

    /**
     * 处理选项按钮点击事件
     */
    SettingItemClickListener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adView, View view, int position, long id) {
        SharedPreferences pref = VideoEditorApplication.getPreferences();
        int index;
        HashMap<String, String> map;
        switch (SettingActivity.optionMode) {
            case 1:
                // Export type is marked the same way as in EditorItemClickListener, but the index
                // goes to selectedOption.
                for (index = 0; index < activity.editorOptions.size(); index++) {
                    map = (HashMap<String, String>) activity.optionAdapter.getItemMap(index);
                    if (position == index) {
                        map.put("check", "true");
                        activity.selectedOption = position;
                    } else {
                        map.put("check", "false");
                    }
                }
                pref.edit().putInt("export_type", activity.selectedOption).commit();
                break;

            case 2:
                for (index = 0; index < activity.pathOptions.size(); index++) {
                    map = (HashMap<String, String>) activity.optionAdapter.getItemMap(index);
                    if (position == index) {
                        // A tapped row with ispress="false" closes the dialog at once and returns.
                        // By then, rows before it have already been set to false, nothing is saved
                        // and the list is not redrawn.
                        if (map.get("ispress") != null && map.get("ispress").equals("false")) {
                            activity.optionDialog.dismiss();
                            return;
                        }
                        map.put("check", "true");
                        activity.selectedOption = position;
                    } else {
                        map.put("check", "false");
                    }
                }
                pref.edit().putInt("output_path_type", activity.selectedOption).commit();

                // The new output_path_type is committed before updateOutputPath is called.
                VideoEditorApplication.getInstance().updateOutputPath();
                break;

            case 3:
                // Tapping the language that is already checked only closes the dialog, so no flag
                // or broadcast goes out; the row must have a check key.
                if (activity.optionAdapter.getItemMap(position).get("check").equalsIgnoreCase("true")) {
                    activity.optionDialog.dismiss();
                    return;
                }

                for (index = 0; index < activity.languageOptions.size(); index++) {
                    map = (HashMap<String, String>) activity.optionAdapter.getItemMap(index);
                    if (position == index) {
                        map.put("check", "true");
                    } else {
                        map.put("check", "false");
                    }
                }

                LanguagePrefs.setLanguageIndex(activity.activityContext, position);
                LanguagePrefs.setLanguageChanged(activity.activityContext, true);
                // Row 1 forces "en", and every other row, row 0 included, takes the device
                // locale's language code, such as "fr" on a French-locale device.
                VideoEditorApplication.language = position == 1 ? "en" : Locale.getDefault().getLanguage();

                // Only row 0 skips reportLanguage.
                if (position != 0)
                    activity.reportLanguage();

                // The SETTING_LANGUAGE_BROADER broadcast is sent after the language index and the
                // changed flag are stored.
                activity.sendBroadcast(new Intent("SETTING_LANGUAGE_BROADER"));

                break;

            case 4:
                for (index = 0; index < activity.pushOptions.size(); index++) {
                    map = (HashMap<String, String>) activity.optionAdapter.getItemMap(index);
                    if (position == index) {
                        map.put("check", "true");
                    } else {
                        map.put("check", "false");
                    }
                }
                // Row 0 turns push on and any other row turns it off; the option is stored as the
                // string "true" or "false".
                if (position == 0)
                    EditorPrefs.setPushOption(activity.activityContext, "true");
                else
                    EditorPrefs.setPushOption(activity.activityContext, "false");
                break;

            case 5:
                for (index = 0; index < activity.squareOptions.size(); index++) {
                    map = (HashMap<String, String>) activity.optionAdapter.getItemMap(index);
                    if (position == index) {
                        map.put("check", "true");
                    } else {
                        map.put("check", "false");
                    }
                }

                // Row 0 turns square mode on. Each branch also passes its own event key to MobclickAgent.onEvent.
                if (position == 0) {
                    EditorPrefs.setSquareMode(activity.activityContext, true);
                    MobclickAgent.onEvent(activity.activityContext, "SETTING_SQUARE_MODE_ON");
                } else {
                    EditorPrefs.setSquareMode(activity.activityContext, false);
                    MobclickAgent.onEvent(activity.activityContext, "SETTING_SQUARE_MODE_OFF");
                }

                break;

            default:
                // An unknown mode returns before the redraw and the delayed dismiss, so the dialog
                // stays open.
                return;
        }
        // The redraw comes first, so the new check is visible for about 200 ms before
        // DismissDialogThread closes the dialog on delayHandler.
        activity.optionAdapter.notifyDataSetChanged();
        activity.delayHandler.postDelayed(new DismissDialogThread(this), 200);
    }
}
