package com.taltalio.videoeditor.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

/** Plays the video in the player app. */
class PreviousClickListener implements View.OnClickListener {
	final ShareActivity activity;

	PreviousClickListener(final ShareActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(activity.videoPath)), "video/*");
		activity.startActivity(intent);
	}
}
