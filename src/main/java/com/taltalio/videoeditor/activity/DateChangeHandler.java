/*
 * Relays a clip-index change from DateChangeListener to the editor: the clip adapter highlights
 * the index first, then the activity selects that clip with false as the second argument.
 */
package com.taltalio.videoeditor.activity;

import com.taltalio.videoeditor.tool.DateChangeListener;
import com.taltalio.videoeditor.tool.Logger;

class DateChangeHandler implements DateChangeListener {
    final EditorActivity activity;

    DateChangeHandler(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateChanged(int temClipIndex, String totalClipNum) {
        Logger.log("cxs", "DateChange=" + temClipIndex);
        activity.clipAdapter.setSelectedPosition(temClipIndex);
        activity.selectClip(temClipIndex, false);
    }
}
