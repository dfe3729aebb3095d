/*
 * Shows the export-mode choice as a full-screen list. onCreate sets the context, initViews binds
 * the back button, title and list, and populateOptionList builds three rows and checks the one
 * stored under "export_type". The back button and the title each get a FinishEditorClickListener,
 * and row taps go to EditorItemClickListener. initViews must run first, because populateOptionList
 * sets the adapter on the list that initViews binds.
 */
package com.taltalio.videoeditor.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.VideoEditorApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingEditorActivity extends Activity {
    private Button backButton;
    private TextView titleView;
    List<HashMap<String, String>> editorOptions = new ArrayList<HashMap<String, String>>();
    private ListView optionListView;
    SettingItemAdapter optionAdapter;
    int selectedIndex;
    private Context activityContext;

    public void initViews() {
        backButton = (Button) findViewById(R.id.bt_back);
        titleView = (TextView) findViewById(R.id.textView2);
        backButton.setOnClickListener(new FinishEditorClickListener(this));

        titleView.setOnClickListener(new FinishEditorClickListener(this));
        optionListView = (ListView) findViewById(R.id.st_editor_listview);
    }

    /**
     * Appends the three rows each time it runs; onCreate calls it once.
     */
    public void populateOptionList() {
        String editorArrays[] = {(activityContext).getString(R.string.export_mode_manual),
                (activityContext).getString(R.string.export_mode_fast),
                (activityContext).getString(R.string.export_mode_hd)};
        for (int i = 0; i < editorArrays.length; i++) {

            HashMap<String, String> titemMap = new HashMap<String, String>();
            titemMap.put("text", String.valueOf(editorArrays[i]));
            titemMap.put("check", "");
            editorOptions.add(titemMap);
        }
        optionAdapter = new SettingItemAdapter(this, activityContext);
        optionAdapter.setItems(editorOptions);
        optionListView.setAdapter(optionAdapter);
        optionListView.setOnItemClickListener(new EditorItemClickListener(this));
        // The stored index, 0 when absent, picks the row to check directly: 0, 1 and 2 match the
        // label order above.
        int exportType = VideoEditorApplication.getPreferences().getInt("export_type", 0);

        HashMap<String, String> itemMap = (HashMap<String, String>) optionAdapter.getItemMap(exportType);
        itemMap.put("check", "true");

        optionAdapter.notifyDataSetChanged();
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_editor_activity);
        activityContext = this;

        initViews();
        populateOptionList();

    }
}
