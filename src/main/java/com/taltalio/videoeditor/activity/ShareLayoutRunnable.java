/*
 * Runnable that reads the project database from the "date" extra. For the quick export it cuts the
 * first clip's trimmed span into a file at the output path and reports that path back when done.
 */
package com.taltalio.videoeditor.activity;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.config.Config;

import org.xvideo.videoeditor.database.MediaClip;
import org.xvideo.videoeditor.database.MediaDatabase;

/** The quick export (exporttype 0) writes its one video clip here; other types have nothing to write. */
class ShareLayoutRunnable implements Runnable {
	final ShareActivity activity;

	ShareLayoutRunnable(final ShareActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		MediaDatabase db = (MediaDatabase) activity.getIntent().getSerializableExtra("date");
		// Any other export type, a missing or empty database, or a closing screen ends the run
		// with nothing started.
		if (activity.exportType != 0 || db == null || db.getClipArray().size() == 0 || activity.isFinishing()) {
			return;
		}
		MediaClip clip = db.getClipArray().get(0);
		// dst is final because the completion callback captures it.
		final String dst = Config.getOutputPath();
		activity.demoActivity = new com.example.videoeditordemo.MainActivity(activity,
				activity.getString(R.string.export_output_title));
		// The end time is trim start plus available duration. For example, start 2000 with 5000
		// available exports 2000 to 7000.
		activity.demoActivity.export(clip.path, dst, clip.getTrimStartTime(),
				clip.getTrimStartTime() + clip.getAvailableDuration(), new Runnable() {
					@Override
					public void run() {
						activity.onQuickExportDone(dst);
					}
				});
	}
}
