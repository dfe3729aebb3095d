/*
 * Second quality row. It passes the buttons in swapped order, so the second is selected and the
 * first cleared, then exports the same way.
 */
package com.taltalio.videoeditor.activity;

import android.app.Dialog;
import android.widget.ImageButton;

class TrimQualitySecondClickListener extends TrimQualityFirstClickListener {

	TrimQualitySecondClickListener(final TrimActivity activity, ImageButton first, ImageButton second, Dialog dialog) {
		super(activity, second, first, dialog);
	}
}
