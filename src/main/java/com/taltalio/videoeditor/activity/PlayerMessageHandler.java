/*
 * Drives the editor preview from media player messages: prepare, position update, completion,
 * buffering and error each arrive as a what code and write EditorActivity fields directly. A
 * position update derives totalDuration, the shown position selectedIndex and the clip's output
 * duration, starts voice playback, and feeds subtitle and text-token timing. Completion either
 * advances to the next clip, rewinds the current one and closes out the active mode, or finishes
 * the activity when no player exists. Behaviour depends on the mode flags inFxMode, isTextEditing
 * and inMuteMode. Prepare and completion raise isExecution, which the next plain-editing position
 * update consumes.
 */
package com.taltalio.videoeditor.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.tool.Logger;
import com.taltalio.videoeditor.tool.ToastUtil;
import com.taltalio.videoeditor.tool.TokenItem;
import com.taltalio.videoeditor.tool.VoicePathHelper;

import org.stagex.danmaku.helper.SystemUtility;
import org.xvideo.videoeditor.database.VoiceEntity;

class PlayerMessageHandler extends Handler {
    private final EditorActivity parent;

    PlayerMessageHandler( EditorActivity editorActivity ) {
        parent = editorActivity;
    }

    @Override
    public void handleMessage( Message message ) {
        // what codes not listed here fall through with no effect.
        switch (message.what) {
            case 16389: // mediaplayer准备完成
                Logger.debug( "VIDEOEDIT", "MEDIA_PLAYER_PREPARED MSG" );
                if (EditorActivity.isPlayerOfType(
                        message.obj, parent.currentClip.mediaType ) || EditorActivity.isVlcPlayer( message.obj )) {
                    parent.needsAudio = true;
                }

                // frameRateLevel 6 uses seekToExtra and other levels use seekTo; both move to the
                // trim start, so playback begins at the trimmed point.
                if (parent.frameRateLevel == 6) {
                    if (parent.mediaPlayer != null) {
                        parent.mediaPlayer.seekToExtra( parent.currentClip.getTrimStartTime() );
                    }

                } else if (parent.mediaPlayer != null) {
                    parent.mediaPlayer.seekTo( parent.currentClip.getTrimStartTime() );
                }


                // A zero clip duration is filled in from the player once it is prepared.
                if (parent.currentClip.duration == 0 && parent.mediaPlayer != null) {
                    parent.currentClip.duration = parent.mediaPlayer.getDuration();
                }

                parent.startPlayback();

                // isExecution is raised so that the next position update recomputes trimPosition
                // for this clip.
                parent.mediaDatabase.isExecution = true;
                parent.progressSeekBar.setMax( parent.mediaDatabase.getTotalDuration() );

                // isPrepared is also set by every position update and cleared on completion.
                parent.isPrepared = true;
                break;
            case 16390: // mediaplayer播放位置变化
                parent.isPrepared = true;

                if (parent.mediaPlayer != null) {

                    // arg2 carries the length. A negative value skips the duration updates, but
                    // the position in arg1 is still processed.
                    int len = message.arg2;

                    if (len >= 0) {
                        // In plain editing the bar spans the whole project; in fx mode, isTextEditing
                        // or mute mode it spans only the reported length.
                        if (!parent.inFxMode && !EditorActivity.isTextEditing && !parent.inMuteMode) {
                            parent.totalDuration = parent.mediaDatabase.getTotalDuration();
                        } else {
                            parent.totalDuration = len;
                        }

                        parent.timeText.setText( SystemUtility.getTimeString( parent.totalDuration ) );
                        parent.progressSeekBar.setMax( parent.totalDuration );



                        // editState 0 marks the first length report; that length is kept in
                        // clipFullDuration and the end label is set only then.
                        if (parent.editState == 0) {
                            parent.editState = 1;
                            parent.clipFullDuration = parent.totalDuration;
                            Logger.debug( "cxs", "mLengthReal=" + parent.clipFullDuration );
                            parent.trimEndText.setText( ""
                                    + SystemUtility.getTimeString( parent.currentClip.getAvailableDuration() ) );
                        }

                        // The output duration is the trimmed span when trim end exceeds trim
                        // start, and the reported length otherwise. For example, trim 2000 to 7000
                        // gives 5000, while trim start and end both 0 give len.
                        int outputDuration = parent.currentClip.getTrimEndTime() - parent.currentClip.getTrimStartTime();
                        if (outputDuration > 0) {
                            parent.currentClip.setOutputDuration( outputDuration );
                        } else {
                            parent.currentClip.setOutputDuration( len );
                        }
                    }

                    int pos = message.arg1;
                    // Reaching the trim end while playing hands off to onCompletion and skips the
                    // rest of this update, including the pendingSeek reset.
                    int end = parent.currentClip.getTrimEndTime();
                    if (end > 0 && message.arg1 >= end) {
                        if (parent.mediaPlayer != null && parent.mediaPlayer.isPlaying()) {

                            parent.onCompletion( parent.mediaPlayer );
                            break;
                        }
                    }

                    // Position 0 leaves the shown time, voices and the record bar untouched.
                    if (pos > 0) {
                        if (!parent.inFxMode && !EditorActivity.isTextEditing && !parent.inMuteMode) {

                            // trimPosition, the summed length of the clips before this one, is
                            // computed once after each prepare or completion and reused until
                            // isExecution is raised again.
                            if (parent.mediaDatabase.isExecution) {
                                parent.trimPosition = parent.mediaDatabase.getPreviousClipsDuration( parent.currentClip.index );
                                Logger.debug( "cxs", "localDuration=" + parent.trimPosition );
                                parent.mediaDatabase.isExecution = false;
                            }

                            // In plain editing the shown position is project-wide. With 30000 of
                            // earlier clips, pos 4000 and trim start 1000, selectedIndex becomes
                            // 33000.
                            parent.selectedIndex = parent.trimPosition + pos;

                        } else {
                            parent.selectedIndex = pos;
                            // 0 is View.VISIBLE, so the first positive position in a mode hides
                            // the confirm button and enters record mode.
                            if (parent.confirmButton.getVisibility() == 0) {
                                parent.confirmButton.setVisibility( View.GONE );
                                parent.inRecordMode = true;
                            }
                        }

                        // The trim start is subtracted so time counts from the trimmed start,
                        // clamped at 0 for positions before it.
                        parent.selectedIndex -= parent.currentClip.getTrimStartTime();
                        if (parent.selectedIndex < 0) {
                            parent.selectedIndex = 0;
                        }

                        parent.timeTextStart.setText( SystemUtility.getTimeString( parent.selectedIndex ) );
                        parent.progressSeekBar.setProgress( parent.selectedIndex );

                        VoiceEntity v = null;
                        // In mute mode voices are looked up by the shown position; otherwise the
                        // earlier clips' length is taken off first.
                        if (parent.inMuteMode) {
                            v = parent.findVoiceAt( parent.selectedIndex );
                        } else {
                            v = parent.findVoiceAt( parent.selectedIndex - parent.trimPosition );
                        }
                        if (v != null) {
                            parent.playVoiceClip( v, parent.currentClip.f_voice );
                        }

                        if (parent.recordSeekBar != null && parent.inMuteMode) {
                            parent.recordSeekBar.setProgress( parent.selectedIndex, parent.voiceOnly );
                            parent.titleText.setText( SystemUtility.getTimeString( parent.selectedIndex ) );
                        }
                    }

                    if (parent.subtitleView != null) {
                        // Subtitle and token times are measured from the trim start, and subtitle
                        // time is pushed only when positive.
                        int substart_position = pos - parent.currentClip.getTrimStartTime();
                        if (substart_position > 0) {
                            parent.subtitleView.setCurTimestamp( substart_position );
                        }

                        // A subtitle view in state 0 is started once the player is playing.
                        int s = parent.subtitleView.getState();
                        if (s == 0 && parent.mediaPlayer.isPlaying()) {
                            parent.subtitleView.start();
                        }
                    }

                    if (parent.puzzleView != null && parent.puzzleView.getTokenList() != null) {
                        int time = pos - parent.currentClip.getTrimStartTime();
                        // After setTime, getSelectedToken yields the token to highlight, if any. A
                        // found token is marked selected and its text is looked up on the clip;
                        // with none, the selection is cleared.
                        parent.puzzleView.getTokenList().setTime( 0, time );
                        TokenItem t = parent.puzzleView.getTokenList().getSelectedToken();
                        if (t != null) {
                            Logger.debug( "cxs", "msg = " + t.getText() );
                            if (!t.selected) {
                                t.setSelected( true );
                            }
                            parent.currentClip.findText( t.content );
                        } else {
                            parent.puzzleView.clearSelection();
                        }
                        parent.puzzleView.postInvalidate();
                    }
                }

                // pendingSeek is cleared by every position update that is not cut short at the
                // trim end, whether or not a player exists.
                if (parent.pendingSeek) {
                    parent.pendingSeek = false;
                }

                break;
            case 16386: // 播放结束
                // isExecution is raised so that the first position update after completion
                // recomputes trimPosition.
                parent.mediaDatabase.isExecution = true;
                parent.isPrepared = false;
                Logger.debug( "VIDEOEDIT", "$$$ MEDIA_PLAYER_COMPLETION MSG" );

                // With frameRateLevel 6 and no active mode, completion advances to the next clip.
                // Otherwise the current clip rewinds to its trim start, or the activity finishes
                // if no player exists.
                if (parent.frameRateLevel == 6 && !EditorActivity.isTextEditing && !parent.inFxMode && !parent.inMuteMode) {
                    if (parent.mediaPlayer != null) {
                        parent.mediaPlayer.pause();

                        parent.mediaDatabase.setToNextClip();
                        parent.clipChanged = true;

                        // When the current clip is the last one, project audio is seeked back to 0
                        // at the current render time.
                        if (parent.currentClip != null && parent.currentClip.index >= parent.mediaDatabase.getClipArray().size() - 1) {
                            if (EditorActivity.isTextEditing || parent.inFxMode) {
                                if (parent.audioService != null) {
                                    parent.audioService.pause();
                                }
                                if (parent.audioService != null) {
                                    int duration = parent.mediaDatabase.getPreviousClipsDuration( parent.currentClip.index );
                                    parent.audioService.seekAudio( duration, parent.glView.getRenderTime() );
                                }
                            } else if (parent.audioService != null) {
                                parent.audioService.seekAudio( 0, parent.glView.getRenderTime() );
                            }
                        }

                        parent.isClipSwitched = false;
                    }
                } else if (parent.mediaPlayer == null) {
                    parent.finish();
                } else {
                    if (parent.mediaPlayer != null) {
                        parent.mediaPlayer.pause();
                    }
                    parent.mediaPlayer.seekToExtra( parent.currentClip.getTrimStartTime() );

                    parent.selectedIndex = parent.currentClip.getTrimStartTime();

                    // Audio is seeked to where this clip starts in the project and then paused.
                    if (parent.audioService != null) {
                        int duration = parent.mediaDatabase.getPreviousClipsDuration( parent.currentClip.index );
                        parent.audioService.seekAudio( duration, parent.glView.getRenderTime() );
                    }
                    if (parent.audioService != null) {
                        parent.audioService.pause();
                    }

                    parent.timeTextStart.setText( SystemUtility.getTimeString( parent.selectedIndex ) );
                    parent.progressSeekBar.setProgress( parent.selectedIndex );
                    parent.playButton.setBackgroundResource( R.drawable.btn_preview_play_select );

                    // The toolbar slides back in only in plain editing, and only if it was hidden.
                    if (!parent.inFxMode && !EditorActivity.isTextEditing && !parent.inMuteMode) {
                        if (parent.toolbarLayout.getVisibility() == View.GONE) {
                            parent.toolbarLayout.setVisibility( View.VISIBLE );
                            Animation animation = AnimationUtils.loadAnimation( EditorActivity.appContext, R.anim.editor_top );
                            parent.toolbarLayout.setAnimation( animation );
                        }
                    }

                    // The active mode decides what follows: reset for isTextEditing, editor state 2
                    // for fx mode, voice handling for mute mode.
                    if (EditorActivity.isTextEditing) {
                        parent.resetPlaybackState();
                    } else if (parent.inFxMode) {
                        parent.setEditorState( 2 );
                    } else if (parent.inMuteMode) {
                        // A voice-only recording that ran to the end is saved as a voice entry
                        // from voiceStartTime to the clip's available length.
                        if (parent.voiceOnly) {
                            VoiceEntity v = new VoiceEntity();
                            v.path = VoicePathHelper.getRecordedPath( EditorActivity.appContext );
                            v.starttime = parent.voiceStartTime;
                            v.endtime = parent.currentClip.getAvailableDuration();
                            v.gVideoStartTime = parent.clipStartSeconds;
                            // gVideoEndTime is in seconds. For example, starttime 2000 and endtime
                            // 8000 with clipStartSeconds 5 give 5 + 6000 / 1000 = 11.
                            v.gVideoEndTime = v.gVideoStartTime + (v.endtime - v.starttime) / 1000f;
                            parent.currentClip.addVoice( v );

                            // Once the clip has a voice, the add button gives way to the edit
                            // button.
                            if (parent.currentClip.getVoiceList() != null && parent.currentClip.getVoiceList().size() != 0) {
                                parent.addVoiceButton.setVisibility( View.GONE );
                                parent.editVoiceButton.setVisibility( View.VISIBLE );
                            }
                        }

                        // Record mode is left and the confirm button returns whether or not a
                        // voice was saved.
                        parent.voiceOnly = false;
                        parent.titleText.setText( SystemUtility.getTimeString( parent.selectedIndex ) );
                        parent.recordSeekBar.setProgress( parent.selectedIndex, parent.voiceOnly );
                        parent.inRecordMode = false;
                        parent.confirmButton.setVisibility( View.VISIBLE );
                    }
                    // isClipSwitched is cleared on both the next-clip and the rewind paths.
                    parent.isClipSwitched = false;
                }
                break;
            case 16385: // 缓冲消息
                Logger.debug( "VIDEOEDIT", "MEDIA_PLAYER_BUFFERING_UPDATE MSG" );
                break;
            case 16387: // 播放错误
                Logger.debug( "VIDEOEDIT", "MEDIA_PLAYER_ERROR MSG" );
                Logger.debug( "VIDEOEDIT", "MEDIA_PLAYER_ERROR MSG" );

                // A playback error shows the openvideo_error text and closes the editor.
                String message1 = parent.getResources().getString( R.string.openvideo_error );
                ToastUtil.show( message1, -1, 1 );
                parent.finish();
                break;
        }
    }
}
