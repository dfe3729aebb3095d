package com.taltalio.videoeditor.activity;

import android.view.View;

import com.taltalio.videoeditor.dialog.OptionDialog;
import com.taltalio.videoeditor.effect.ExportResultSaver;
import com.taltalio.videoeditor.effect.TransMode;

/**
 * 同动画自动模式按钮点击监听器
 */
class TransitionClickListener implements View.OnClickListener {
    final EditorActivity activity;

    TransitionClickListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Maps the current clip's transition id to its order, then to the option the dialog
        // preselects.
        int defaultOptionIndex = EditorActivity.transitionIndexes[ExportResultSaver.getTransOrder(activity.currentClip.fxTransEntityNew.transId)];
        // Records the current transition id before the auto-mode dialog opens.
        activity.mediaDatabase.setTR_CURRENT_VALUES(activity.currentClip.fxTransEntityNew.transId);
        OptionDialog.show(activity, TransMode.TR_AUTO,
                new TransitionSelectListener(activity, TransMode.TR_AUTO), defaultOptionIndex);
    }
}
