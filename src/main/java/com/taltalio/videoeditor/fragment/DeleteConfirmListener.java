/*
 * Confirms a draft deletion: the file of that name is removed from both the draft folder and its
 * history folder, then its row leaves the shared list adapter and the dialog closes.
 */
package com.taltalio.videoeditor.fragment;

import android.app.Dialog;
import android.view.View;

import com.taltalio.videoeditor.util.AppUtil;

import org.xvideo.videoeditor.database.DraftBoxHandler;

/**
 * Deletes the draft's file, wherever it is kept, and its row.
 */
class DeleteConfirmListener implements View.OnClickListener {
    private final Dialog dialog;
    private final String file;
    private final int position;

    DeleteConfirmListener(Dialog dialog, String file, int position) {
        this.dialog = dialog;
        this.file = file;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        AppUtil.deleteFile(DraftBoxHandler.getDraftBoxDirPath() + file);
        AppUtil.deleteFile(DraftBoxHandler.getDraftBoxDirPathHist() + file);
        // position is the row index captured when the dialog was built; the adapter then refreshes
        // the list itself.
        ShotsFragment.draftAdapter.remove(position);
        dialog.dismiss();
    }
}
