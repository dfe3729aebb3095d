/*
 * Handles a pick in the transition list. It logs an analytics event for the position, then applies
 * that transition to the selected clip. When clip index 0 is selected, it instead moves the
 * preview to the next clip's start and may show a notice.
 */
package com.taltalio.videoeditor.activity;

import android.view.View;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.fx.OperaMode;
import com.taltalio.videoeditor.tool.ItemClickCallback;
import com.taltalio.videoeditor.tool.ToastUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 过渡效果选择监听器
 */
class ItemSelectListener implements ItemClickCallback {
    final EditorActivity activity;

    ItemSelectListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, final int position) {
        // Ignores positions beyond TRANS_ICONS and any pick made while isBusy is set.
        if (position >= EditorActivity.TRANS_ICONS.length || EditorActivity.isBusy) {
            return;
        }
        MobclickAgent.onEvent(activity, activity.transClickEvents[position]);
        // With clip index 0 selected, no transition is set. The preview jumps to the start of the
        // clip after the one under the render time, and edit state is reset.
        if (activity.mediaDatabase.getCurrentClipIndex() == 0) {
            activity.glView
                    .setRenderTime(activity.glRenderer.getClipStart(activity.glRenderer
                            .getClipIndexByTime(activity.glView.getRenderTime()) + 1));

            activity.resetEditState(-1);

            // Picking position 0 on the first clip gives no notice; only other positions warn.
            if (position != 0) {
                ToastUtil.show(R.string.firstclip_noSupport);
            }
        } else {
            // Any other clip gets the transition at this position through setTransition in
            // single-select mode.
            activity.setTransition(position, OperaMode.SET_ONE_SELECT_VALUES,
                    false, true);
        }
    }
}
