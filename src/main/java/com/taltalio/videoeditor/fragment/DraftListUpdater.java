/*
 * Runs on the main thread once drafts are loaded. It attaches the shared adapter to the list,
 * marks the fragment as loaded, hides the progress bar and shows a toast if one was asked for. Any
 * drafts beyond the first batch are then passed to an ExtraDraftLoader on a new thread.
 */
package com.taltalio.videoeditor.fragment;

import android.view.View;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.tool.ToastUtil;

import java.util.List;

class DraftListUpdater implements Runnable {
    final DraftLoadCallback parent;
    private final List drafts;

    DraftListUpdater(DraftLoadCallback parent, List drafts) {
        this.parent = parent;
        this.drafts = drafts;
    }

    @Override
    public void run() {
        parent.fragment.draftListView.setAdapter(ShotsFragment.draftAdapter);
        parent.fragment.dataLoaded = true;
        parent.fragment.loadingBar.setVisibility(View.GONE);
        if (parent.fragment.showLoadTip) {
            ToastUtil.show(R.string.draft_tost_opgl, -1, 0);
        }
        // The list is empty whenever all drafts fit in the first batch, so no thread is started in
        // that case.
        if (drafts != null && drafts.size() > 0) {
            Thread th = new Thread(
                    new ExtraDraftLoader(this, drafts));
            th.start();
        }
    }
}
