/*
 * Forwards each token text change to the activity's postMainAction, reaching the activity through
 * the confirm listener that created this callback.
 */
package com.taltalio.videoeditor.activity;

import com.taltalio.videoeditor.tool.TextChangeCallback;
import com.taltalio.videoeditor.tool.TokenItem;

class TextUpdateListener implements TextChangeCallback {
    final TextConfirmClickListener outer;

    TextUpdateListener(TextConfirmClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onTextChanged(final TokenItem item) {
        outer.activity.postMainAction(item);
    }
}
