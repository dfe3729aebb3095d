/*
 * Click handler that enters rotate mode. For image clips, or when no clip is current, it resets
 * edit state, sets the panel to EditMode.rotate, updates the clip label and sets editor state 8.
 * Other media get the rotate hint toast instead.
 */
package com.taltalio.videoeditor.activity;

import android.view.View;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.tool.ToastUtil;

import org.xvideo.videoeditor.database.VideoEditData;

class RotateButtonClickListener implements View.OnClickListener {
    final EditorActivity activity;

    RotateButtonClickListener(EditorActivity editorActivity) {
        activity = editorActivity;
    }

    @Override
    public void onClick(View view) {
        // This runs before the media check, so it also happens when the toast is shown.
        activity.glView.setAllTransOnlyShowIndex(1);
        if ((activity.currentClip != null) && (activity.currentClip.mediaType != VideoEditData.IMAGE_TYPE)) {
            ToastUtil.show(R.string.editor_rotate_hint, -1, 0);
            return;
        }
        activity.resetEditState(-1);
        activity.currentPanel = EditMode.rotate;
        activity.updateClipLabel(activity.currentPanel);
        activity.setEditorState(8);
    }
}
