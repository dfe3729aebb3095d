/*
 * Can run on any thread, since it moves its work to the fragment's handler, reached through
 * updater.parent. There the drafts are appended to the end of the shared adapter, which refreshes
 * the list itself.
 */
package com.taltalio.videoeditor.fragment;

import org.xvideo.videoeditor.database.DraftBoxEntity;

import java.util.List;

/**
 * Adds the drafts past the first batch to the shown list, on the fragment's handler.
 */
class ExtraDraftLoader implements Runnable {
    final DraftListUpdater updater;
    private final List<DraftBoxEntity> drafts;

    ExtraDraftLoader(DraftListUpdater updater, List<DraftBoxEntity> drafts) {
        this.updater = updater;
        this.drafts = drafts;
    }

    @Override
    public void run() {
        updater.parent.fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                ShotsFragment.draftAdapter.addData(drafts);
            }
        });
    }
}
