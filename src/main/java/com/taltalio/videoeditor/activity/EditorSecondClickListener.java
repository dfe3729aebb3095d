/*
 * Handles the back and OK buttons of one editor sub-panel, chosen by the EditMode given at
 * construction. Clicks are routed by view id: back cancels the panel's work and OK applies it,
 * each through a method on EditorActivity. For the fx, transition, theme and rotate panels,
 * playback is paused first if it is running. Ids other than the two buttons are ignored.
 */
package com.taltalio.videoeditor.activity;

import android.view.View;

import com.taltalio.videoeditor.R;

public class EditorSecondClickListener implements View.OnClickListener {
	/**
	 * Fixed for the listener's lifetime; a mode none of the branches match makes both buttons do
	 * nothing.
	 */
	private EditMode panel = null;
	final EditorActivity activity;

	public EditorSecondClickListener(final EditorActivity activity, EditMode panel) {
		this.activity = activity;
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_editorsecond_back:
				handleBackClick();
				break;

			case R.id.btn_editorsecond_ok:
				handleOkClick();
				break;
		}
	}

	/**
	 * Back path: nothing is saved here, and rotate only refreshes the transition view.
	 */
	private void handleBackClick() {
		// Pausing before hiding the panel keeps playback from continuing once the panel is closed.
		if (this.panel == EditMode.fx) {
			if (this.activity.glView.isPlaying()) {
				this.activity.glView.pause();
			}
			this.activity.setFxPanelVisible(false);
		} else if (this.panel == EditMode.trans) {
			if (this.activity.glView.isPlaying()) {
				this.activity.glView.pause();
			}
			this.activity.setTransPanelVisible(false);
		} else if (this.panel == EditMode.theme) {
			if (this.activity.glView.isPlaying()) {
				this.activity.glView.pause();
			}
			this.activity.setThemePanelVisible(false);
		} else if (this.panel == EditMode.text) {
			this.activity.cancelTextEdit();
		} else if (this.panel == EditMode.sticker) {
			this.activity.cancelStickerEdit();
		} else if (this.panel == EditMode.music_set) {
			this.activity.cancelVoiceEdit();
		} else if (this.panel == EditMode.rotate) {
			if (this.activity.glView.isPlaying()) {
				this.activity.glView.pause();
			}
			this.activity.refreshTransitionView();
		}
	}

	/**
	 * OK path: fx, transition and theme close their panel exactly as back does, while text,
	 * sticker, music and rotate call the activity's apply or save methods; rotate saves the draft
	 * and refreshes.
	 */
	private void handleOkClick() {
		if (this.panel == EditMode.fx) {
			if (this.activity.glView.isPlaying()) {
				this.activity.glView.pause();
			}
			this.activity.setFxPanelVisible(false);
		} else if (this.panel == EditMode.trans) {
			if (this.activity.glView.isPlaying()) {
				this.activity.glView.pause();
			}
			this.activity.setTransPanelVisible(false);
		} else if (this.panel == EditMode.theme) {
			if (this.activity.glView.isPlaying()) {
				this.activity.glView.pause();
			}
			this.activity.setThemePanelVisible(false);
		} else if (this.panel == EditMode.text) {
			this.activity.confirmTextEdit();
		} else if (this.panel == EditMode.sticker) {
			this.activity.saveTextEdits();
		} else if (this.panel == EditMode.music_set) {
			this.activity.applyVoiceEdit();
		} else if (this.panel == EditMode.rotate) {
			if (this.activity.glView.isPlaying()) {
				this.activity.glView.pause();
			}
			this.activity.saveDraftAndRefresh();
		}
	}
}
