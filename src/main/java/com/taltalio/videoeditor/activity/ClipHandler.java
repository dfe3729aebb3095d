/*
 * Handles messages for EditorActivity. Three codes report an error with a toast and then finish
 * the activity. Code 0 re-syncs the editor with the media database's current clip: it updates
 * currentClip, the clip label and the adapter selection, then posts a runnable to uiHandler to
 * move the clip list. When no current clip is set, it falls back to clip 0 and rewinds the audio.
 * Any other code is ignored.
 */
package com.taltalio.videoeditor.activity;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.VideoEditorApplication;
import com.taltalio.videoeditor.tool.Logger;
import com.taltalio.videoeditor.tool.ToastUtil;

final class ClipHandler extends Handler {

    final EditorActivity activity;

    ClipHandler(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                ToastUtil.show(activity.getResources().getString(R.string.export_outofmemory), -1, 1);
                activity.finish();
                break;

            case 1:
                ToastUtil.show(activity.getResources().getString(R.string.openvideo_error), -1, 1);
                activity.finish();
                break;

            case 2:
                ToastUtil.show(activity.getResources().getString(R.string.openglexceptino), -1, 1);
                // Code 2 also turns off the useRenderScript preference. commit() writes it
                // synchronously before the activity finishes, and the static MainActivity flag is
                // cleared so code still running in this process sees false too.
                SharedPreferences.Editor editor = VideoEditorApplication.getPreferences().edit();
                editor.putBoolean("useRenderScript", false).commit();
                MainActivity.useRenderScript = false;
                activity.finish();
                break;

            case 0:
                Log.v("emmaplayer", "receive restart another video msg\n");
                Logger.log("cxs", "getClipArray().size=" + activity.mediaDatabase.getClipArray().size());
                // Code 0 takes whatever the database now reports as current; a null result sends
                // control to the branch that resets to the first clip.
                activity.currentClip = activity.mediaDatabase.getCurrentClip();
                if (activity.currentClip != null) {
                    activity.refreshClipLabel(-1);

                    Logger.log("cxs", "mCurClip.index=" + activity.currentClip.index);
                    if (activity.clipAdapter != null) {
                        activity.clipAdapter.setSelectedIndex(activity.currentClip.index);
                        // The list move is posted rather than run inline, so it runs on uiHandler
                        // after this message returns, with the adapter selection already set.
                        activity.uiHandler.post(new ClipSelectionRunnable(this));
                    }
                } else {
                    activity.mediaDatabase.setCurrentClip(0);
                    activity.currentClip = activity.mediaDatabase.getCurrentClip();
                    if (activity.audioService != null) {
                        // Rewinds the audio service to 0 only when it is bound, passing whether
                        // the GL view is currently playing.
                        activity.audioService.seekTo(0, activity.glView.isPlaying());
                    }
                    if (activity.clipAdapter != null) {
                        activity.clipAdapter.setSelectedIndex(0);
                        // Here the list selection is reset instead of scrolled, since the adapter
                        // now points at index 0.
                        activity.uiHandler.post(new ClipRefreshRunnable(this));
                    }
                    // the clip is read without a check, so getCurrentClip must return a clip
                    // after resetting to 0.
                    activity.refreshClipLabel(-1);
                }
                break;

            default:
                break;
        }
    }
}
