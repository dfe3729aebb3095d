package com.taltalio.videoeditor.activity;

import android.view.View;

class BackClickListener2 implements View.OnClickListener {
	final ShareActivity activity;

	BackClickListener2(final ShareActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.onBackPressed();
	}
}
