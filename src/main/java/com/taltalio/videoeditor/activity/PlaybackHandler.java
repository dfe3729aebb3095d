/*
 * Drives the video editor's playback, trim, voice-recording and export screens by reacting to
 * numbered state messages from the render view and the editor's own UI code. Each message code in
 * handleMessage reads and writes fields of the shared EditorActivity, so the activity is the
 * single store of play time, selected clip and mode flags. Many cases do not act directly but send
 * another code through the activity's messageHandler. This forms chains such as playback end to
 * recording stop, effect changes to a media reload, and export start to progress dialog to share
 * screen. Delayed posts of 200 ms give the player time to settle before a seek or a follow-up
 * reload.
 */
package com.taltalio.videoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.TimelineManager;
import com.taltalio.videoeditor.VideoEditorApplication;
import com.taltalio.videoeditor.ExportConfig;
import com.taltalio.videoeditor.model.ClipEntity;
import com.taltalio.videoeditor.core.ExportResultSaver;
import com.taltalio.videoeditor.tool.EffectSlot;
import com.taltalio.videoeditor.tool.Logger;
import com.taltalio.videoeditor.tool.ToastUtil;
import com.taltalio.videoeditor.tool.TokenItem;
import com.taltalio.videoeditor.util.AppUtil;
import com.taltalio.videoeditor.util.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import hl.productor.fxlib.FxConfig;
import hl.productor.fxlib.MediaPin;
import hl.productor.fxlib.MediaType;
import hl.productor.render.VideoRenderView;

import org.stagex.danmaku.helper.SystemUtility;
import org.xvideo.videoeditor.database.FxStickerEntity;
import org.xvideo.videoeditor.database.TextEntity;
import org.xvideo.videoeditor.database.VideoEditData;
import com.umeng.analytics.MobclickAgent;

/**
 * Handles playback, voice recording and export state messages for {@link EditorActivity}.
 */
class PlaybackHandler extends Handler
{
    /**
     * The editor whose views, renderer and state flags every message case reads and updates; the
     * handler keeps no state of its own beyond this reference.
     */
    final EditorActivity editorActivity;
    
    /**
     * The no-argument Handler constructor binds to the Looper of the creating thread, so this
     * object must be built on a thread that has one, normally the UI thread, and every case then
     * runs there.
     */
    PlaybackHandler(EditorActivity editorActivity)
    {
        super();
        this.editorActivity = editorActivity;
    }
    
