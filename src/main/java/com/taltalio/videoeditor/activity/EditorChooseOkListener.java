/*
 * OK-button handler for the chooser. An empty selection only shows a toast. In input mode it
 * starts the editor, first showing a confirmation dialog when square mode is on. Otherwise it
 * returns the media database to the caller as result code 4, raises needResizeGlView and finishes.
 */
package com.taltalio.videoeditor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.tool.EditorPrefs;
import com.taltalio.videoeditor.tool.ToastUtil;

class EditorChooseOkListener implements View.OnClickListener {
	final EditorChooseActivityNew activity;

	EditorChooseOkListener(final EditorChooseActivityNew activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		if(this.activity.mediaDatabase.getClipArray().size() == 0) {
			ToastUtil.show(this.activity.getResources().getString(R.string.addimg_ok_info), -1, 1);
			return;
		} else if(this.activity.inputMode) {
			final boolean squareMode = EditorPrefs.isSquareMode(this.activity.context);
			if(squareMode) {
				// "layout_inflater" is the literal value of Context.LAYOUT_INFLATER_SERVICE.
				final View dialogView = ((LayoutInflater)this.activity.context.getSystemService("layout_inflater")).inflate(R.layout.dialog_square_mode, null);
				final Dialog dlg = new Dialog(this.activity.context, R.style.Transparent);
				dlg.setContentView(dialogView);
				((Button)dlg.findViewById(R.id.btn_ok)).setOnClickListener(new SquareModeConfirmListener(this, dlg, squareMode));
				dlg.show();
				// Returning here leaves startEditor to the dialog's OK button, which receives
				// squareMode, always true on this path.
				return;
			}

			// Reached only when square mode is off, so the editor starts with false.
			this.activity.startEditor(squareMode);
			return;
		}

		final Intent intent = new Intent(this.activity.context, EditorActivity.class);
		final Bundle bundle = new Bundle();
		bundle.putSerializable("serializableImgData", this.activity.mediaDatabase);
		intent.putExtras(bundle);
		this.activity.setResult(4, intent);
		EditorChooseActivityNew.needResizeGlView = true;
		this.activity.finish();
	}
}
