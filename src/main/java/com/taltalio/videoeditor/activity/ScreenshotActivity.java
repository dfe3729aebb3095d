package com.taltalio.videoeditor.activity;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Shows a frame of the picked video (extras "playlist" and "selected").
 */
public class ScreenshotActivity extends Activity {
	ImageView frameView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		frameView = new ImageView(this);
		setContentView(frameView);
		ArrayList<String> playlist = getIntent().getStringArrayListExtra("playlist");
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(playlist.get(getIntent().getIntExtra("selected", 0)));
			frameView.setImageBitmap(retriever.getFrameAtTime(0));
		} catch (RuntimeException e) {
			finish();
		} finally {
			try {
				retriever.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