    /**
     * Codes not listed fall through the switch and are ignored. Play times in fxScaleX and
     * fxScaleY are seconds, while clip durations and video seek positions are milliseconds, which
     * is why values are repeatedly multiplied by 1000 before they are compared or passed on.
     */
    @Override
    public void handleMessage(final Message msg)
    {
        switch (msg.what) {
            // Playback reached its end. Nothing happens in editor state 2, where the time-update
            // case loops the trimmed range itself. Otherwise the first matching mode decides the
            // follow-up, in this order: recording, saving preview, muted playback, preview, and
            // finally a full reset to the first clip.
            case 0:
                if (2 != this.editorActivity.glView.getEditorState()) {
                    // Runs before the mode checks, so the player state is reset whichever branch
                    // follows.
                    this.editorActivity.glView.resetPlayState();
                    // Recording is ended through code 15, which rewinds to the clip start and
                    // shows the confirm button.
                    if (this.editorActivity.inRecordMode) {
                        final Message message = new Message();
                        message.what = 15;
                        this.editorActivity.messageHandler.sendMessage(message);
                        return;
                    }
                    // A finished saving preview is closed through code 16, which also clears
                    // isSaving.
                    if (EditorActivity.isSaving) {
                        final Message message2 = new Message();
                        message2.what = 16;
                        this.editorActivity.messageHandler.sendMessage(message2);
                        return;
                    }
                    // Muted playback only stops and clears its flag; none of the timeline UI is
                    // reset in this branch.
                    if (editorActivity.audioMuted) {
                        editorActivity.audioMuted = false;
                        editorActivity.glView.pause();
                        editorActivity.glView.stopVideo();
                        return;
                    }
                    // A finished preview is closed through code 35.
                    if (EditorActivity.isPreviewing) {
                        final Message message3 = new Message();
                        message3.what = 35;
                        editorActivity.messageHandler.sendMessage(message3);
                        return;
                    }
                    // Normal playback: the preview and the voice are stopped, the play time is
                    // cleared and selectedTrackIndex becomes -1, then the clip list, the selection
                    // and the progress bar all return to clip 0 at time zero.
                    editorActivity.pausePreview();
                    editorActivity.glView.stopVideo();
                    editorActivity.fxScaleX = 0.0f;
                    editorActivity.selectedTrackIndex = -1;
                    editorActivity.stopPlayback();
                    editorActivity.resetPlayUi();
                    editorActivity.clipAdapter.setSelectedIndex(0);
                    editorActivity.selectClip(0, true);
                    editorActivity.progressSeekBar.setProgress(0.0F);
                }
                return;
                
            // Periodic play-time update with cur_time and total_time in seconds. As at playback
            // end, the first matching mode wins: recording, saving, preview, muted, clip preview,
            // trim state 2, then normal timeline playback.
            case 3: {
                Bundle timeInfo = msg.getData();
                editorActivity.fxScaleX = timeInfo.getFloat("cur_time");
                editorActivity.fxScaleY = timeInfo.getFloat("total_time");
                if (editorActivity.inRecordMode) {
                    // Stops 100 ms early. For a clip that starts at 5 s with 3000 ms available,
                    // the end is 5000 + 3000 = 8000 ms, so code 15 is sent once the play time
                    // reaches 7.9 s (7900 + 100 >= 8000).
                    if (editorActivity.fxScaleX * 1000.0F + 100.0F >= editorActivity.clipStartSeconds * 1000.0F + editorActivity.currentClip.getAvailableDuration()) {
                        Message message = new Message();
                        message.what = 15;
                        editorActivity.messageHandler.sendMessage(message);
                        break;
                    }
                    // Still inside the clip: selectedIndex becomes the recorded length in ms
                    // measured from the clip start. For example, a play time of 6.25 s with a clip
                    // start of 5 s gives 1250. The bar and title move only for positive values, so
                    // times at or before the clip start leave them unchanged.
                    editorActivity.recordStopped = false;
                    editorActivity.selectedIndex = (int) ((editorActivity.fxScaleX - editorActivity.clipStartSeconds) * 1000.0F);
                    if (editorActivity.selectedIndex > 0) {
                        editorActivity.recordSeekBar.setProgress(editorActivity.selectedIndex, editorActivity.voiceOnly);
                        editorActivity.titleText.setText(SystemUtility.getTimeString(editorActivity.selectedIndex));
                    }
                    break;
                }
                // A saving preview shows its progress and, with the same 100 ms margin, asks code
                // 16 to close it at the clip end. The check repeats on each tick until code 16
                // clears isSaving.
                if (EditorActivity.isSaving) {
                    editorActivity.timeTextStart.setText(SystemUtility.getTimeString((int) editorActivity.fxScaleX * 1000));
                    editorActivity.progressSeekBar.setMax(editorActivity.fxScaleY);
                    editorActivity.progressSeekBar.setProgress(editorActivity.fxScaleX);
                    if (editorActivity.fxScaleX * 1000.0F + 100.0F >= editorActivity.clipStartSeconds * 1000.0F + editorActivity.currentClip.getAvailableDuration()) {
                        Message message = new Message();
                        message.what = 16;
                        editorActivity.messageHandler.sendMessage(message);
                    }
                    break;
                }
                // Preview mode mirrors the saving branch but is ended through code 35.
                if (EditorActivity.isPreviewing) {
                    editorActivity.timeTextStart.setText(SystemUtility.getTimeString((int) editorActivity.fxScaleX * 1000));
                    editorActivity.progressSeekBar.setMax(editorActivity.fxScaleY);
                    editorActivity.progressSeekBar.setProgress(editorActivity.fxScaleX);
                    if (editorActivity.fxScaleX * 1000.0F + 100.0F >= editorActivity.clipStartSeconds * 1000.0F + editorActivity.currentClip.getAvailableDuration()) {
                        Message message = new Message();
                        message.what = 35;
                        editorActivity.messageHandler.sendMessage(message);
                    }
                    break;
                }
                // Muted playback has no UI here. At the clip end it is stopped directly and the
                // flag cleared, so the next end event takes the normal path.
                if (editorActivity.audioMuted) {
                    if (editorActivity.fxScaleX * 1000.0F + 100.0F >= editorActivity.clipStartSeconds * 1000.0F + editorActivity.currentClip.getAvailableDuration()) {
                        editorActivity.audioMuted = false;
                        editorActivity.glView.pause();
                        editorActivity.glView.stopVideo();
                    }
                    break;
                }
                if (EditorActivity.isClipPreview) {
                    editorActivity.timeTextStart.setText(SystemUtility.getTimeString((int) editorActivity.fxScaleX * 1000));
                    // stop the clip preview one second after the clip start
                    if (editorActivity.glView.isPlaying() && editorActivity.fxScaleX * 1000.0F >= editorActivity.clipStartSeconds * 1000.0F + 1000.0F) {
                        // After pausing, the view returns to renderTime. For a video, the seek
                        // position is the trim offset plus the distance from the clip start: an
                        // offset of 2 s, a renderTime of 10.5 s and a clip start of 10 s give 2000
                        // + 500 = 2500 ms.
                        editorActivity.glView.pause();
                        editorActivity.glView.setRenderTime(editorActivity.renderTime);
                        // When the saved time lies within the first second of the clip,
                        // setAllTransOnlyShowIndex(1) is applied; either way
                        // ResetTransitionRunnable runs on uiHandler2 200 ms later.
                        if (editorActivity.renderTime < editorActivity.clipStartSeconds + 1.0F) {
                            editorActivity.glView.setAllTransOnlyShowIndex(1);
                        }
                        // Only video clips are seeked; image clips have no video position to
                        // restore.
                        if (editorActivity.currentClip.mediaType == VideoEditData.VIDEO_TYPE) {
                            editorActivity.glView.seekVideo((int) (editorActivity.clipStartOffset * 1000.0F + (editorActivity.renderTime - editorActivity.clipStartSeconds) * 1000.0F));
                            Logger.log("handlers", "ooooooooooooooo" + (editorActivity.clipStartOffset * 1000.0F + (editorActivity.renderTime - editorActivity.clipStartSeconds) * 1000.0F)
                                    + String.format("clipIndexStartTrimTime=%f ,clipRenderTime=%f ,clipIndexStartTime=%f",
                                    editorActivity.clipStartOffset, editorActivity.renderTime, editorActivity.clipStartSeconds));
                        }
                        // Posted to uiHandler2 rather than done inline, so it runs after the pause
                        // and seek above have been issued.
                        editorActivity.uiHandler2.postDelayed(new ResetTransitionRunnable(this), 200L);
                    }
                    break;
                }
                // Editor state 2 loops the trimmed range. A non-positive play time is replaced
                // with the view's render time so that the end test below works on a real position.
                if (2 == editorActivity.glView.getEditorState()) {
                    if (editorActivity.fxScaleX <= 0.0F) {
                        editorActivity.fxScaleX = editorActivity.glView.getRenderTime();
                    }
                    Logger.log("EditorActivity", "TrimFun FX_STATE_PLAY_UPDATE_CURRENT_TIME fx_play_cur_time:" + editorActivity.fxScaleX
                            + " g_videoClipStartTime:" + editorActivity.trimClipStart + " trimDuration:"
                            + editorActivity.currentClip.getAvailableTrimTempDuration());
                    // With a 200 ms margin, reaching the trim end rewinds. A trim start of 3 s and
                    // a trim duration of 4000 ms give an end of 7000 ms, so at 6.8 s the video
                    // seeks back to the trim start, the render time resets, playback pauses and
                    // the play button shows its play image.
                    if (editorActivity.fxScaleX * 1000.0F + 200.0F >= editorActivity.trimClipStart * 1000.0F + editorActivity.currentClip.getAvailableTrimTempDuration()) {
                        editorActivity.playButton.setBackgroundResource(R.drawable.btn_preview_play_select);
                        editorActivity.fxScaleX = editorActivity.trimClipStart;
                        editorActivity.glView.seekVideo((int) editorActivity.currentClip.getTrimTempStartTime());
                        editorActivity.glView.setRenderTime(editorActivity.trimClipStart);
                        editorActivity.glView.pause();
                        editorActivity.glView.pause();
                    }
                    break;
                }
                // Normal playback: the time text and progress bar follow the play time, then the
                // renderer reports which clip that time falls in.
                editorActivity.timeTextStart.setText(SystemUtility.getTimeString((int) editorActivity.fxScaleX * 1000));
                editorActivity.progressSeekBar.setMax(editorActivity.fxScaleY);
                editorActivity.progressSeekBar.setProgress(editorActivity.fxScaleX);
                int index = editorActivity.glRenderer.getClipIndexByTime(editorActivity.fxScaleX);
                editorActivity.glRenderer.setSelectMediaClipState(false);
                // Runs only when playback crosses into another clip. A selectedTrackIndex of -1,
                // as left after playback ends, calls selectClip with false. Any other value calls
                // selectClip with true and, if still playing, restarts the voice of the newly
                // current clip.
                if (editorActivity.selectedTrackIndex != index) {
                    Logger.log("ClearVideoPath", "EditorActivity.EditorActivityStatesEntity.FX_STATE_PLAY_UPDATE_CURRENT_TIME cur_clip_index:"
                            + editorActivity.selectedTrackIndex + "index:" + index + "fx_play_cur_time:" + editorActivity.fxScaleX);
                    editorActivity.clipAdapter.setSelectedIndex(index);
                    if (editorActivity.selectedTrackIndex == -1) {
                        editorActivity.selectClip(index, false);
                    } else {
                        editorActivity.selectClip(index, true);
                        if (editorActivity.glView.isPlaying() && editorActivity.currentClip != null) {
                            editorActivity.stopPlayback();
                            editorActivity.playVoiceClip(editorActivity.currentClip.findVoice(), editorActivity.currentClip.f_voice);
                        }
                    }
                    // In the transition, effect and theme panels, setAllTransOnlyShowIndex(-1) is
                    // applied on every clip change.
                    if (editorActivity.currentPanel == EditMode.trans || editorActivity.currentPanel == EditMode.fx || editorActivity.currentPanel == EditMode.theme) {
                        editorActivity.glView.setAllTransOnlyShowIndex(-1);
                        editorActivity.glView.setAllTransOnlyShowIndex(-1);
                    }
                    ArrayList<ClipEntity> clipList = TimelineManager.ClipListProvider.getClipList();
                    // Both the old and the new index are checked against the list before it is
                    // read. Moving from a video to an image stops the video and resets the video
                    // file. Moving from an image to a video only resets the file, and
                    // video-to-video or image-to-image changes nothing here.
                    if (editorActivity.selectedTrackIndex >= 0 && clipList.size() - 1 >= editorActivity.selectedTrackIndex
                            && index >= 0 && clipList.size() - 1 >= index) {
                        ClipEntity clip1 = clipList.get(editorActivity.selectedTrackIndex);
                        ClipEntity clip2 = clipList.get(index);
                        if (clip1.type == MediaType.Video && clip2.type == MediaType.Image) {
                            editorActivity.glView.stopVideo();
                            editorActivity.glView.resetVideoFile();
                        } else if (clip1.type == MediaType.Image && clip2.type == MediaType.Video) {
                            editorActivity.glView.resetVideoFile();
                        }
                    }
                    // Stored only after the type checks above, which still need the previous
                    // index.
                    editorActivity.selectedTrackIndex = index;
                }
                Logger.log("handler", "index:" + index);
                break;
            }
                
            // The total duration arrives in msg.obj as a Float in seconds. The end label and the
            // bar maximum are set from it, and the start label goes back to zero.
            case 4:
                editorActivity.fxScaleY = (Float)msg.obj;
                editorActivity.timeTextStart.setText(SystemUtility.getTimeString(0));
                editorActivity.timeText.setText(SystemUtility.getTimeString((int) editorActivity.fxScaleY * 1000));
                editorActivity.progressSeekBar.setMax(editorActivity.fxScaleY);
                break;
                
            // Progress bar drag. msg.obj carries the new time in seconds, and the bundle's state
            // string tells whether the finger is still moving.
            case 5: {
                Bundle bundle = msg.getData();
                editorActivity.glView.setAllTransOnlyShowIndex(-1);
                editorActivity.fxScaleX = (Float) msg.obj;
                // Times near the start snap to zero. mag is the total divided by the current time
                // in integer ms, so with 60000 ms total a drag to 1000 ms gives 60 and resets to
                // 0, while 1500 ms gives 40 and is kept. A current time of zero skips the
                // division.
                int mag = 0;
                int duration = (int) (editorActivity.fxScaleY * 1000f);
                int curTime = (int) (editorActivity.fxScaleX * 1000f);
                Logger.log("Seek", "mag: curTime==0");
                if (curTime != 0) {
                    mag = duration / curTime;
                    Logger.log("Seek", "mag:" + mag);
                    if (mag >= 50) {
                        editorActivity.fxScaleX = 0f;
                    }
                } else {
                    Logger.log("Seek", "mag: curTime==0");
                }
                editorActivity.timeTextStart.setText(SystemUtility.getTimeString((int) editorActivity.fxScaleX * 1000));
                float last_play_time = editorActivity.glView.getRenderTime();
                // The render time follows the drag in every state, including while the finger is
                // still moving.
                editorActivity.glView.setRenderTime(editorActivity.fxScaleX);
                
                Logger.log("EDITORACTIVITY", "last_play_time:" + last_play_time + ",fx_play_cur_time:" + editorActivity.fxScaleX);
                int index;
                // Clip switching, video seeking, voice and audio sync happen only when state is
                // anything other than move, that is on press or release.
                if (!bundle.getString("state").equals("move")) {
                    index = Integer.valueOf(editorActivity.glRenderer.getClipIndexByTime(editorActivity.fxScaleX)).intValue();
                    editorActivity.glView.setAllTransOnlyShowIndex(index);
                    ArrayList<ClipEntity> clipList = TimelineManager.ClipListProvider.getClipList();
                    // A negative selection is filled from the clip at the view's render time, so
                    // the comparisons below have a valid previous index.
                    if (editorActivity.selectedTrackIndex < 0) {
                        editorActivity.selectedTrackIndex = editorActivity.glRenderer.getClipIndexByTime(editorActivity.glView.getRenderTime());
                    }
                    int clipNum = clipList.size();
                    
                    // Out-of-range indices end the case before any clip is read, which also skips
                    // the voice and audio seeks below.
                    if (editorActivity.selectedTrackIndex >= clipNum || index >= clipNum) {
                        break;
                    }
                    
                    ClipEntity clip1 = clipList.get(editorActivity.selectedTrackIndex);
                    ClipEntity clip2 = clipList.get(index);
                    Logger.log("EDITORACTIVITY", "cur_clip_index:" + editorActivity.selectedTrackIndex + ",index:" + index + "clipCur.type=" + clip1.type.toString());
                    // Leaving a video for an image stops the video. Staying in the same video clip
                    // seeks inside it: a timeline time of 12.5 s, a clip start of 10 s and a trim
                    // start of 2 s give 4.5 s, sent as 4500 ms.
                    if (editorActivity.selectedTrackIndex != index && clip1.type == MediaType.Video && clip2.type == MediaType.Image) {
                        editorActivity.glView.stopVideo();
                    } else if (editorActivity.selectedTrackIndex == index && clip1.type == MediaType.Video) {
                        float trimStart = clip1.trimStartTime;
                        float tileTime = editorActivity.fxScaleX;
                        float seekTime = tileTime - clip1.startTime + trimStart;
                        Logger.log("Seek", "seek FX_STATE_PLAY_DRAG_PROGRESS seekTime=" + seekTime);
                        editorActivity.glView.seekVideo((int) (seekTime * 1000f));
                    }
                    // On a clip change MediaPin is stopped first. A new video clip resets its file
                    // only on release ("up") and sets needSeekVideo, so code 25 seeks to the drag
                    // point once the video is prepared. An image clip resets the file at once.
                    if (editorActivity.selectedTrackIndex != index) {
                        Logger.log("ClearVideoPath", "FX_STATE_PLAY_DRAG_PROGRESS cur_clip_index:" + editorActivity.selectedTrackIndex + " index" + index);
                        MediaPin.stop();
                        if (clip2.type == MediaType.Video) {
                            if (bundle.getString("state").equals("up")) {
                                editorActivity.needSeekVideo = true;
                                Logger.log("ClearVideoPath", "FX_STATE_PLAY_DRAG_PROGRESS MyView.resetVideoFilePath");
                                editorActivity.glView.resetVideoFile();
                            }
                        } else {
                            editorActivity.glView.resetVideoFile();
                        }
                        editorActivity.selectedTrackIndex = index;
                        editorActivity.clipAdapter.setSelectedIndex(index);
                        editorActivity.selectClip(index, true);
                        // The voice player is stopped whenever one exists, and the voice is
                        // restarted only while playing and when the new clip has voices.
                        if (editorActivity.currentClip != null && editorActivity.voicePlayer != null) {
                            editorActivity.voicePlayer.stop();
                            if (editorActivity.glView.isPlaying() && editorActivity.currentClip.getVoiceList() != null && editorActivity.currentClip.getVoiceList().size() != 0) {
                                editorActivity.playVoiceClip(editorActivity.currentClip.findVoice(), editorActivity.currentClip.f_voice);
                            }
                        }
                    } else if (editorActivity.glView.isPlaying() && editorActivity.currentClip != null && editorActivity.voicePlayer != null
                            && editorActivity.currentClip.getVoiceList() != null && editorActivity.currentClip.getVoiceList().size() != 0) {
                        // Same clip while playing: the voice is stopped and started again through
                        // playVoiceClip so it follows the drag.
                        editorActivity.voicePlayer.stop();
                        editorActivity.playVoiceClip(editorActivity.currentClip.findVoice(), editorActivity.currentClip.f_voice);
                    }
                    Logger.log("handler", "index:" + index);
                    // The audio service moves to the drag time in ms and is told whether playback
                    // continues.
                    if (editorActivity.audioService != null) {
                        editorActivity.audioService.seekTo((int) (editorActivity.fxScaleX * 1000.0F), editorActivity.glView.isPlaying());
                    }
                }
                break;
            }
                
            // Clip thumbnail selection. obj is the clip index, which wraps to 0 when past the end.
            // arg1 chooses the mode: 0 moves the render time to the clip start and applies the
            // transition index settings, 1 keeps the current time.
            case 6: {
                int needSeekVideo = msg.arg1;
                int index = (Integer) msg.obj;
                ArrayList<ClipEntity> clipList = TimelineManager.ClipListProvider.getClipList();
                // A null or empty list ends the case before any index is used.
                if (clipList == null || clipList.size() <= 0) {
                    break;
                }
                int size = clipList.size();
                if (index >= size) {
                    index = 0;
                }
                Logger.log("ClearVideoPath", "FX_STATE_PLAY_CLICK_CLIPS cur_clip_index:" + editorActivity.selectedTrackIndex + " index:" + index + " auto:" + needSeekVideo);
                int sameClip;
                // sameClip records whether the same clip was clicked again. The video path is reset only
                // when the clip actually changes.
                if (editorActivity.selectedTrackIndex == index) {
                    sameClip = 1;
                    editorActivity.selectedTrackIndex = index;
                } else {
                    sameClip = 0;
                    editorActivity.selectedTrackIndex = index;
                }
                ClipEntity clip = clipList.get(editorActivity.selectedTrackIndex);
                if (needSeekVideo == 0) {
                    editorActivity.glView.setAllTransOnlyShowIndex(1);
                }
                // Video clips in mode 0 set needSeekVideo so that code 25 seeks once the video is
                // prepared, and they reset the file only when a different clip was chosen. Image
                // clips always reset the video file.
                if (clip.type == MediaType.Video) {
                    if (needSeekVideo == 0) {
                        editorActivity.needSeekVideo = true;
                        Logger.log("ClearVideoPath", "FX_STATE_PLAY_CLICK_CLIPS MyView.resetVideoFilePath");
                        if (sameClip == 0) {
                            editorActivity.glView.resetVideoFile();
                        }
                    }
                } else {
                    editorActivity.glView.resetVideoFile();
                }
                editorActivity.clipAdapter.setSelectedIndex(index);
                // Mode 0 jumps to the clip's start. In both modes fxScaleX is then read back from
                // the view, so the stored play time matches what is shown.
                if (needSeekVideo == 0) {
                    editorActivity.glView.setRenderTime(editorActivity.glRenderer.getClipStart(index));
                }
                editorActivity.fxScaleX = editorActivity.glView.getRenderTime();
                editorActivity.selectClip(index, needSeekVideo == 1);
                editorActivity.glRenderer.setSelectClipState(true);
                // In mode 0 the transition, effect and theme panels replace the index 1 set above
                // with -1 after selection.
                if (needSeekVideo == 0 && (editorActivity.currentPanel == EditMode.trans || editorActivity.currentPanel == EditMode.fx || editorActivity.currentPanel == EditMode.theme)) {
                    editorActivity.glView.setAllTransOnlyShowIndex(-1);
                }
                break;
            }
                
            // Runs after a clip has been removed: the renderer reapplies the clip changes and the
            // view is resized before the clip at the bundle's position is selected.
            case 7:
                Bundle data = msg.getData();
                int position = data.getInt("position");
                String path = data.getString("path");
                editorActivity.glRenderer.applyClipChanges(true, 0);
                editorActivity.changeGlViewSizeDynamic();
                // The clip now at the deleted position (the first one past the end) is selected
                // as a tap on it would.
                new ClipMenuItemClickListener(editorActivity).onItemClick(null, null, position, 0);
                break;
                
            // Reloads the media database into the renderer. Codes 9, 10, 17, 18, 23, 28 and 41
            // send this code. Nothing happens when hasClips is false.
            case 8:
                if (editorActivity.hasClips) {
                    editorActivity.glRenderer.setMediaDatabase(editorActivity.mediaDatabase);
                    editorActivity.glRenderer.refreshEngine(true, 0);
                    String sCheckIsPlay = String.format("!isExporting=%s,canAutoPlay=%s,!myView.isPlaying()=%s", Boolean.toString(!editorActivity.inBackground), Boolean
                            .toString(EditorActivity.isFxUserChanged), Boolean.toString(!editorActivity.glView.isPlaying()));
                    Logger.log("FX_STATE_PLAY_RESET_MEDIABASE", sCheckIsPlay + "@"
                            + Boolean.toString(!editorActivity.inBackground && EditorActivity.isFxUserChanged && !editorActivity.glView.isPlaying()));
                    // Auto-play starts only when no export is running in the background, nothing
                    // is playing, and isFxUserChanged is set. The flag is then set again, so code
                    // 17, which clears it before sending this code, suppresses auto-play only for
                    // the reload it triggers.
                    if (!editorActivity.inBackground && EditorActivity.isFxUserChanged && !editorActivity.glView.isPlaying()) {
                        editorActivity.onPlayPauseClicked(editorActivity.glView.isPlaying(), true);
                    }
                    EditorActivity.isFxUserChanged = true;
                    // The visibility rule below is skipped in crop, mute, text, mode 9 and effect
                    // modes, and in the effect, transition and theme panels.
                    if (!editorActivity.inCropMode && !editorActivity.inMuteMode && !EditorActivity.isTextEditing && EditorActivity.currentMode != 9 && !editorActivity.inFxMode
                            && editorActivity.currentPanel != EditMode.fx && editorActivity.currentPanel != EditMode.trans && editorActivity.currentPanel != EditMode.theme) {
                        // The clip list and toolbar hide during playback, except in the modes
                        // listed above.
                        if (editorActivity.glView.isPlaying()) {
                            editorActivity.clipListView.setVisibility(View.GONE);
                            editorActivity.toolbarLayout.setVisibility(View.GONE);
                        } else {
                            editorActivity.clipListView.setVisibility(View.VISIBLE);
                            editorActivity.toolbarLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    // Code 26 follows 200 ms later to check the selected track against the
                    // reloaded list.
                    editorActivity.messageHandler.postDelayed(new Runnable() {
                        public void run() {
                            Message message = new Message();
                            message.what = 26;
                            editorActivity.messageHandler.sendMessage(message);
                        }
                    }, 200L);
                }
                break;
                
            // A filter effect change only forwards to the reload in code 8.
            case 9:
                Message modifyDialogMsg2 = new Message();
                Logger.log("FX_STATE_PLAY_RESET_MEDIABASE", "FX_STATE_PLAY_SET_FILTER_EFFECT");
                modifyDialogMsg2.what = 8;
                editorActivity.messageHandler.sendMessage(modifyDialogMsg2);
                break;
                
            // A transition effect change only forwards to the reload in code 8.
            case 10: {
                Message modifyDialogMsg3 = new Message();
                Logger.log("FX_STATE_PLAY_RESET_MEDIABASE", "FX_STATE_PLAY_SET_TRANS_EFFECT");
                modifyDialogMsg3.what = 8;
                editorActivity.messageHandler.sendMessage(modifyDialogMsg3);
                break;
            }
                
            // Opens the text editor in editor state 1 and restores its selection. The audio
            // service moves to the start of the current clip, measured as the duration of the
            // clips before it. Texts are redrawn through code 24 only when a text is selected.
            case 11:
                editorActivity.showTextEditor();
                editorActivity.setEditorState(1);
                editorActivity.restoreTextSelection();
                if (editorActivity.audioService != null) {
                    editorActivity.audioService.seekTo(editorActivity.mediaDatabase.getPreviousClipsDuration(editorActivity.currentClip.index), editorActivity.glView.isPlaying());
                }
                if (editorActivity.currentText != null) {
                    Message msg2 = new Message();
                    msg2.what = 24;
                    editorActivity.messageHandler.sendMessage(msg2);
                }
                break;
                
            case 12:
                // The flag is held only for the length of updateTexts, so it guards against
                // re-entry during that call.
                if (!editorActivity.isUpdatingTexts) {
                    editorActivity.isUpdatingTexts = true;
                    editorActivity.glRenderer.updateTexts(editorActivity.mediaDatabase);
                    editorActivity.isUpdatingTexts = false;
                }
                break;
                
            // Recording tick, ignored unless voiceOnly. msg.obj is the recording start time from
            // System.currentTimeMillis, so lastTimeDiff is the recorded length: a start of 10000
            // and a current time of 12500 give 2500 ms. Non-positive lengths are ignored.
            case 13:
                if (editorActivity.voiceOnly) {
                    long diff = (long) msg.obj;
                    int lastTimeDiff = (int) (System.currentTimeMillis() - diff);
                    if (lastTimeDiff > 0) {
                        // Muted video playback ends 100 ms before the clip's available duration is
                        // used up; with 3000 ms available it stops once 2900 ms have been
                        // recorded.
                        if (editorActivity.audioMuted && editorActivity.currentClip.getAvailableDuration() <= 100 + lastTimeDiff) {
                            editorActivity.audioMuted = false;
                            editorActivity.glView.pause();
                            editorActivity.glView.setVideoMuteExt(false);
                        }
                        
                        // At or past the full duration, recording is finished through code 14,
                        // which receives the length.
                        if (editorActivity.currentClip.getAvailableDuration() <= lastTimeDiff) {
                            Message msg1 = new Message();
                            msg1.what = 14;
                            msg1.obj = lastTimeDiff;
                            editorActivity.messageHandler.sendMessage(msg1);
                        }
                        // The bar and title still show the length on the tick that sends code 14.
                        editorActivity.recordSeekBar.setProgress(lastTimeDiff, editorActivity.voiceOnly);
                        editorActivity.titleText.setText(SystemUtility.getTimeString(lastTimeDiff));
                    }
                }
                break;
                
            // Recording finished, with msg.obj as its length in ms. audioMuted is cleared in every
            // case, and the rest runs only when voiceOnly is still set, which it then clears.
            case 14:
                editorActivity.audioMuted = false;
                if (editorActivity.voiceOnly) {
                    editorActivity.voiceOnly = false;
                    editorActivity.recordStopped = true;
                    int voiceDuration = (int) msg.obj;
                    // Anything under 500 ms is discarded: the progress resets, a toast is shown,
                    // no voice track is kept, and playback is stopped through code 15 if running.
                    if (voiceDuration < 500) {
                        editorActivity.lastSeekTime = 0;
                        editorActivity.recordSeekBar.setProgress(0, true);
                        ToastUtil.show(editorActivity.getResources().getString(R.string.voice_info3), -1, 0);
                        editorActivity.hasVoiceTrack = false;
                        editorActivity.confirmButton.setVisibility(View.VISIBLE);
                        if (editorActivity.glView.isPlaying()) {
                            Message msg1 = new Message();
                            msg1.what = 15;
                            editorActivity.messageHandler.sendMessage(msg1);
                        }
                    } else {
                        // A kept recording stores its length in selectedIndex, swaps the add
                        // button for edit and delete, and hands the voice to addRecordedVoice. The
                        // confirm toast appears 200 ms later on uiHandler2.
                        editorActivity.hasVoiceTrack = true;
                        editorActivity.selectedIndex = voiceDuration;
                        editorActivity.uiHandler2.postDelayed(new Runnable() {
                            public void run() {
                                ToastUtil.show(editorActivity.getResources().getString(R.string.voice_confirm_btn), Toast.LENGTH_SHORT, 2);
                            }
                        }, 200L);
                        editorActivity.confirmButton.setVisibility(View.VISIBLE);
                        editorActivity.addVoiceButton.setVisibility(View.GONE);
                        editorActivity.editVoiceButton.setVisibility(View.VISIBLE);
                        editorActivity.deleteVoiceButton.setVisibility(View.VISIBLE);
                        editorActivity.addRecordedVoice();
                    }
                }
                break;
                
            // Stops recording or playback: the render time rewinds to the clip start and the video
            // to clipStartOffset seconds, passed as ms. Nothing happens when neither recording nor
            // playing.
            case 15:
                if (editorActivity.inRecordMode || editorActivity.glView.isPlaying()) {
                    editorActivity.glView.pause();
                    editorActivity.stopPlayback();
                    editorActivity.glView.setRenderTime(editorActivity.clipStartSeconds);
                    editorActivity.glView.seekVideo((int) (editorActivity.clipStartOffset * 1000f));
                    editorActivity.inRecordMode = false;
                    editorActivity.recordStopped = true;
                    editorActivity.confirmButton.setVisibility(View.VISIBLE);
                    editorActivity.recordSeekBar.setProgress(0, editorActivity.voiceOnly);
                    editorActivity.titleText.setText(SystemUtility.getTimeString(0));
                }
                break;
                
            // Ends the saving preview: the bottom layout, progress bar and renderTime are
            // restored, the preview pauses, and texts are redrawn through code 24.
            case 16:
                EditorActivity.isSaving = false;
                editorActivity.bottomLayout.setVisibility(View.VISIBLE);
                editorActivity.progressSeekBar.setCurrentX(0.0F);
                editorActivity.glView.setRenderTime(editorActivity.renderTime);
                editorActivity.pausePreview();
                Message fxMsg = new Message();
                fxMsg.what = 24;
                editorActivity.messageHandler.sendMessage(fxMsg);
                break;
                
            // A reload that must not auto-play: isFxUserChanged is cleared before code 8 checks
            // it.
            case 17:
                EditorActivity.isFxUserChanged = false;
                Message modifyDialogMsg = new Message();
                Logger.log("FX_STATE_PLAY_RESET_MEDIABASE", "FX_STATE_PLAY_INSERT_OLD_CLIP");
                modifyDialogMsg.what = 8;
                editorActivity.messageHandler.sendMessage(modifyDialogMsg);
                break;
                
            // Hiding the recording UI only forwards to the reload in code 8.
            case 18:
                Message modifyDialogMsg4 = new Message();
                Logger.log("FX_STATE_PLAY_RESET_MEDIABASE", "FX_STATE_PLAY_HIDE_RECORD_UI");
                modifyDialogMsg4.what = 8;
                editorActivity.messageHandler.sendMessage(modifyDialogMsg4);
                break;
                
            // Export start: isExportStopped is cleared, the editor is marked as in the background,
            // playback pauses if running, and the work continues in code 20. inBackground stays
            // true until code 22 or 23 clears it.
            case 19:
                Logger.log("showExportDialog", "showExportDialog---22222");
                editorActivity.isExportStopped = false;
                editorActivity.inBackground = true;
                if (editorActivity.glView.isPlaying()) {
                    editorActivity.onPlayPauseClicked(editorActivity.glView.isPlaying(), true);
                }
                Message msg2 = new Message();
                msg2.what = 20;
                editorActivity.messageHandler.sendMessage(msg2);
                break;
                
            // Shows the export dialog and saves the export state. Without resizeOnExport, output
            // begins at once from clipPosition.
            case 20:
                Logger.log("showExportDialog", "showExportDialog---11111");
                editorActivity.showExportDialog();
                editorActivity.saveExportState(editorActivity.mediaDatabase);
                // With resizeOnExport, the current size is kept in savedGlWidth and savedGlHeight,
                // the static size becomes the screen size, and the view is laid out again, either
                // always vertical or sized to the content. RefreshRenderRunnable is then posted
                // and beginOutput is not called in this branch.
                if (FxConfig.resizeOnExport) {
                    editorActivity.savedGlWidth = EditorActivity.baseSize;
                    editorActivity.savedGlHeight = EditorActivity.glHeight;
                    EditorActivity.baseSize = EditorActivity.screenWidth;
                    EditorActivity.glHeight = EditorActivity.screenHeight;
                    editorActivity.glHeightOrigin = EditorActivity.glHeight;
                    editorActivity.glWidthOrigin = EditorActivity.baseSize;
                    editorActivity.glOriginY = editorActivity.glView.getY();
                    Logger.log("EditorActivity", "FX_STATE_VIDEO_EXPORT_SHOW_PROGRESS_DIALOG glOriginWidth:" + editorActivity.glWidthOrigin + " glOriginHeight:" + editorActivity
                            .glHeightOrigin + " glOriginY:" + editorActivity.glOriginY);
                    if (FxConfig.useFullScreenLayout) {
                        editorActivity.changeGlViewAlwaysVertical();
                    } else {
                        editorActivity.changeGlViewSizeDynamic();
                    }
                    Logger.log("EditorActivity", "FX_STATE_VIDEO_EXPORT_BEGIN viewWidth:" + editorActivity.glView.getWidth() + " viewHeight:" + editorActivity.glView
                            .getHeight());
                    editorActivity.messageHandler.post(new RefreshRenderRunnable(this));
                    break;
                }
                editorActivity.glView.beginOutput(editorActivity.clipPosition);
                break;
                
            // Export progress: state and a 0 to 100 progress value come from the bundle. Progress
            // is shown only when both the bar and the text exist; state 1 replaces the text with
            // the muxer tip.
            case 21:
                Bundle exportInfo = msg.getData();
                editorActivity.exportState = exportInfo.getInt("state");
                int progress = exportInfo.getInt("progress");
                if (!(editorActivity.exportProgressBar == null || editorActivity.exportProgressText == null)) {
                    editorActivity.exportProgressBar.setProgress(progress);
                    editorActivity.exportProgressText.setText(editorActivity.getResources().getString(R.string.export_output_title) + String.format("   %d/100", progress));
                }
                if (1 == editorActivity.exportState) {
                    editorActivity.exportProgressText.setText(R.string.export_output_muxer_tip);
                    break;
                }
                break;
                
            // Marks the export as stopped: encoding and background flags are cleared, the dialog
            // is closed, ExportResultSaver receives the current size, and isExportStopped is set
            // so that code 23 takes its delete path.
            case 22:
                VideoRenderView.encoding = false;
                editorActivity.inBackground = false;
                editorActivity.clearExportFlag("idle");
                editorActivity.fxScaleX = 0.0f;
                if (editorActivity.activeDialog != null && editorActivity.activeDialog.isShowing()) {
                    editorActivity.activeDialog.dismiss();
                }
                editorActivity.activeDialog = null;
                ExportResultSaver.save(EditorActivity.baseSize, EditorActivity.glHeight);
                editorActivity.isExportStopped = true;
                Message modifyDialogMsg1 = new Message();
                modifyDialogMsg1.what = 23;
                editorActivity.messageHandler.sendMessage(modifyDialogMsg1);
                break;
                
            // Export end. Both outcomes first clear the encoding and background flags, reset the
            // export flag to idle and close the dialog.
            case 23:
                VideoRenderView.encoding = false;
                editorActivity.inBackground = false;
                editorActivity.clearExportFlag("idle");
                Logger.log("showExportDialog", "showExportDialog---00000");
                if (editorActivity.activeDialog != null && editorActivity.activeDialog.isShowing()) {
                    Logger.log("showExportDialog", "showExportDialog---aaaaa");
                    editorActivity.activeDialog.dismiss();
                }
                editorActivity.activeDialog = null;
                // Stopped export: the file at exportPath is deleted, the play state is reset, and
                // the media is reloaded through code 8.
                if (editorActivity.isExportStopped) {
                    editorActivity.fxScaleX = 0.0f;
                    editorActivity.glView.resetPlayState();
                    AppUtil.deleteFile(ExportConfig.exportPath);
                    editorActivity.isExportStopped = false;
                    Message modifyDialogMsg3 = new Message();
                    Logger.log("FX_STATE_PLAY_RESET_MEDIABASE", "FX_STATE_VIDEO_EXPORT_END");
                    modifyDialogMsg3.what = 8;
                    editorActivity.messageHandler.sendMessage(modifyDialogMsg3);
                } else {
                    // Finished export: speed statistics are sent only past 5 percent progress and
                    // when reporting is allowed.
                    if (VideoRenderView.progressValue > 5.0f && FxConfig.shouldReportStats(EditorActivity.appContext)) {
                        Map<String, String> exportSpeedInfo = new HashMap<>();
                        exportSpeedInfo.put("appver", DeviceInfo.getAppVersion(EditorActivity.appContext));
                        exportSpeedInfo.put("rate", "1-" + VideoRenderView.progressValue);
                        exportSpeedInfo.put("passtime", "" + VideoRenderView.lastTickTime);
                        exportSpeedInfo.put("outwh", VideoRenderView.outputWidth + "*" + VideoRenderView.outputHeight);
                        exportSpeedInfo.put("phonewh", EditorActivity.screenWidth + "*" + EditorActivity.screenHeight);
                        exportSpeedInfo.put("os:", "" + DeviceInfo.getOsVersion());
                        exportSpeedInfo.put("cpuname", DeviceInfo.getCpuName());
                        exportSpeedInfo.put("cpunum", "" + DeviceInfo.getCpuCount());
                        exportSpeedInfo.put("cpufreq", DeviceInfo.getCpuFreq());
                        exportSpeedInfo.put("model", DeviceInfo.getModel());
                        MobclickAgent.onEvent(EditorActivity.appContext, "EXPORT_VIDEO_SPEED_INFO", exportSpeedInfo.toString());
                    }
                    // The share screen then opens with the output path, export type 3, the project
                    // data and its draft flag. editorMode is set to 0, and the editor activity
                    // finishes.
                    Intent intent = new Intent();
                    intent.setClass(EditorActivity.appContext, ShareActivity.class);
                    intent.putExtra("path", ExportConfig.exportPath);
                    intent.putExtra("exporttype", "3");
                    intent.putExtra("date", editorActivity.mediaDatabase);
                    intent.putExtra("isDraft", editorActivity.mediaDatabase.isDraft);
                    VideoEditorApplication.editorMode = 0;
                    EditorActivity.appContext.startActivity(intent);
                    ((Activity) EditorActivity.appContext).finish();
                    break;
                }
                break;
                
            // Redraws the text overlays from the media database; codes 11 and 16 also send this
            // code.
            case 24:
                editorActivity.glRenderer.updateTexts(editorActivity.mediaDatabase);
                break;
                
            // Video prepared, with the bundle's state as a click flag. Work is done only if a seek
            // is pending, the play time changed since the last prepare, or it was a click;
            // previewOffset remembers the time that was handled.
            case 25:
                Bundle prepareInfo = msg.getData();
                boolean clickMode = prepareInfo.getBoolean("state");
                if (editorActivity.needSeekVideo || editorActivity.previewOffset != editorActivity.fxScaleX || clickMode) {
                    editorActivity.previewOffset = editorActivity.fxScaleX;
                    int tmp_cur_clip_index = editorActivity.glRenderer.getClipIndexByTime(editorActivity.glView.getRenderTime());
                    ArrayList<ClipEntity> clipList = TimelineManager.ClipListProvider.getClipList();
                    Logger.log("ClearVideoPath", "EditorActivityStatesEntity.FX_STATE_PLAY_VIDEO_PREPARED tmp_cur_clip_index:" + tmp_cur_clip_index);
                    ClipEntity clipCur1 = clipList.get(tmp_cur_clip_index);
                    // Image clips need no seek. local_time is the position inside the source: a
                    // timeline time of 12.5 s, a clip start of 10 s and a trim start of 2 s give
                    // 4.5 s.
                    if (clipCur1.type != MediaType.Image) {
                        float local_time = editorActivity.fxScaleX - clipCur1.startTime + clipCur1.trimStartTime;
                        Logger.log("Seek", "prepared: fx_play_cur_time:" + editorActivity.fxScaleX + " clipCur1.startTime:" + clipCur1.startTime + " clipCur1" +
                                ".trimStartTime:" + clipCur1.trimStartTime);
                        Logger.log("Seek", "prepared: local_time:" + local_time + " needSeekVideo:" + editorActivity.needSeekVideo);
                        // In text editing or mode 9, a click seeks to the trim start after 200 ms
                        // and pauses unless the mode is 9.
                        if ((EditorActivity.isTextEditing || EditorActivity.currentMode == 9) && clickMode) {
                            float time3 = clipCur1.trimStartTime;
                            editorActivity.messageHandler.postDelayed(new Runnable(){
                                public void run() {
                                    editorActivity.glView.seekVideo((int) (time3 * 1000f));
                                    if (EditorActivity.currentMode != 9) {
                                        editorActivity.glView.pause();
                                    }
                                }
                            },200L);
                        } else if (clipCur1.trimStartTime > 0f || editorActivity.needSeekVideo) {
                            // Otherwise a seek is needed only for a trimmed clip or a pending
                            // seek, and it is skipped within 0.1 s of the source start unless
                            // pending. The delayed run is dropped if an export has started by
                            // then, and needSeekVideo is cleared in this branch either way.
                            if (((double) local_time) > 0.1d || editorActivity.needSeekVideo) {
                                editorActivity.messageHandler.postDelayed(new Runnable(){
                                    public void run() {
                                        if (!editorActivity.inBackground) {
                                            editorActivity.glView.seekVideo((int) (local_time * 1000f));
                                            editorActivity.glView.pause();
                                        }
                                    }
                                }, 200L);
                            }
                            editorActivity.needSeekVideo = false;
                        }
                    }
                } else {
                    Logger.log("Seek", "prepared: break; fx_play_cur_time:" + editorActivity.fxScaleX);
                }
                break;
                
            // Seek finished. A negative selection, or one past the end of the list, is first
            // replaced with the clip at the render time. The seek position in ms is then converted
            // back to timeline seconds and logged: a clip start of 10 s, a seek of 4500 ms and a
            // trim start of 2 s give 10 + 4.5 - 2 = 12.5 s.
            case 26:
                if (editorActivity.selectedTrackIndex < 0) {
                    editorActivity.selectedTrackIndex = editorActivity.glRenderer.getClipIndexByTime(editorActivity.glView.getRenderTime());
                }
                int seek_complete = msg.getData().getInt("cur_time_seek_complete");
                ArrayList<ClipEntity> clipList = TimelineManager.ClipListProvider.getClipList();
                if (editorActivity.selectedTrackIndex >= clipList.size()) {
                    editorActivity.selectedTrackIndex = editorActivity.glRenderer.getClipIndexByTime(editorActivity.glView.getRenderTime());
                }
                float trimStartTime = clipList.get(editorActivity.selectedTrackIndex).trimStartTime;
                float new_time_float = editorActivity.glRenderer.getClipStart(editorActivity.selectedTrackIndex) + (((float)seek_complete) / 1000.0f - trimStartTime);
                Logger.log("Seek", "seek FX_STATE_PLAY_VIDEO_SEEK_COMPLETE seek_complete=" + seek_complete + " trimStartTime=" + trimStartTime + " new_time_float=" + new_time_float);
                break;
                
            // Trim confirmed: the media reloads through code 8. For the play state,
            // ResumePlayRunnable is posted after that message on the same handler, so it runs
            // after the reload is handled.
            case 28:
                Logger.log("FX_STATE_PLAY_RESET_MEDIABASE", "FX_STATE_PLAY_VIDEO_TRIM_OK");
                String instant = msg.getData().getString("state");
                Message modifyDialogMsg5 = new Message();
                modifyDialogMsg5.what = 8;
                editorActivity.messageHandler.sendMessage(modifyDialogMsg5);
                if (instant.equals("play")) {
                    editorActivity.messageHandler.post(new Runnable() {
                        public void run() {
                            new ResumePlayRunnable(PlaybackHandler.this).run();
                        }
                    });
                    break;
                }
                break;
                
            // Trim handle moved: thumb 0 seeks to the trim start and thumb 1 to the trim end, both
            // in ms; other values do nothing.
            case 29:
                Bundle seekInfo = msg.getData();
                int trim_start_time = seekInfo.getInt("trim_start_time");
                int trim_end_time = seekInfo.getInt("trim_end_time");
                int trim_select_thumb = seekInfo.getInt("trim_select_thumb");
                Logger.log("Seek", "seek FX_STATE_PLAY_VIDEO_TRIM_UPDATE_INFO trim_select_thumb=" + trim_select_thumb);
                if (trim_select_thumb == 0) {
                    Logger.log("Seek", "seek FX_STATE_PLAY_VIDEO_TRIM_UPDATE_INFO seekTime=" + trim_start_time);
                    editorActivity.glView.seekVideo(trim_start_time);
                    break;
                } else if (trim_select_thumb == 1) {
                    Logger.log("Seek", "seek FX_STATE_PLAY_VIDEO_TRIM_UPDATE_INFO seekTime=" + trim_end_time);
                    editorActivity.glView.seekVideo(trim_end_time);
                    break;
                }
                break;
                
            // Clip duration changed. Text times, overlay effect slots and puzzle tokens of the
            // current clip are scaled by the new duration over the old. Going from 4000 to 2000 ms
            // gives 0.5, so a text shown from 1000 to 3000 moves to 500 to 1500. Nothing is scaled
            // when the renderer has no text items.
            case 31:
                if (editorActivity.glRenderer.hasTextItems()) {
                    Bundle textClipDuration = msg.getData();
                    int oldTextClipTime = textClipDuration.getInt("oldClipDuration");
                    int newTextClipTime = textClipDuration.getInt("newClipDuration");
                    float scaleFactor = ((float) newTextClipTime) / oldTextClipTime;
                    for (TextEntity textEntity : editorActivity.currentClip.getTextList()) {
                        textEntity.start_time = (int) (textEntity.start_time * scaleFactor);
                        textEntity.end_time = (int) (textEntity.end_time * scaleFactor);
                    }
                    // The overlay for this clip is looked up by its uuid and kept in activeOverlay
                    // for later edits.
                    editorActivity.activeOverlay = editorActivity.clipViewMap.get(editorActivity.currentClip.uuid);
                    if (editorActivity.activeOverlay != null) {
                        for (EffectSlot effect : editorActivity.activeOverlay.getList()) {
                            effect.startTime = (int) (effect.startTime * scaleFactor);
                            effect.endTime = (int) (effect.endTime * scaleFactor);
                        }
                    }
                    // setTokenList loads the current clip's tokens before they are scaled; null
                    // entries are skipped.
                    if (editorActivity.puzzleView != null) {
                        editorActivity.puzzleView.setTokenList(editorActivity.currentClip.uuid);
                        for (TokenItem token : editorActivity.puzzleView.getTokenList()) {
                            if (token != null) {
                                token.setTimeRange((int) (token.startTime * scaleFactor), (int) (token.endTime * scaleFactor));
                            }
                        }
                        break;
                    }
                }
                break;
                
            // Sticker counterpart of code 31, scaled by the same new-over-old factor and skipped
            // when the renderer has no sticker items.
            case 32:
                if (editorActivity.glRenderer.hasStickerItems()) {
                    Bundle textClipDuration = msg.getData();
                    int oldTextClipTime = textClipDuration.getInt("oldClipDuration");
                    int newTextClipTime = textClipDuration.getInt("newClipDuration");
                    float scaleFactor = ((float) newTextClipTime) / oldTextClipTime;
                    if (editorActivity.currentClip.getStickerList() != null) {
                        for (FxStickerEntity fxStickerEntity : editorActivity.currentClip.getStickerList()) {
                            // Sticker times use compound assignment, which converts the product
                            // back to the field's type, and each entity is written back through
                            // updateStickerEntity.
                            fxStickerEntity.startTime *= scaleFactor;
                            fxStickerEntity.endTime *= scaleFactor;
                            editorActivity.currentClip.updateStickerEntity(fxStickerEntity);
                        }
                    }
                    // The sticker edit view for this clip is looked up by uuid and kept in
                    // currentStickerEditView.
                    editorActivity.currentStickerEditView = editorActivity.fxViewMap.get(editorActivity.currentClip.uuid);
                    if (editorActivity.currentStickerEditView != null) {
                        for (EffectSlot effect : editorActivity.currentStickerEditView.getList()) {
                            effect.startTime = (int) (effect.startTime * scaleFactor);
                            effect.endTime = (int) (effect.endTime * scaleFactor);
                        }
                    }
                    if (editorActivity.stickerPuzzleView != null) {
                        editorActivity.stickerPuzzleView.setTokenList(editorActivity.currentClip.uuid);
                        for (TokenItem token : editorActivity.stickerPuzzleView.getTokenList()) {
                            if (token != null) {
                                token.setTimeRange((int) (token.startTime * scaleFactor), (int) (token.endTime * scaleFactor));
                            }
                        }
                        break;
                    }
                }
                break;
                
            // Sticker redraw, guarded by isLoading the same way the text redraw in code 12 is
            // guarded.
            case 33:
                if (!editorActivity.isLoading) {
                    editorActivity.isLoading = true;
                    editorActivity.glRenderer.updateStickers(editorActivity.mediaDatabase);
                    editorActivity.isLoading = false;
                    break;
                }
                break;
                
            // Opens the sticker editor in state 9, restores its selection, and moves the audio
            // service to the start of the current clip, as code 11 does for texts.
            case 34:
                editorActivity.showStickerEditor();
                editorActivity.setEditorState(9);
                editorActivity.restoreStickerSelection();
                if (editorActivity.audioService != null) {
                    editorActivity.audioService.seekTo(editorActivity.mediaDatabase.getPreviousClipsDuration(editorActivity.currentClip.index), editorActivity.glView.isPlaying());
                    break;
                }
                break;
                
            // Ends the preview: the progress bar, the sticker panel and renderTime are restored,
            // then the preview pauses.
            case 35:
                EditorActivity.isPreviewing = false;
                editorActivity.progressSeekBar.setCurrentX(0.0F);
                editorActivity.bottomStickerPanel.setVisibility(View.VISIBLE);
                editorActivity.glView.setRenderTime(editorActivity.renderTime);
                editorActivity.pausePreview();
                break;
                
            case 36:
                // Saves the project as a draft; the data is handed to the draft box before the
                // save call.
                final VideoEditData vb = editorActivity.mediaDatabase;
                VideoEditorApplication.getInstance().getDraftBoxHandler().setDraftBoxData(vb, null, null, false);
                VideoEditorApplication.getInstance().getDraftBoxHandler().saveDraftBoxData(null, false, false);
                break;
                
            // Codes 37, 38 and 40 only set editor states 10, 11 and 12.
            case 37:
                editorActivity.setEditorState(10);
                break;
                
            case 38:
                editorActivity.setEditorState(11);
                break;
                
            // Applies a position only while isPaused is set, then clears it, so later code 39
            // messages do nothing. arg1 is in ms, so 2500 gives 2.5 s; a negative value uses the
            // selected clip's start instead.
            case 39:
                if (editorActivity.isPaused) {
                    final int pos = msg.arg1;
                    final float fPos = pos >= 0 ? pos/1000f : editorActivity.glRenderer.getClipStart(editorActivity.selectedTrackIndex);
                    editorActivity.glView.setRenderTime(fPos);
                    editorActivity.isPaused = false;
                }
                break;
            case 40:
                editorActivity.setEditorState(12);
                break;
                
            // A theme change only forwards to the reload in code 8.
            case 41:
                Message modifyDialogMsg6 = new Message();
                Logger.log("FX_STATE_PLAY_RESET_MEDIABASE", "FX_STATE_PLAY_SET_THEME_EFFECT");
                modifyDialogMsg6.what = 8;
                editorActivity.messageHandler.sendMessage(modifyDialogMsg6);
                break;
        }
    }
}
