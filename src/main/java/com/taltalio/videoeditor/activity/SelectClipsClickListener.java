/*
 * Serves the clip-selection popup's two entries: one opens EditorChooseActivityNew to pick images
 * or videos, the other opens PaintPadActivity to draw. Both use startActivityForResult, with
 * request codes 4 and 5, so the activity's result handling can tell them apart. After either
 * branch, or a click on any other view, the popup is dismissed.
 */
package com.taltalio.videoeditor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.taltalio.videoeditor.R;
import com.umeng.analytics.MobclickAgent;

class SelectClipsClickListener implements View.OnClickListener {
    final EditorActivity activity;

    SelectClipsClickListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_select_clips_editor:
                // Taps are ignored while isTextEditing is set or a save is running.
                if (EditorActivity.isTextEditing || EditorActivity.isSaving) {
                    // Returning here also skips the dismissal below, so the popup stays open.
                    return;
                }
                // Forces the shared load type to "image/video" and sets videoAdded only when the
                // type was something else.
                if (!MainActivity.pendingText.equals("image/video")) {
                    MainActivity.pendingText = "image/video";
                    MainActivity.videoAdded = true;
                }
                Intent intent = new Intent();
                intent.setClass(activity, EditorChooseActivityNew.class);
                Bundle bundle = new Bundle();
                // The editor's mediaDatabase is passed as a Serializable extra under
                // serializableImgData.
                bundle.putSerializable("serializableImgData", activity.mediaDatabase);
                intent.putExtra("type", "output");
                intent.putExtra("load_type", MainActivity.pendingText);
                intent.putExtra("bottom_show", "true");
                intent.putExtras(bundle);
                activity.startActivityForResult(intent, 4);
                break;
            case R.id.rl_paint_clips_editor:
                MobclickAgent.onEvent(EditorActivity.appContext, "CLICK_EDITOR_SELECT_CLIPS_MENU_DRAW");
                intent = new Intent();
                intent.setClass(EditorActivity.appContext, PaintPadActivity.class);
                intent.putExtra("type", "isFromEditorActivity");
                // The drawing screen receives the current clip count.
                intent.putExtra("clips_number", activity.mediaDatabase.getClipArray().size());
                activity.startActivityForResult(intent, 5);
                break;
        }
        activity.selectClipsPopup.dismiss();
    }
}
