/*
 * Builds an ACTION_SEND intent carrying the exported video file and the share hashtag, and shows
 * the system chooser for it.
 */
package com.taltalio.videoeditor.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

/** Any app that takes a video, through the system chooser. */
class MoreClickListener implements View.OnClickListener {
	final ShareActivity activity;

	MoreClickListener(final ShareActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("video/*");
		// A file URI of videoPath; the receiving app reads the video from that path.
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(activity.videoPath)));
		intent.putExtra(Intent.EXTRA_TEXT, activity.shareHashtag);
		// A null title lets the system use its default chooser title.
		activity.startActivity(Intent.createChooser(intent, null));
	}
}
