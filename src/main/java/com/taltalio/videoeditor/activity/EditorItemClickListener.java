/*
 * Handles a tap in the editor settings list. It marks only the tapped row checked, stores that
 * index in selectedIndex, redraws the list and saves the index under export_type.
 */
package com.taltalio.videoeditor.activity;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.taltalio.videoeditor.VideoEditorApplication;

import java.util.HashMap;

class EditorItemClickListener implements AdapterView.OnItemClickListener {
    final SettingEditorActivity activity;

    /**
     * 处理选定事件
     */
    EditorItemClickListener(SettingEditorActivity settingEditorActivity) {
        activity = settingEditorActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adView, View view, int position, long id) {
        // Each row is visited so the earlier choice gets check=false. The bound is
        // editorOptions.size(), so the adapter must hold at least that many rows.
        for (int i = 0; i < activity.editorOptions.size(); i++) {
            HashMap<String, String> map = (HashMap<String, String>) activity.optionAdapter.getItemMap(i);
            if (position == i) {
                map.put("check", "true");
                activity.selectedIndex = position;
            } else {
                map.put("check", "false");
            }
        }
        activity.optionAdapter.notifyDataSetChanged();
        SharedPreferences pref = VideoEditorApplication.getPreferences();
        // commit writes synchronously, so export_type is stored before the handler returns.
        pref.edit().putInt("export_type", activity.selectedIndex).commit();
    }
}
