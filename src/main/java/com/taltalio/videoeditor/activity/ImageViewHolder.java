/*
 * Holds a row's ImageView in the view tag, so ColorSlidingAdapter can reuse a recycled row without
 * looking the image up again.
 */
package com.taltalio.videoeditor.activity;

import android.widget.ImageView;

class ImageViewHolder {
	public ImageView image;
	final EditorActivity activity;

	ImageViewHolder(EditorActivity activity) {
		this.activity = activity;
	}
}
