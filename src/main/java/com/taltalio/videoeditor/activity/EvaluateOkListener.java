/*
 * Rate button of the rating prompt: it stores that the user rated, closes the prompt and opens
 * defaultDownloadUrl.
 */
package com.taltalio.videoeditor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import com.taltalio.videoeditor.VideoEditorApplication;

/** Rating now: the store page opens and the prompt never returns. */
class EvaluateOkListener implements View.OnClickListener {
	final ShareActivity activity;
	private final SharedPreferences sp;
	private final Dialog dialog;

	EvaluateOkListener(final ShareActivity activity, SharedPreferences sp, Dialog dialog) {
		super();
		this.activity = activity;
		this.sp = sp;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		// Saved with a synchronous commit before the page opens, so the flag holds even if the
		// launch fails.
		sp.edit().putBoolean("evaluate", true).commit();
		dialog.dismiss();
		// An ACTION_VIEW intent, so the system decides which installed app shows the page.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(VideoEditorApplication.defaultDownloadUrl)));
	}
}
