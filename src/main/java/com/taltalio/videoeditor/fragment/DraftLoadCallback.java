/*
 * Receives the result of a DraftLoadTask on its worker thread and prepares the list data there. It
 * builds a fresh shared DraftBoxAdapter, sorts the drafts and gives the adapter at most one batch.
 * It then posts a DraftListUpdater to the main thread with the leftover drafts. On failure it
 * posts a LoadErrorTask instead.
 */
package com.taltalio.videoeditor.fragment;

import android.os.Handler;
import android.os.Looper;

import com.taltalio.videoeditor.control.ResultCallback;
import com.taltalio.videoeditor.tool.DraftComparator;
import com.taltalio.videoeditor.tool.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xvideo.videoeditor.database.DraftBoxEntity;

import hl.productor.fxlib.FxConfig;

class DraftLoadCallback implements ResultCallback {
    final ShotsFragment fragment;

    DraftLoadCallback(ShotsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object data) {
        List<DraftBoxEntity> mList = (List<DraftBoxEntity>) data;
        List<DraftBoxEntity> extraDraftList = new ArrayList<>();
        // A new adapter replaces the static one on every success, so a reload discards the
        // previous adapter.
        ShotsFragment.draftAdapter = new DraftBoxAdapter(fragment, fragment.activity);
        if (mList != null) {
            try {
                // If sorting throws, the error is only printed and the drafts keep the order in
                // which the task collected them.
                Collections.sort(mList, new DraftComparator(-1, -1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Only the first batch goes to the adapter now; the rest is handed on afterwards
        if (mList.size() > FxConfig.draftBatchSize) {
            Logger.d("ShotsFragment", "mList.size:" + mList.size());
            List<DraftBoxEntity> firstBatch = new ArrayList<>();
            // For example, 25 drafts with a batch size of 10 put indexes 0–9 into firstBatch and
            // 10–24 into extraDraftList.
            for (int i = 0; i < mList.size(); i++) {
                DraftBoxEntity entity = mList.get(i);
                if (i < FxConfig.draftBatchSize) {
                    firstBatch.add(entity);
                } else {
                    extraDraftList.add(entity);
                }
            }
            // The caller's list is emptied after the split; only firstBatch and extraDraftList
            // still hold the entities.
            mList.clear();
            ShotsFragment.draftAdapter.setData(firstBatch);
        } else {
            ShotsFragment.draftAdapter.setData(mList);
        }
        // The handler is created on the main looper if it is missing, so the posted task always
        // runs on the UI thread.
        if (fragment.handler == null) {
            fragment.handler = new Handler(Looper.getMainLooper());
        }
        fragment.handler.post(new DraftListUpdater(this, extraDraftList));
    }

    @Override
    public void onFailure(String message) {
        if (fragment.handler == null) {
            fragment.handler = new Handler(Looper.getMainLooper());
        }
        fragment.handler.post(new LoadErrorTask(this));
    }

}
