/*
 * Rotates the current image clip one step and asks the activity to rebuild the preview. It falls
 * back to the database's current clip when none is set, and shows the rotate hint for non-image
 * media. For images it advances video_rotate, sends message 8, then posts ResetTransRunnable on
 * the same handler so it runs after that message.
 */
package com.taltalio.videoeditor.activity;

import android.os.Message;
import android.view.View;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.tool.Logger;
import com.taltalio.videoeditor.tool.ToastUtil;

import org.xvideo.videoeditor.database.VideoEditData;

class RotateImageClickListener implements View.OnClickListener {
    final EditorActivity activity;

    RotateImageClickListener(EditorActivity editorActivity) {
        activity = editorActivity;
    }

    @Override
    public void onClick(View view) {
        if (activity.currentClip == null) {
            activity.currentClip = activity.mediaDatabase.getCurrentClip();
            if (activity.currentClip == null) {
                return;
            }
        }
        if (activity.currentClip.mediaType == VideoEditData.IMAGE_TYPE) {
            int i = 0;
            activity.currentClip.rotate_changed = true;
            // Cycles 0, 90, 180, -90. Any other value, including -90, falls to default and gives
            // 0, so four clicks from 0 return to 0.
            switch (activity.currentClip.video_rotate) {
                case 0:
                    i = 90;
                    break;
                case 90:
                    i = 180;
                    break;
                case 180:
                    i = -90;
                    break;
                default:
                    break;
            }
            activity.currentClip.video_rotate = (i);
            try {
                // isFxUserChanged is cleared before the rebuild request is queued.
                EditorActivity.isFxUserChanged = false;
                Message message = new Message();
                Logger.debug("FX_STATE_PLAY_RESET_MEDIABASE", "bt_rotate Button");
                message.what = 8;
                activity.messageHandler.sendMessage(message);
                activity.messageHandler.post(new ResetTransRunnable(this));
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        ToastUtil.show(R.string.editor_rotate_hint, -1, 0);
    }
}
