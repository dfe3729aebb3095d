/*
 * Handles OK on the tip dialog opened by TextAddClickListener, reversing its add. It restores the
 * range bar to the slot's screen span, shows the bar again, removes the slot and closes the
 * dialog.
 */
package com.taltalio.videoeditor.activity;

import android.app.Dialog;
import android.view.View;

import com.taltalio.videoeditor.tool.EffectSlot;

class TextOkClickListener implements View.OnClickListener {

    final TextAddClickListener owner;
    private final EffectSlot range;
    private final Dialog dialog;

    TextOkClickListener(TextAddClickListener owner, EffectSlot range, Dialog dialog) {
        this.owner = owner;
        this.range = range;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        float startX = this.range.x;
        float endX = this.range.x + this.range.width;

        // The current text is looked up by the slot's start time before the slot is removed.
        owner.activity.currentText = owner.activity.currentClip.findText(this.range.startTime);
        owner.activity.textRangeBar.setNormalizedRange(
                owner.activity.textRangeBar.screenToNormalized(startX),
                owner.activity.textRangeBar.screenToNormalized(endX));
        owner.activity.textRangeBar.setVisibility(View.VISIBLE);
        owner.activity.activeOverlay.removeSlot(this.range);
        this.dialog.dismiss();
    }
}
