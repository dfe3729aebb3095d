/*
 * Builds its layout in code, reads a frame of one video from the intent's playlist with
 * MediaMetadataRetriever and shows it. The save button writes that same bitmap to the capture
 * path.
 */
package com.taltalio.videoeditor.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.config.Config;
import com.taltalio.videoeditor.tool.ToastUtil;
import com.taltalio.videoeditor.util.AppUtil;

import java.util.ArrayList;

/**
 * Shows a frame of the picked video (extras "playlist" and "selected") and saves it where the
 * preview's captures go. A file with no frame closes the screen with a message.
 */
public class ScreenshotActivity extends Activity {
	ImageView frameView;
	Button saveButton;
	Bitmap frame;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		frameView = new ImageView(this);
		saveButton = new Button(this);
		saveButton.setText(R.string.screenshot_save);
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap asks Config for a path, saves the current frame there at quality 85 and
				// shows that path in a toast.
				String path = Config.getCapturePath();
				AppUtil.saveBitmap(frame, path, 85);
				ToastUtil.show(getString(R.string.share_info2) + path, -1, 1);
			}
		});
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Height 0 with weight 1 lets the image fill all the height the button leaves.
		layout.addView(frameView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		layout.addView(saveButton);
		setContentView(layout);
		ArrayList<String> playlist = getIntent().getStringArrayListExtra("playlist");
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			// A missing playlist or an out-of-range index throws a RuntimeException, which the
			// catch below handles, and leaves frame null.
			retriever.setDataSource(playlist.get(getIntent().getIntExtra("selected", 0)));
			// getFrameAtTime(0) asks for a frame near time zero and may return null when none can
			// be decoded.
			frame = retriever.getFrameAtTime(0);
			frameView.setImageBitmap(frame);
		} catch (RuntimeException e) {
			e.printStackTrace();
		} finally {
			// release sits in finally, so the retriever is freed whether or not reading failed.
			// Its own failure is only printed.
			try {
				retriever.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Every failure above ends here with frame null, so the screen never stays open with no
		// frame to save.
		if (frame == null) {
			ToastUtil.show(R.string.unvailable_video);
			finish();
		}
	}
}
