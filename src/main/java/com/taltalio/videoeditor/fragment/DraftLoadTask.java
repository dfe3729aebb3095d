/*
 * Scans the stored draft files on a worker thread and decides which to keep. Each file is loaded
 * through the shared DraftBoxHandler. A draft is kept when it has a preview database, a positive
 * time and is not marked complete; every other file is deleted. Kept drafts that still use old
 * transition entities are converted once and saved. The kept list, or an error, goes to the
 * ResultCallback on this same thread.
 */
package com.taltalio.videoeditor.fragment;

import com.taltalio.videoeditor.VideoEditorApplication;
import com.taltalio.videoeditor.control.ResultCallback;
import com.taltalio.videoeditor.tool.Logger;
import com.taltalio.videoeditor.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.xvideo.videoeditor.database.DraftBoxEntity;
import org.xvideo.videoeditor.database.DraftBoxHandler;
import org.xvideo.videoeditor.database.FxTransEntityNew;
import org.xvideo.videoeditor.database.MediaClip;
import org.xvideo.videoeditor.database.MediaDatabase;

class DraftLoadTask implements Runnable {
    final ShotsFragment fragment;
    private final ResultCallback callback;

    DraftLoadTask(ShotsFragment fragment, ResultCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // The static flag is cleared as soon as the scan begins.
            ShotsFragment.isLoading = false;
            List<DraftBoxEntity> mList = new ArrayList<DraftBoxEntity>();
            DraftBoxHandler draftBoxHandler = VideoEditorApplication.getInstance().getDraftBoxHandler();
            List<String> draftBoxInvalidNames = draftBoxHandler
                    .getDraftBoxAllFilesName(true);

            if (draftBoxInvalidNames != null
                    && draftBoxInvalidNames.size() > 0) {
                // Names are walked from last to first, so drafts are added to mList in reverse
                // order of the returned list.
                for (int i = draftBoxInvalidNames.size() - 1; i >= 0; i--) {
                    String tempName = draftBoxInvalidNames.get(i);
                    // The handler is pointed at this file first; getDraftBoxData is then called
                    // without a name, so this order must be kept.
                    draftBoxHandler.setProjectDraftName(AppUtil.getFileName(tempName));
                    DraftBoxEntity tempEntity = draftBoxHandler
                            .getDraftBoxData(null, false);
                    boolean deleteCurrent = true;
                    // A missing entity, a missing preview database or a time of zero or less all
                    // lead to the file being deleted.
                    if (tempEntity != null
                            && tempEntity.getPreviewProjectDatabase() != null
                            && tempEntity.getTime() > 0) {
                        MediaDatabase mediaDatabase = tempEntity
                                .getPreviewProjectDatabase();
                        // A database marked complete is not listed and its file is deleted.
                        if (!mediaDatabase.isComplete) {
                            // Convert old transition entities to the new format once and save the draft
                            if (!tempEntity.isNotMixFx
                                    && mediaDatabase.isDraftNewOpgl) {
                                try {
                                    Logger.d(
                                            "ShotsFragment",
                                            "draftBoxEntity.isNotMixFx:"
                                                    + tempEntity.isNotMixFx);
                                    ArrayList<MediaClip> list = mediaDatabase
                                            .getClipArray();
                                    if (list != null) {
                                        int size = list.size();
                                        for (int k = 0; k < size; k++) {
                                            MediaClip clipTemp = list.get(k);
                                            // Every clip gets a new entity; if the clip has no old
                                            // transition, the new one keeps its default index and
                                            // transId.
                                            FxTransEntityNew fxNew = new FxTransEntityNew();
                                            if (clipTemp.fxTransEntity != null) {
                                                fxNew.index = clipTemp.fxTransEntity.index;
                                                fxNew.transId = clipTemp.fxTransEntity.transId;
                                            }
                                            clipTemp.fxTransEntityNew = fxNew;
                                        }
                                    }
                                    // Setting the flag before saving keeps the conversion from
                                    // running again on later scans.
                                    tempEntity.isNotMixFx = true;
                                    // The entity and the converted database are both handed to the
                                    // handler before saveDraftBoxData writes them.
                                    draftBoxHandler.setDraftBoxData(tempEntity);
                                    draftBoxHandler.setDraftBoxData(
                                            mediaDatabase, null, null, false);
                                    draftBoxHandler.saveDraftBoxData(null,
                                            false, false);
                                } catch (Exception e) {
                                    // A failed conversion is only printed; the draft is still
                                    // added to the list below.
                                    e.printStackTrace();
                                }
                            }
                            mList.add(tempEntity);
                            deleteCurrent = false;
                        } else {
                            deleteCurrent = true;
                        }
                    } else {
                        deleteCurrent = true;
                    }
                    // The draft directory is tried first, and the history directory only when
                    // deleting from the first one returns false.
                    if (deleteCurrent
                            && !AppUtil
                                    .deleteFile(DraftBoxHandler.getDraftBoxDirPath()
                                            + tempName)) {
                        AppUtil.deleteFile(DraftBoxHandler.getDraftBoxDirPathHist()
                                + tempName);
                    }
                }
            }

            // This can be an empty list when no draft files exist or none were kept.
            callback.onSuccess(mList);
        } catch (Exception e) {
            e.printStackTrace();

            // Any exception ends the scan, and drafts kept before it are not reported.
            callback.onFailure("ERROR");
        }

    }
}
