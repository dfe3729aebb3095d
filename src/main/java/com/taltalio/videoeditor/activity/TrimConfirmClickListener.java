/*
 * Click handler on the editor's trim panel. It checks the temporary start and end held in the
 * activity, adjusts the start with VideoProvider and writes the range into the current clip. It
 * then refreshes the timeline bar and time labels, moves any background audio, stops the voice
 * player and returns to the main panel. Finally it notifies the message handler and saves the
 * project as a draft. Zero start and end means no range was picked, and the panel just closes.
 */
package com.taltalio.videoeditor.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.VideoEditorApplication;
import com.taltalio.videoeditor.tool.Logger;
import com.taltalio.videoeditor.tool.ToastUtil;

import hl.productor.fxlib.VideoProvider;

import org.stagex.danmaku.helper.SystemUtility;
import org.xvideo.videoeditor.database.VideoEditData;

/**
 * Confirms the trim range picked on the trim panel and applies it to the current clip.
 */
class TrimConfirmClickListener implements View.OnClickListener {
    /**
     * The editor whose trimTempStart and trimTempEnd carry the chosen range. This listener reads
     * and writes them and the clip directly.
     */
    private final EditorActivity parent;

    TrimConfirmClickListener( EditorActivity editorActivity ) {
        parent = editorActivity;
    }

    @Override
    public void onClick( View view ) {
        // Fx mode is left before any branch, so even a refused or empty trim exits it.
        parent.inFxMode = false;
        // A video clip whose start equals a nonzero end would have zero length, so the trim is
        // refused and the panel stays open.
        if (parent.currentClip != null && parent.currentClip.mediaType == VideoEditData.VIDEO_TYPE
                && parent.trimTempStart == parent.trimTempEnd && parent.trimTempEnd != 0) {
            String name = parent.getResources().getString( R.string.trim_same_time );
            ToastUtil.show( name, -1, 1 );
            return;
        } else if (parent.trimTempStart == 0 && parent.trimTempEnd == 0) {
            parent.resetMainPanel();
            return;
        } else {
            // Length before trimming; only a change from it sends the two duration messages below.
            int duration = parent.currentClip.getAvailableDuration();

            Logger.debug( "JNIMsg", "trim_start =" + parent.trimTempStart + "ms" );
            // The start is replaced by the spot VideoProvider reports for this file before the
            // clip is updated, so everything below uses the adjusted start.
            parent.trimTempStart = VideoProvider.getRealTrimSpot( parent.currentClip.path, parent.trimTempStart );
            Logger.debug( "JNIMsg", "after getRealTrimSpot, trim_start =" + parent.trimTempStart + "ms" );

            // The adjusted start and the picked end go in together, and the new available duration
            // is read from the clip again further down.
            parent.currentClip.updateTrimDuration( parent.trimTempStart, parent.trimTempEnd );
            // Read after updateTrimDuration so the labels show the new length; a zero total leaves
            // the time label and bar maximum as they were.
            int sumTime = parent.mediaDatabase.getTotalDuration();
            if (sumTime > 0) {
                parent.timeText.setText( SystemUtility.getTimeString( sumTime ) );
                parent.progressSeekBar.setMax( sumTime );
            }
            // The bar jumps to where this clip starts on the timeline, the sum of the clips before
            // it. For example, clips of 3000 and 4000 before it put progress at 7000.
            int mStartTime = parent.mediaDatabase.getPreviousClipsDuration( parent.currentClip.index );
            parent.progressSeekBar.setProgress( mStartTime );
            parent.timeTextStart.setText( SystemUtility.getTimeString( mStartTime ) );
            parent.progressSeekBar.setSingleBackGround( false );
            // Makes the next position update in PlayerMessageHandler look up this clip's timeline
            // offset again.
            parent.mediaDatabase.isExecution = true;
            parent.progressSeekBar.setList( parent.mediaDatabase );
            if (parent.audioService != null) {
                // Audio is moved to the same clip start as the bar, together with the GL view's
                // current render time.
                int duration_before = parent.mediaDatabase.getPreviousClipsDuration( parent.currentClip.index );
                parent.audioService.seekAudio( duration_before, parent.glView.getRenderTime() );
            }

            if (parent.voicePlayer != null) {
                parent.voicePlayer.stop();
            }

            EditorActivity.isFxUserChanged = false;
            parent.resetMainPanel();

            int new_duration = parent.currentClip.getAvailableDuration();
            // The old and new lengths go in one bundle, sent under two message codes.
            if (duration != new_duration) {
                Bundle data = new Bundle();
                data.putInt( "oldClipDuration", duration );
                data.putInt( "newClipDuration", new_duration );

                Message msg = new Message();
                msg.what = 31;
                msg.setData( data );
                parent.messageHandler.sendMessage( msg );

                Message msg_ClipDur = new Message();
                msg_ClipDur.what = 32;
                msg_ClipDur.setData( data );
                parent.messageHandler.sendMessage( msg_ClipDur );
            }

            // Message 28 with state "exit" is sent on every applied trim, whether or not the
            // length changed.
            Message message = new Message();
            Bundle bundleData = new Bundle();
            bundleData.putString( "state", "exit" );
            message.setData( bundleData );
            message.what = 28;
            parent.messageHandler.sendMessage( message );

            // The trimmed project is stored as a draft straight away.
            VideoEditorApplication.getInstance().getDraftBoxHandler().setDraftBoxData( parent.mediaDatabase, null, null, false );
            VideoEditorApplication.getInstance().getDraftBoxHandler().saveDraftBoxData( null, false, false );
        }

    }
}
