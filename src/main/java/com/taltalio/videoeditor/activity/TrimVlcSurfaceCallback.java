/*
 * Subclass of TrimDefSurfaceCallback for TrimActivity that always passes false as the superclass's
 * second argument.
 */
package com.taltalio.videoeditor.activity;

class TrimVlcSurfaceCallback extends TrimDefSurfaceCallback {

	TrimVlcSurfaceCallback(final TrimActivity activity) {
		super(activity, false);
	}
}
