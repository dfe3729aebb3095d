package com.taltalio.videoeditor.activity;

import android.view.View;

import com.taltalio.videoeditor.util.ActivityUtil;
import com.taltalio.videoeditor.core.ExportResultSaver;
import com.taltalio.videoeditor.fx.FxType;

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
        // Maps the current clip's transition id to its order, then to the icon the dialog shows
        // on "apply the current one".
        int defaultOptionIndex = EditorActivity.TRANS_ICONS[ExportResultSaver.getTransIndex(activity.currentClip.fxTransEntityNew.transId)];
        // Records the current transition id before the auto-mode dialog opens.
        activity.mediaDatabase.setTR_CURRENT_VALUES(activity.currentClip.fxTransEntityNew.transId);
        ActivityUtil.show(activity, FxType.TR_AUTO,
                new OperaClickListener(activity, FxType.TR_AUTO), defaultOptionIndex);
    }
}
