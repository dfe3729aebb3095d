/*
 * Surface callback for the trim preview. When the surface appears it builds a player for the
 * current source URI on that holder. When the surface goes it destroys the player and clears the
 * prepared and playing flags.
 */
package com.taltalio.videoeditor.activity;

import android.view.SurfaceHolder;

/** The clip's player lives while its surface does: the system player here, the VLC one in the subclass. */
class TrimDefSurfaceCallback implements SurfaceHolder.Callback {
	final TrimActivity activity;
	/**
	 * Passed to createPlayer and destroyMediaPlayer to pick the player kind; the one-argument
	 * constructor uses true.
	 */
	private final boolean isDefMediaPlayer;

	TrimDefSurfaceCallback(final TrimActivity activity) {
		this(activity, true);
	}

	TrimDefSurfaceCallback(final TrimActivity activity, boolean isDefMediaPlayer) {
		super();
		this.activity = activity;
		this.isDefMediaPlayer = isDefMediaPlayer;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		activity.createPlayer(isDefMediaPlayer, activity.srcUriList.get(activity.m_currentIndex), holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Teardown runs only when a player exists, so the flags are left alone when there was
		// none.
		if (activity.mAbsPlayer != null) {
			activity.destroyMediaPlayer(isDefMediaPlayer);
			activity.bPrepared = false;
			activity.bPlaying = false;
		}
	}
}
