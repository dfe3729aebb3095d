/*
 * Records in the app preferences that the introduction was shown as soon as it is created, then
 * closes when the start button is tapped.
 */
package com.taltalio.videoeditor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.VideoEditorApplication;

/**
 * The first-run introduction; once seen it is not shown at start again.
 */
public class GuideActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // commit() writes synchronously, so the flag is on disk even if the process ends while the
        // guide is still open.
        VideoEditorApplication.getPreferences().edit().putBoolean("guide_shown", true).commit();
        findViewById(R.id.guide_start).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
