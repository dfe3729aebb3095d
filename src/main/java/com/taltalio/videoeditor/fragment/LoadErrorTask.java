/*
 * Hides the fragment's loading bar, reached through the callback, and shows the draft load error
 * toast.
 */
package com.taltalio.videoeditor.fragment;

import android.view.View;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.tool.ToastUtil;

/**
 * The drafts could not be read: the spinner goes and a toast says so.
 */
class LoadErrorTask implements Runnable {
    final DraftLoadCallback callback;

    LoadErrorTask(DraftLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // The bar may be null when the fragment's view has not been built.
        if (callback.fragment.loadingBar != null) {
            callback.fragment.loadingBar.setVisibility(View.GONE);
        }
        ToastUtil.show(R.string.draft_load_error, -1, 1);
    }
}
