/*
 * Opens trimming for the current clip. Images get the image trim dialog. Anything else switches to
 * editor state 2, seeks the audio service to where this clip starts in the project and sends
 * message 27.
 */
package com.taltalio.videoeditor.activity;

import android.os.Message;
import android.view.View;

import com.taltalio.videoeditor.tool.Logger;

import org.xvideo.videoeditor.database.VideoEditData;

class TrimClickListener implements View.OnClickListener {
    final EditorActivity activity;

    TrimClickListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Logger.debug("cxs", "ln_top_trim");
        activity.glView.setAllTransOnlyShowIndex(1);

        // A null currentClip takes the non-image branch, where currentClip.index is read only if
        // the audio service is bound.
        if (activity.currentClip != null
                && activity.currentClip.mediaType == VideoEditData.IMAGE_TYPE) {
            activity.showImageTrimDialog();
        } else {
            activity.setEditorState(2);
            if (activity.audioService != null) {
                // start is the total duration of the clips before this one, used as the audio seek
                // position.
                int start = activity.mediaDatabase
                        .getPreviousClipsDuration(activity.currentClip.index);
                activity.audioService.seekTo(start,
                        activity.glView.isPlaying());
            }
            Message msg = new Message();
            msg.what = 27;
            activity.messageHandler.sendMessage(msg);
        }
    }
}
