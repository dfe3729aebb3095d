/*
 * Drives both live preview and file export of an edited timeline on a GL surface. resetMediaList
 * stores a Timeline, and initTracks turns its music, stickers, texts and video items into FxClips
 * on the video track, with a MediaPin per media source held in clipManager. In preview,
 * onRenderFrame collects the clips active at the render time, prepares their pins, starts or
 * unmutes video playback and reports position to the static messageHandler. beginOutput switches
 * the engine to Output mode, sizes the output through getBestOutSize and builds a per-frame "needs
 * render" table. renderAndEncode then reads each rendered frame back and feeds it to VideoEncoder
 * at 25 fps, repeating unchanged frames, and muxes audio when the end is reached. resetPlayState
 * undoes export state and returns to preview; the static flags and sizes are shared by every
 * instance.
 */
package hl.productor.render;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.taltalio.videoeditor.ExportConfig;
import com.taltalio.videoeditor.TimelineManager;
import com.taltalio.videoeditor.activity.EditorActivity;
import com.taltalio.videoeditor.config.Config;
import com.taltalio.videoeditor.core.ExportResultSaver;
import com.taltalio.videoeditor.model.ClipEntity;
import com.taltalio.videoeditor.model.Timeline;
import com.taltalio.videoeditor.model.TimelineItem;
import com.taltalio.videoeditor.model.MusicClip;
import com.taltalio.videoeditor.model.VoiceClip;
import com.taltalio.videoeditor.model.TextClip;
import com.taltalio.videoeditor.tool.Logger;
import com.taltalio.videoeditor.util.AppUtil;
import com.taltalio.videoeditor.util.MathUtil;
import com.taltalio.videoeditor.util.RandomUtil;

import hl.productor.fxlib.FrameRenderer;
import hl.productor.fxlib.FxClip;
import hl.productor.fxlib.FxConfig;
import hl.productor.fxlib.FxFilter;
import hl.productor.fxlib.FxSurfaceView;
import hl.productor.fxlib.MediaPin;
import hl.productor.fxlib.MediaPinManager;
import hl.productor.fxlib.MediaType;
import hl.productor.fxlib.PrepareMode;
import hl.productor.fxlib.RenderEngine;
import hl.productor.fxlib.RenderListener;
import hl.productor.fxlib.VideoEncoder;
import hl.productor.fxlib.VideoProvider;
import hl.productor.fxlib.VideoTrack;
import hl.productor.fxlib.extra.AudioFilter;
import hl.productor.fxlib.extra.FxMixer;
import hl.productor.fxlib.extra.OutputSize;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Random;
import java.util.Vector;

import org.xvideo.videoeditor.database.FxStickerEntity;

/**
 * Registers itself as the engine's RenderListener in initTracks, so preview work arrives through
 * onRenderFrame and export work through renderAndEncode.
 */
@SuppressLint("NewApi")
public class VideoRenderView extends FxSurfaceView implements SurfaceTexture.OnFrameAvailableListener, RenderListener {

    /**
     * Kept for creating filters through ExportResultSaver and for the final audio/video mux.
     */
    Context context;


    /**
     * Only the value 7 is tested: while it holds, starting clip playback in onRenderFrame leaves
     * the video mute state alone.
     */
    private int editorState = 0;


    /**
     * Static and replaced by each constructor call, so every instance and both static notify
     * methods post to the most recently given handler; it must be set before notifySeekComplete or
     * notifyVideoPrepared run.
     */
    public static Handler messageHandler;
    /**
     * True from beginOutput until resetPlayState or an encoder failure; while true onRenderFrame
     * skips all preview logic and renderAndEncode encodes frames.
     */
    public static boolean encoding = false;
    /**
     * One-shot request: renderAndEncode clears it on the next frame and writes a snapshot of the
     * view to the capture path.
     */
    public static boolean captureRequested = false;
    public static float progressValue = 0.0f;
    public static long lastTickTime = 0;
    /**
     * Written by getBestOutSize on every call and returned from it as well.
     */
    public static int outputWidth = 0;
    public static int outputHeight = 0;
    /**
     * Output size divided by view size, set in updateOutputSize; a 480-wide output on a 720-wide
     * view gives about 0.667.
     */
    public static float widthScale = 1.0f;
    public static float heightScale = 1.0f;
    /**
     * Reused for every readback: both captures and encoding point it at MediaPin.frameBuffer and
     * set the size before reading.
     */
    FrameRenderer pixelReader = new FrameRenderer();
    RenderEngine renderer = null;
    FxMixer mixer;
    String encodeFilePath = null;
    /**
     * Maps each FrameRenderer source back to its MediaPin; pins are added in initTracks and looked
     * up from clip sources during rendering.
     */
    MediaPinManager clipManager = new MediaPinManager();
    VideoTrack videoTrack = null;
    ByteBuffer frameBuffer = null;
    /**
     * Set on the first encoded frame so the encoder file is opened once per export; resetPlayState
     * ends the encoder only when this is still true.
     */
    boolean encoderStarted = false;
    /**
     * initTracks does nothing while this is null, and getBestOutSize then falls back to the view
     * size through its catch block.
     */
    Timeline mediaDatabase = null;
    /**
     * One flag per 0.04 s export frame, built by markFramesNeeded; a false slot means the previous
     * pixels are encoded again instead of rendering.
     */
    boolean[] frameNeeded = null;
    /**
     * Scratch lists refilled at the start of each onRenderFrame; setVideoMuteExt works on whatever
     * they held after the last frame.
     */
    Vector<FxClip> videoClips = new Vector<>();
    Vector<FxClip> overlayClips = new Vector<>();
    /**
     * Zero means not yet known: the next onRenderFrame or renderAndEncode fetches it from
     * ClipListProvider, and resetMediaList and beginOutput zero it to force that.
     */
    float totalTime = 0.0f;
    float renderPosition = 0.0f;
    /**
     * Export clock, advanced 0.04 s per encoded frame, including repeated ones.
     */
    float currentTime = 0.0f;
    /**
     * Number of frames handed to the encoder and the index into frameNeeded for the next frame.
     */
    int frameCount = 1;
    /**
     * Set by setRenderTime; while set, the next preview frame posts a position message.
     */
    boolean needsRefresh = true;
    /**
     * The value 1 makes getBestOutSize shrink the shorter side to 480.
     */
    int outputQuality = 1;
    Random random = new Random(RandomUtil.getSeed());
    /**
     * Set in initTracks when the first item's source had no pin yet; renderAndEncode consumes it
     * by starting ReinitRunnable, and pendingType keeps the type that was being built.
     */
    boolean needsReinit = false;
    int pendingType = 0;

    /**
     * Last time passed to seekVideo, before its +10 ms offset.
     */
    private static int lastSeekTime = 0;

    /**
     * Reads the player's position and posts message 26 carrying it; a position exactly equal to
     * the stored seek time is not posted, while 0 is always posted, including when
     * getCurrentPosition throws. A null player posts nothing.
     */
    public static void notifySeekComplete(MediaPlayer mp) {
        int timeAfterSeek = 0;
        if (mp != null) {
            try {
                timeAfterSeek = mp.getCurrentPosition();
            } catch (Exception e) {
                timeAfterSeek = 0;
            }
            Logger.debug("Seek", "onVideoSeekComplete lastSeekTime:" + lastSeekTime + ",timeAfterSeek:" + timeAfterSeek);

            if (timeAfterSeek == 0 || timeAfterSeek != lastSeekTime) {
                Logger.debug("Seek", "onVideoSeekComplete new time" + timeAfterSeek);
                Message msg = new Message();
                Bundle data = new Bundle();
                msg.what = 26;
                data.putInt("cur_time_seek_complete", timeAfterSeek);
                msg.setData(data);
                messageHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Posts message 25 with the prepared flag under key "state".
     */
    public static void notifyVideoPrepared(boolean state) {
        Logger.debug("VIDEOCONTROL", "onVideoPrepared");
        Message msg = new Message();
        msg.what = 25;
        Bundle data = new Bundle();
        data.putBoolean("state", state);
        msg.setData(data);
        messageHandler.sendMessage(msg);
    }

    /**
     * Screen and view sizes are cached here by getBestOutSize on each call.
     */
    int screenMaxWidth;
    int screenMaxHeight;
    int viewWidth;
    int viewHeight;
    final int viewMode = 1;
    /**
     * Result of the last pin prepare in onRenderFrame; export frames are only encoded while it is
     * true, and a false value mutes preview video.
     */
    boolean hasVideoFrame = false;
    /**
     * Set by requestReset and consumed by the next onRenderFrame, which clears every video pin's
     * buffer.
     */
    boolean resetPending = false;
    /**
     * Set once the mux is started; onRenderFrame and renderAndEncode return at once until
     * resetPlayState clears it.
     */
    boolean finished = false;//编辑完成 已进行音画混合

    /**
     * Each message's what is the export percentage computed in renderAndEncode.
     */
    Handler progressHandler = new ProgressHandler(this);   //导出进度

    /**
     * Writes the static encoding flag and messageHandler through this, so creating a second view
     * resets export state shared with the first; the mixer only exists when FxConfig.mixerEnabled.
     */
    public VideoRenderView(Context context, Handler messageHandler) {
        super(context);

        this.context = context;
        this.encoding = false;
        this.messageHandler = messageHandler;
        renderer = getRender();
        if (FxConfig.mixerEnabled) {
            mixer = new FxMixer();
        }

    }

    @Override
    public void onRenderIdle() {

    }

    /**
     * Per-frame preview callback at engine time; nothing here encodes, it only prepares sources,
     * steers playback and reports position.
     */
    @Override
    public void onRenderFrame(float time) {


        if (finished)
            return;
        // Emptied first so the lists hold only the clips active at this time.
        videoClips.clear();
        overlayClips.clear();
        getVideoTrack().collectVideoClips(time, videoClips, overlayClips); //获取当前时刻各视频片段对象

        // First frame after a reset: the duration is fetched once and posted as message 4 with the
        // float as obj.
        if (totalTime == 0) {


            totalTime = TimelineManager.ClipListProvider.getTotalDuration();
            Message msg = new Message();
            msg.what = 4;
            msg.obj = totalTime;
            messageHandler.sendMessage(msg);
        }

        if (resetPending) {
            clearVideoBuffers();
            resetPending = false;
        }
        boolean save_refresh = needsRefresh;

        // Any exception in the clip loop or end handling lands in the catch below, which drops the
        // video file path when not encoding.
        try{
        int clipNum = videoClips.size();
        for (int arr_index = 0; arr_index < clipNum; ++arr_index) {
            FxClip vc = videoClips.get(arr_index);
            FrameRenderer source1 = vc.getSource(0);  //第一个视频源
            FrameRenderer source2 = vc.getSource(1);  //第二个视频源
            MediaPin mpin1 = clipManager.getPin(source1);//视频1对应的pin
            MediaPin mpin2 = clipManager.getPin(source2);//视频2对应的pin
            // When both sources are video, only the second pin is prepared here, and hasVideoFrame
            // ends as the result of the last prepare in the loop.
            boolean transOrMixerClip = false;
            if (mpin1 != null && mpin2 != null) {
                if (mpin1.getMediaType() == MediaType.Video
                        && mpin2.getMediaType() == MediaType.Video) {// 两个视频源时不准备视频源1
                    transOrMixerClip = true;
                }
            }
            if (mpin1 != null && !transOrMixerClip) {
                hasVideoFrame = mpin1.prepare(renderer.getMode());  //解码视频源1
            }

            if (mpin2 != null) {
                hasVideoFrame = mpin2.prepare(renderer.getMode());//解码视频源2
            }

            if (!encoding) {
                // While the engine plays, a playing video pin that has shown more than one preview
                // frame is unmuted and message 39 with arg1 -1 is posted; otherwise the pin is
                // sent back to its edit start.
                if (isPlaying()) {
                    if (mpin1 != null && mpin1.getMediaType() == MediaType.Video && mpin1.isVideoPlaying()) {
                        if (mpin1.previewFrameCount > 1) {
                            mpin1.applyMute(false);
                            Message msg = new Message();
                            msg.arg1 = -1;
                            msg.what = 39;
                            messageHandler.sendMessage(msg);
                        } else {
                            mpin1.seekToEditStart();
                        }
                    }
                    if (mpin2 != null && mpin2.getMediaType() == MediaType.Video && mpin2.isVideoPlaying()) {
                        if (mpin2.previewFrameCount > 1) {
                            mpin2.applyMute(false);
                            Message msg = new Message();
                            msg.arg1 = -1;
                            msg.what = 39;
                            messageHandler.sendMessage(msg);
                        } else {
                            mpin2.seekToEditStart();
                        }
                    }
                } else {
                    // Engine stopped or paused: a video first source paired with an image second
                    // source returns before any playback or position work.
                    if (mpin1 != null && mpin1.getMediaType() == MediaType.Video) {
                        if (mpin2 != null
                                && mpin2.getMediaType() == MediaType.Image) {
                            return;
                        }
                        if (!mpin1.isVideoPlaying()) {
                            Logger.debug("Seek", "seek BeginRender: pin1.playVideo");
                            mpin1.playVideo();
                        }
                        // Unmuting is skipped while editorState is 7.
                        if (editorState != 7) {
                            setVideoMuteExt(false);
                        }
                    }
                    if (mpin2 != null && mpin2.getMediaType() == MediaType.Video) {
                        if (!mpin2.isVideoPlaying()) {
                            Logger.debug("Seek", "seek BeginRender: pin2.playVideo");
                            mpin2.playVideo();
                        }
                        if (editorState != 7) {
                            setVideoMuteExt(false);
                        }
                    }
                }
            }
        }

        if (!encoding) {
            // End of timeline reached: a paused engine stops and reports message 0; a playing one
            // may jump back to a restart point.
            if (totalTime > 0 && renderer.getTime() >= totalTime) {
                if (renderer.isPaused()) {
                    stopRender();
                    messageHandler.sendEmptyMessage(0);
                    clearVideoBuffers();
                } else {
                    // restartTime sums the durations of all clips but the last, plus the
                    // transition time of every image clip after the first that has one; with clips
                    // of 2, 3 and 4 s where the second is an image with a 0.5 s transition, it is
                    // 2 + 0.5 + 3 = 5.5. With fewer than two clips it stays 0.
                    if (this.needsRefresh && !EditorActivity.previewMode && EditorActivity.currentMode != 9) {
                        this.needsRefresh = false;
                        float restartTime = 0;
                        ArrayList<ClipEntity> clipArray = mediaDatabase.getClips();
                        if (clipArray != null) {
                            int size = clipArray.size();
                            if (size > 0 && size > 1) {
                                for (int i = 0; i < size; i++) {
                                    ClipEntity clip = clipArray.get(i);

                                    if (i > 0 && clip.hasTransition && MediaType.Image == clip.type) {
                                        restartTime += clip.transDuration;
                                    }
                                    if (i != size - 1) {  ///转场时间时间叠加
                                        restartTime += clip.duration;
                                    }
                                }
                            }
                        }
                        // setRenderTime also sets needsRefresh back to true, so this jump can
                        // happen again on a later end-of-timeline frame.
                        setRenderTime(restartTime);
                    }
                }
                return;
            } else if (this.needsRefresh || isPaused()) {
                if (isPlaying()) {
                    this.needsRefresh = false;
                } else {
                    this.needsRefresh = true;
                }

                Message msg = new Message();
                Bundle data = new Bundle();
                msg.what = 3;
                data.putFloat("cur_time", renderer.getTime());
                data.putFloat("total_time", totalTime);
                msg.setData(data);
                messageHandler.sendMessage(msg);

                // Without a decoded video frame the video pins are muted and the rest of the frame
                // is skipped.
                if (!hasVideoFrame) {
                    setVideoMuteExt(true);
                    return;
                }
            } else {
                return;
            }
        }
        }catch(Exception e){
            Logger.debug("ClearVideoPath","BeginRender MyView.resetVideoFilePath");
            e.printStackTrace();
            // Only clears the path when no export is running.
            resetVideoFile();
            Logger.debug("dbg3", "Error ArrayIndexOutOfBoundsException:报错");
        }
    }

    /**
     * 功能：初始化片段数据
     */
    public void initTracks(int checkMovieType) {   //初始化时间轴上所有clip
        // Types: 0 rebuilds everything; 1 only texts; 4 only stickers; 2 and 3 fall to the
        // default, which clears the whole track and then rebuilds only video items or only music
        // respectively.
        needsReinit = false;
        if (mediaDatabase == null) {
            return;
        }
        Logger.debug("MainActivity", "initData1 | type=" + checkMovieType);
        VideoTrack track = getVideoTrack();
        renderer.setRenderListener(this);

        switch (checkMovieType) {
            case 0:
                track.clearAll();
                break;
            case 1:
                track.clearTextClips();
                track.resetTextLayer();
                break;
            case 4:
                track.clearStickerClips();
                track.resetStickerLayer();
                break;
            default: {
                track.clearAll();
            }
            break;
        }
        Logger.debug("MainActivity", "initData2");
        int arr_size = 0;

        // music clips
        if (checkMovieType == 0
                || 3 == checkMovieType) {
            // localPath wins; otherwise path is used only if the file exists, and a music entry
            // with neither is skipped.
            ArrayList<MusicClip> musicClipArray = mediaDatabase.getMusics();
            int musicSize = musicClipArray != null ? musicClipArray.size() : 0;
            for (int i = 0; i < musicSize; ++i) {
                MusicClip musicClipInfo = musicClipArray.get(i);
                final AudioFilter audioFilter = new AudioFilter();
                if (musicClipInfo.localPath != null) {
                    audioFilter.setPath(musicClipInfo.localPath);
                } else if (musicClipInfo.path != null &&
                        AppUtil.fileExists(musicClipInfo.path)) {
                    audioFilter.setPath(musicClipInfo.path);
                } else {
                    continue;
                }
                final FxClip audioClip = new FxClip(audioFilter,
                        musicClipInfo.startTime, musicClipInfo.endTime);
                // Music clips are added with the layer argument 2 and span the entry's start and
                // end time.
                track.addClip(audioClip, 2);
            }
        }

        // sticker clips
        if (checkMovieType == 0
                || 4 == checkMovieType) {
            ArrayList<FxStickerEntity> stickers = mediaDatabase.getStickers();
            if (stickers != null) {
                arr_size = stickers.size();
                // One tenth of the view width, e.g. 108 for a 1080-pixel view, passed to every
                // sticker as stickerDefinition.
                int definition = getWidth()/10;
                for (int i = 0; i < arr_size; ++i) {
                    FxStickerEntity entity = stickers.get(i);
                    // A sticker is kept when its file exists or it has a positive resource id;
                    // both values are passed to the filter either way.
                    if ((entity.path != null && AppUtil.fileExists(entity.path)) || entity.resId >0)
                    {
                        // Stickers use filter id 5 and texts id 4, for both the clip filter and
                        // the render filter.
                        FxFilter stickerFilter = ExportResultSaver.createFilter(context, 5);
                        FxClip clip1 = new FxClip(stickerFilter, entity.startTime, entity.endTime);
                        clip1.setParam(stickerFilter, -1, "stickerPath", entity.path);
                        clip1.setParam(stickerFilter, -1, "stickerResId", "" + entity.resId);//resource
                        clip1.setParam(stickerFilter, -1, "stickerRotation", "" + entity.stickerRotation);
                        clip1.setParam(stickerFilter, -1, "stickerWidth", "" + entity.stickerWidth);
                        clip1.setParam(stickerFilter, -1, "stickerHeight", "" + entity.stickerHeight);
                        clip1.setParam(stickerFilter, -1, "stickerPosX", "" + entity.stickerPosX);
                        clip1.setParam(stickerFilter, -1, "stickerPosY", "" +entity.stickerPosY);
                        clip1.setParam(stickerFilter, -1, "stickerDefinition", ""+definition);
                        clip1.setParam(stickerFilter, -1, "end", null);
                        clip1.setRenderFilter(ExportResultSaver.getRenderFilter(5));//set sticker filter
                        track.addEffectClip(clip1);
                    }
                }
            }
        }

        // text clips
        if (checkMovieType == 0
                || 1 == checkMovieType) {
            ArrayList<TextClip> texts = mediaDatabase.getTexts();
            if (texts != null) {
                arr_size = texts.size();
                for (int i = 0; i < arr_size; ++i) {
                    TextClip subtitleEntity = texts.get(i);

                    FxFilter subTitleFilter = ExportResultSaver.createFilter(context, 4);
                    FxClip subTitleClip = new FxClip(subTitleFilter, subtitleEntity.startTime, subtitleEntity.endTime);
                    //预览时按状态决定是否设置淡出
                    if ((EditorActivity.previewMode && !EditorActivity.previewFade)) {
                        subTitleClip.setParam(subTitleFilter, -1, "isFadeEnable", "0");
                    } else {
                        subTitleClip.setParam(subTitleFilter, -1, "isFadeEnable", "1");
                    }
                    subTitleClip.setParam(subTitleFilter, -1, "title", subtitleEntity.title);
                    subTitleClip.setParam(subTitleFilter, -1, "rotation", "" + subtitleEntity.rotation);
                    // The same fontSize feeds both textSize and textFontSize.
                    subTitleClip.setParam(subTitleFilter, -1, "textSize", "" + subtitleEntity.fontSize);
                    subTitleClip.setParam(subTitleFilter, -1, "color", "" + subtitleEntity.color);
                    subTitleClip.setParam(subTitleFilter, -1, "textPosX", "" + subtitleEntity.offsetX);
                    subTitleClip.setParam(subTitleFilter, -1, "textPosY", "" + subtitleEntity.offsetY);
                    subTitleClip.setParam(subTitleFilter, -1, "textFontType", "" + subtitleEntity.fontType);//font type
                    subTitleClip.setParam(subTitleFilter, -1, "textFontSize", "" + subtitleEntity.fontSize);//font size
                    subTitleClip.setParam(subTitleFilter, -1, "scale", "" + subtitleEntity.scale);//font zoom
                    subTitleClip.setParam(subTitleFilter, -1, "end", null);
                    subTitleClip.setRenderFilter(ExportResultSaver.getRenderFilter(4));
                    track.addEffectClip(subTitleClip);
                }
            }
        }


        if (checkMovieType == 0
                || 2 == checkMovieType) {//编辑项目初始化entry

            // Each timeline item becomes one FxClip using filter fxId, with entry.clip as source 0
            // and entry.nextClip as optional source 1.
            ArrayList<TimelineItem> items = mediaDatabase.getItems();
            if (items != null) {
                arr_size = items.size();
                for (int i = 0; i < arr_size; ++i) {
                    try{
                    TimelineItem entry = items.get(i);
                    MediaPin mpin1 = null;
                    MediaPin mpin2 = null;
                    if (entry.clip != null) {
                        // 第一个片段的pin尚未创建时，标记需要重新初始化
                        if(i == 0 && arr_size >= 1 && clipManager.findPin(entry.clip) == null){
                            needsReinit = true;
                            pendingType = checkMovieType;
                        }
                        mpin1 = clipManager.addPin(entry.clip);

                        // The original video volume comes from the last music clip's musicSetVideo
                        // percent, else the last voice clip's voiceSetVideo; 60 gives 0.6. A muted
                        // clip gets 0 and no music or voice gives 1.0.
                        float volume = -1.0f;   //影响原视频音量
                        ArrayList<MusicClip> timeLineMusicArray = mediaDatabase.getMusics();
                        if (timeLineMusicArray != null && timeLineMusicArray.size() > 0) {
                            volume = timeLineMusicArray.get(timeLineMusicArray.size() - 1).musicSetVideo / 100f;

                        } else {
                            ArrayList<VoiceClip> voiceClipArray = mediaDatabase.getVoices();
                            if (voiceClipArray != null && voiceClipArray.size() > 0) {
                                int n = voiceClipArray.size();
                                volume = voiceClipArray.get(n - 1).voiceSetVideo / 100f;
                            }
                        }

                        if (entry.clip.isMute) {
                            mpin1.setVolume(0.0f);
                        } else if (volume >= 0) {
                            mpin1.setVolume(volume);
                        } else {
                            mpin1.setVolume(1.0f);
                        }
                    }
                    if (entry.nextClip != null) {
                        mpin2 = clipManager.addPin(entry.nextClip);
                    }

                    FxFilter videoFilter = ExportResultSaver.createFilter(context,entry.fxId);
                    FxClip clip = new FxClip(videoFilter, entry.startTime, entry.endTime);
                    // With a pin for source 0 the clip is a video clip with per-source filters; an
                    // item without a clip becomes an effect clip drawn by its render filter, and
                    // nextClip is then ignored.
                    if (mpin1 != null) {
                        clip.setSource(0, mpin1.getRenderer());
                        if (entry.clip.hasFilter) {
                            clip.setSourceFilter(0, ExportResultSaver.createFilter(context, entry.clip.filterId));
                        }
                        if (mpin2 != null) {
                            clip.setSource(1, mpin2.getRenderer());
                            if (entry.nextClip.hasFilter) {
                                clip.setSourceFilter(1, ExportResultSaver.createFilter(context, entry.nextClip.filterId));
                            }
                        }
                        track.addVideoClip(clip);//绑定视频片段到时间轴上
                    } else {
                        clip.setRenderFilter(ExportResultSaver.getRenderFilter(entry.fxId));
                        track.addEffectClip(clip);
                    }
                    if(needsReinit && i == 0)
                        break;
                    }catch (Exception e){
                        break;
                    }
                }
            }

            // The base filter is always set with the mixer on, but attaching waits until no reinit
            // is pending.
            if (FxConfig.mixerEnabled) {
                track.setBaseFilter(mediaDatabase.getBaseFilter());
                if (!needsReinit) {
                    try {
                        FxMixer.attach(mixer, getVideoTrack(), clipManager);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * The timeline reference is always replaced; tracks are rebuilt only when isIncrement is true,
     * and totalTime is zeroed so the next frame re-reads and reposts the duration.
     */
    public void resetMediaList(Timeline mediaDb, boolean isIncrement, int checkMovieType) {
        Logger.debug("MainActivity", "resetMediaList refresh:" + isIncrement);
        mediaDatabase = mediaDb;
        if (mediaDatabase == null) {
            Logger.debug("MainActivity", "mMediaDatabase ==null ");
        } else {
            Logger.debug("MainActivity", "mMediaDatabase !=null ");
        }
        if (isIncrement) {
            totalTime = 0.0f;
            initTracks(checkMovieType);
            needsRefresh = true;
        }
    }

    /**
     * Samples the track every 0.04 s, matching the 25 fps encoder, and marks which export frames
     * need a fresh render; a 10 s track gets about 250 slots plus 10 spare. With the mixer on
     * every frame is marked.
     */
    void markFramesNeeded(FxFilter[] filters) {
        float start = 0.0f;
        float step = 0.04f;

        VideoTrack track = getVideoTrack();

        float duration = track.getDuration();

        frameNeeded = new boolean[(int) (duration / step) + 10];

        // Local lists shadow the fields so this scan does not disturb the clips the preview last
        // collected.
        Vector<FxClip> videoClips = new Vector<>();
        Vector<FxClip> overlayClips = new Vector<>();
        int fnum = 0;
        for (float time = start; time < duration; time += step) {
            if (!FxConfig.mixerEnabled) {
                frameNeeded[fnum] = false;
                videoClips.clear();
                overlayClips.clear();
                track.collectMusicClips(time, videoClips, overlayClips);
                track.collectVideoClips(time, videoClips, overlayClips);
                track.collectEffectClips(time, videoClips, overlayClips);

                int clipNum = videoClips.size();
                for (int arr_index = 0; arr_index < clipNum; ++arr_index) {
                    FxClip vc = videoClips.get(arr_index);
                    FrameRenderer source1 = vc.getSource(0);
                    FrameRenderer source2 = vc.getSource(1);
                    MediaPin mpin1 = clipManager.getPin(source1);
                    MediaPin mpin2 = clipManager.getPin(source2);
                    // A frame is needed if any active clip has a video source, or uses a filter
                    // outside the given list, or starts near this time.
                    if (mpin1 != null && mpin1.getMediaType() == MediaType.Video) {
                        frameNeeded[fnum] = true;
                        break;
                    } else if (mpin2 != null && mpin2.getMediaType() == MediaType.Video) {
                        frameNeeded[fnum] = true;
                        break;
                    } else if (!containsFilter(filters, vc.getFilter())) {
                        frameNeeded[fnum] = true;
                        break;
                    } else {
                        // A clip starting at 1.00 s is matched within 0.05 s, so the samples near
                        // 0.96, 1.00 and 1.04 are rendered and later ones repeat.
                        if (Math.abs(vc.getStartTime() - time) < 0.01f + step) {
                            frameNeeded[fnum] = true;
                            break;
                        }
                    }
                }
            } else {
                frameNeeded[fnum] = true;
            }
            fnum++;
        }
    }

    /**
     * Compares by reference, so only the very same filter instances count as contained.
     */
    boolean containsFilter(FxFilter[] filters, FxFilter filter) {
        int arr_size = filters.length;
        boolean bContain = false;
        for (int i = 0; i < arr_size; ++i)
            if (filters[i] == filter) {
                bContain = true;
                break;
            }
        return bContain;
    }

    /**
     * Deferred to the render thread: the buffers are cleared at the start of the next preview
     * frame.
     */
    public void requestReset() {
        resetPending = true;
    }

    /**
     * Runs after each rendered frame; handles a pending reinit, a pending capture, and during
     * export encodes this frame plus any following frames that need no new render.
     */
    @Override
    public void renderAndEncode(float time) {
        if (finished) {
            return;
        }

        if (needsReinit) {
            needsReinit = false;
            startReinitThread();
        }

        if (captureRequested) {

            int w = getWidth();
            int h = getHeight();
            captureRequested = false;
            // The capture uses the view size, not the export output size.
            pixelReader.setFrameBuffer(MediaPin.frameBuffer);
            pixelReader.setSize(w, h);
            ByteBuffer buf = pixelReader.readPixels(); // 读取像素
            if (null != buf) {
                Bitmap bmp = null;
                // Format 1 maps to RGB_565 and 2 to ARGB_8888; any other format builds no bitmap,
                // so nothing is saved.
                if (FrameRenderer.pixelFormat == 1) {
                    bmp = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
                } else if (FrameRenderer.pixelFormat == 2) {
                    bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                }

                if (null != bmp) {
                    bmp.copyPixelsFromBuffer(buf);

                    // A horizontal mirror followed by a 180 degree turn is a vertical flip,
                    // turning the bottom-up readback rows the right way round.
                    Matrix m = new Matrix();
                    m.postScale(-1, 1);// 镜像水平翻转
                    m.postRotate(180);// 旋转180度
                    Bitmap bmpResult = Bitmap.createBitmap(bmp, 0, 0, w, h, m, true);

                    if (!bmp.isRecycled()) {
                        bmp.recycle();
                    }

                    if (null != bmpResult) {
                        String captureName = Config.getCapturePath();
                        AppUtil.saveBitmap(bmpResult, captureName,
                                85);


                        if (!bmpResult.isRecycled()) {
                            bmpResult.recycle();
                        }
                    }

                }

            }

        }

        // Export frames are encoded only once a source has produced a video frame.
        if (encoding && hasVideoFrame) {
            if (totalTime > 0 && currentTime >= totalTime) {
                return;
            }

            int w = renderer.getOutputWidth();
            int h = renderer.getOutputHeight();
            Logger.debug("MyView", "setBuffer begin: w = " + w + " h = " + h);

            pixelReader.setFrameBuffer(MediaPin.frameBuffer);
            pixelReader.setSize(w, h);

            boolean ret = true;
            // The first frame opens the encoder on the temp video path at the renderer's output
            // size and 25 fps; the final path is kept for the mux.
            if (!encoderStarted) {
                encoderStarted = true;
                encodeFilePath = Config.getOutputPath();
                VideoEncoder.newEncFile(Config.getVideoTempPath());
                VideoEncoder.setWidth(w);
                VideoEncoder.setHeight(h);
                VideoEncoder.setFPS(25.0f);
                VideoEncoder.prepareEncode();
            }

            // Read once and reused for every repeated frame below.
            ByteBuffer buf = pixelReader.readPixels();

            // Formats 1, 2 and 3 pick the encoder input; any other value encodes nothing and
            // leaves ret true.
            if (FrameRenderer.pixelFormat == 1) {
                Logger.debug("EndRender", "encodeFramefromRgb565 called");
                ret = VideoEncoder.encodeFramefromRgb565(buf);
            } else if (FrameRenderer.pixelFormat == 2) {
                Logger.debug("EndRender", "encodeFramefromRgb32 called");
                ret = VideoEncoder.encodeFramefromRgb32(buf);
            } else if (FrameRenderer.pixelFormat == 3) {
                Logger.debug("EndRender", "encodeFramefromRgb24 called");
                ret = VideoEncoder.encodeFramefromRgb24(buf);
            }
            frameCount += 1;
            Logger.debug("JNIMsg", "output_frameCnt =" + frameCount);
            currentTime += 0.04F;
            // Rounding keeps the clock on 0.04 s steps instead of letting float error from
            // repeated additions build up.
            currentTime = MathUtil.round(currentTime, 2, 4);
            Logger.debug("JNIMsg", "output_current_time1 =" + currentTime);

            // 不需要重新渲染的帧直接重复编码当前画面
            while (frameNeeded != null && frameCount < frameNeeded.length && !frameNeeded[frameCount] && (currentTime <= totalTime)) {
                if (FrameRenderer.pixelFormat == 1) {
                    Logger.debug("EndRender", "encodeFramefromRgb565 called");
                    ret = VideoEncoder.encodeFramefromRgb565(buf);
                } else if (FrameRenderer.pixelFormat == 2) {
                    Logger.debug("EndRender", "encodeFramefromRgb32 called");
                    ret = VideoEncoder.encodeFramefromRgb32(buf);
                } else if (FrameRenderer.pixelFormat == 3) {
                    Logger.debug("EndRender", "encodeFramefromRgb24 called");
                    ret = VideoEncoder.encodeFramefromRgb24(buf);
                }
                frameCount += 1;
                Logger.debug("JNIMsg", "output_frameCnt =" + frameCount);
                currentTime += 0.04F;
                currentTime = MathUtil.round(currentTime, 2, 4);
                Logger.debug("JNIMsg", "output_current_time2 =" + currentTime);
                if (totalTime > 0) {
                    // Percent as integers: 2.5 s of 10 s gives 250000 / 10000 = 25; the product
                    // stays within int for times under about 21,474 s.
                    int temp1 = ((int) (currentTime * 1000)) * 100;
                    int temp2 = (int) (totalTime * 1000);
                    if (temp2 > 0) {
                        try {
                            int progress_tmp = temp1 / temp2;
                            progressHandler.sendEmptyMessage(progress_tmp);  //当前编辑进程对比总共时间进行输出
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.error("EndRender", "Error by zero");
                        }
                    } else {
                        Logger.error("EndRender_total",
                                "total=zero==================");
                    }
                }
                // The table is exhausted, so the repeat loop ends and the remaining time is
                // rendered frame by frame.
                if (frameCount >= frameNeeded.length) {
                    Logger.error("JNIMsg", "output_frameCnt overflow");
                    break;
                }
            }

            if (totalTime == 0)//duration_total error
            {
                totalTime = TimelineManager.ClipListProvider.getTotalDuration();//总时长
                Logger.debug("JNIMsg", "output_video_time:" + totalTime);
            }
            // The engine renders the next frame at the export clock, so export runs frame by frame
            // rather than in real time.
            renderer.setTime(currentTime);

            // At the end the encoder is closed and the mux started with the frame count; encoding
            // stays true and finished blocks further work.
            if (currentTime >= totalTime)// finish encoding
            {
                Logger.debug("JNIMsg", "VideoEncoder.endEncode called");
                VideoEncoder.endEncode();
                Logger.debug("JNIMsg", "VideoProvider AbortEncoding");
                VideoProvider.AbortEncoding();

                // audio/video mux
                Logger.debug("JNIMsg", "Start audio/video mux");
                ExportConfig.muxAudioVideo(context,
                        encodeFilePath, Config.getVideoTempPath(), frameCount);

                encoderStarted = false;
                finished = true;
            } else {
                // On an encoder failure before the end, encoderStarted is cleared first so
                // resetPlayState does not end the encoder a second time, then message 22 is
                // posted.
                if (!ret) {
                    // error
                    encoding = false;
                    Logger.debug("JNIMsg", "VideoEncoder.endEncode called");
                    VideoEncoder.endEncode();
                    Logger.debug("JNIMsg", "VideoProvider AbortEncoding");
                    VideoProvider.AbortEncoding();

                    encoderStarted = false;
                    MediaPin.resetFilePath();
                    resetPlayState();

                    Message msg = new Message();
                    msg.what = 22;
                    messageHandler.sendMessage(msg);
                    Logger.debug("JNIMsg", "resetVideoFilePath");
                }
            }
            // Progress after each rendered frame, using the same integer percent as in the repeat
            // loop.
            if (totalTime > 0) {
                int temp1 = ((int) (currentTime * 1000)) * 100;
                int temp2 = (int) (totalTime * 1000);
                if (temp2 > 0) {
                    try {
                        int progress_tmp = temp1 / temp2;
                        progressHandler.sendEmptyMessage(progress_tmp);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.error("EndRender", "Error:total by zero");
                    }
                } else {
                    Logger.error("EndRender_total",
                            "total=zero=====================");
                }
            }
        }//end encoding check
    }

    /**
     * outputQuality is set before updateOutputSize because getBestOutSize reads it; encoding is
     * set last, after the size and frame table exist, since renderAndEncode uses both once it is
     * true.
     */
    public void beginOutput(int quality) {
        setOutputQuality(quality);
        MediaPin.resetFilePath();
        Logger.debug("ClearVideoPath", "MyView.BeginOutput");
        renderer.setTime(0.0f);
        renderer.setMode(PrepareMode.Output);
        updateOutputSize();
        renderer.pause();
        renderPosition = 0;//设置渲染起始时间
        frameCount = 0;
        totalTime = 0;
        currentTime = 0;

        // Clips whose filter is one of these ids and has no video source are only rendered near
        // their start.
        markFramesNeeded(new FxFilter[]{ExportResultSaver.createFilter(context, 0), ExportResultSaver.createFilter(context, 1), ExportResultSaver.createFilter(context, 2), ExportResultSaver.createFilter(context, 1006), ExportResultSaver.createFilter(context, 8), ExportResultSaver.createFilter(context, 10), ExportResultSaver.createFilter(context, 11),
                ExportResultSaver.createFilter(context, 6), ExportResultSaver.createFilter(context, 7), ExportResultSaver.createFilter(context, 9), ExportResultSaver.createFilter(context, 4), ExportResultSaver.createFilter(context, 5)});
        frameCount = 0;
        encoding = true;
    }

    /**
     * Only video pins have their renderer buffers cleared.
     */
    public void clearVideoBuffers() {
        int clipNum = clipManager.getPinCount();
        for (int i = 0; i < clipNum; ++i) {
            MediaPin pin = clipManager.getPinAt(i);
            if (pin != null && pin.getMediaType() == MediaType.Video) {
                pin.getRenderer().clearBuffer();
                Logger.debug("MyView", "clear buffer!!!!!!!");
            }
        }
    }


    /**
     * Negative times are ignored; the stored time is the requested one, while the pins are sent 10
     * ms further.
     */
    public void seekVideo(int msec) {
        Logger.debug("VIDEOCONTROL", "seek MyView.seekVideo time:" + msec);
        if (msec >= 0) {
            lastSeekTime = msec;//缓存最近一次seek的值
            MediaPin.seekVideo(msec + 10);
        }
    }

    /**
     * A new thread per call, each given this view.
     */
    void startReinitThread() {
        Thread thread = new Thread(new ReinitRunnable(this));
        thread.start();
    }

    public void setAllTransOnlyShowIndex(int i) {
        getVideoTrack().setTransOnlyShowIndex(i);
    }

    /**
     * The renderer size follows getBestOutSize unless squareOutput is on, where both sides take
     * the smaller one, e.g. 480x856 becomes 480x480; OutputSize always receives the unsquared
     * size.
     */
    public void updateOutputSize() {
        int[] bestSize = getBestOutSize(); //获取output video实际大小
        widthScale = (bestSize[0] + 0.0f) / this.getWidth();//计算设置大小与实际GLSurfaceView大小之间尺寸比
        heightScale = (bestSize[1] + 0.0f) / this.getHeight();
        OutputSize.set(bestSize[0], bestSize[1]);
        if (!FxConfig.squareOutput) {
            renderer.setOutputSize(bestSize[0], bestSize[1]);
        } else {
            //强制不使用视频实际大小，均使用正方形output视频尺寸
            renderer.setOutputSize(Math.min(bestSize[0], bestSize[1]), Math.min(bestSize[0], bestSize[1]));
        }
    }

    /**
     * Drops any running export and starts preview playback from time 0.
     */
    public void restartPlayback() {
        resetPlayState();
        renderer.resume();
    }

    /**
     * Order matters here. The file path is closed and the flags are cleared before preview mode is
     * set, then clips and rendering are stopped before rewinding. setRenderTime(0) also sets
     * needsRefresh. An export cut short ends its encoder, so the next one opens a new file.
     */
    public void resetPlayState() {
        //Close video path
        MediaPin.resetFilePath();
        Logger.debug("ClearVideoPath", "MyView.resetPlayState");
        if (encoderStarted) {
            VideoEncoder.endEncode();
            VideoProvider.AbortEncoding();
            encoderStarted = false;
        }
        encoding = false;
        finished = false;
        renderer.setMode(PrepareMode.Preview);
        stopVideo();
        stopRender();
        setRenderTime(0);
    }

    /**
     * The largest clip size, with sides swapped for 90 and -90 rotations, is fitted to the view's
     * aspect, capped at the view size and at a 720/1280 bound, reduced to a 480 short side at
     * quality 1, then rounded to multiples of 8. Any exception, such as a null timeline, falls
     * back to the view size rounded to 8.
     */
    public int[] getBestOutSize() {
        //Screen Resolution
        screenMaxWidth = EditorActivity.screenWidth;
        screenMaxHeight = EditorActivity.screenHeight;
        Logger.debug("JNIMsg", "ScreenMaxWidth = " + screenMaxWidth);
        Logger.debug("JNIMsg", "ScreenMaxHeight = " + screenMaxHeight);
        //View Shape Aspect
        viewWidth = getWidth();
        viewHeight = getHeight();

        try {
            double aspect_ratio = (viewWidth + 0.0f)
                    / (viewHeight + 0.0f);
            Logger.debug("JNIMsg", "ViewMaxWidth = " + viewWidth);
            Logger.debug("JNIMsg", "ViewMaxHeight = " + viewHeight);
            Logger.debug("JNIMsg", "aspect_ratio = " + aspect_ratio);
            //Clip Shape Aspect
            ArrayList<ClipEntity> clipArray = mediaDatabase.getClips();
            int clipTotalNum = clipArray.size();
            Logger.debug("JNIMsg", "clip totoal num = " + clipTotalNum);
            int videoWidth = 0;
            int videoHeight = 0;
            int videoMaxWidth = 0;
            int videoMaxHeight = 0;
            int rotation = -1;
            for (int clipIndex = 0; clipIndex < clipTotalNum; clipIndex++) {
                videoWidth = clipArray.get(clipIndex).width;
                videoHeight = clipArray.get(clipIndex).height;
                rotation = clipArray.get(clipIndex).rotation;
                Logger.debug("JNIMsg", " the " + clipIndex
                        + "clip videoWidth = " + videoWidth + "clip videoHeight = "
                        + videoHeight);
                Logger.debug("JNIMsg", " the " + clipIndex
                        + "clip rotation = " + rotation);
                if (rotation == 90 || rotation == -90) {
                    if (videoHeight > videoMaxWidth) {
                        videoMaxWidth = videoHeight;
                    }
                    if (videoWidth > videoMaxHeight) {
                        videoMaxHeight = videoWidth;
                    }
                } else {
                    if (videoWidth > videoMaxWidth) {
                        videoMaxWidth = videoWidth;
                    }
                    if (videoHeight > videoMaxHeight) {
                        videoMaxHeight = videoHeight;
                    }
                }

            }
            // Floors to a multiple of 8, e.g. 1086 becomes 1080.
            videoMaxWidth = (videoMaxWidth / 8) * 8;
            videoMaxHeight = (videoMaxHeight / 8) * 8;
            Logger.debug("JNIMsg", " the video max width =" + videoMaxWidth + "max height = "
                    + videoMaxHeight);
            // Sizes of the other side that would match the view aspect, rounded to the nearest
            // multiple of 8.
            int WidthMaintainAspect = (int) (videoMaxHeight * aspect_ratio);
            WidthMaintainAspect = ((WidthMaintainAspect + 4) / 8) * 8;
            int HeightMaintainAspect = (int) (videoMaxWidth / aspect_ratio);
            HeightMaintainAspect = ((HeightMaintainAspect + 4) / 8) * 8;
            Logger.debug("JNIMsg", " WidthMaintainAspect = " + WidthMaintainAspect);
            Logger.debug("JNIMsg", " HeightMaintainAspect = " + HeightMaintainAspect);

            // 保持宽或高不变，另一边按视图比例计算
            if (videoMaxWidth > WidthMaintainAspect) {
                videoMaxHeight = HeightMaintainAspect;
            } else {
                if (videoMaxHeight > HeightMaintainAspect) {
                    videoMaxWidth = WidthMaintainAspect;
                }
            }
            // Larger than the view in either side means the view size is used as is.
            if (videoMaxWidth > viewWidth || videoMaxHeight > viewHeight) {
                videoMaxWidth = viewWidth;
                videoMaxHeight = viewHeight;
            }

            outputWidth = videoMaxWidth;
            outputHeight = videoMaxHeight;
            int MaxOutputWidthMaintainAspect = 0;
            int MaxOutputHeightMaintainAspect = 0;
            int MinOutputWidthMaintainAspect = 0;
            int MinOutputHeightMaintainAspect = 0;

            // Portrait or square views are bounded by 720x1280, landscape by 1280x720.
            if (aspect_ratio <= 1.00) {
                MaxOutputWidthMaintainAspect = 720;
                MaxOutputHeightMaintainAspect = 1280;
            } else {
                MaxOutputHeightMaintainAspect = 720;
                MaxOutputWidthMaintainAspect = 1280;
            }
            double min_aspect_ratio = (0.5625F);
            double max_aspect_ratio = (1.7777778F);
            Logger.debug("JNIMsg", " aspect_ratio = " + aspect_ratio);
            Logger.debug("JNIMsg", " min_aspect_ratio = " + min_aspect_ratio);
            Logger.debug("JNIMsg", " max_aspect_ratio = " + max_aspect_ratio);
            // The bound is scaled to the view aspect: a 1080x1920 view (0.5625) keeps 720 wide and
            // gets 720 / 0.5625 = 1280 high, while narrower views keep 1280 high and wider
            // landscape views keep 1280 wide.
            if ((aspect_ratio <= 1.00 && aspect_ratio >= min_aspect_ratio)) {
                MinOutputWidthMaintainAspect = (720);
                int temp = (int) (MinOutputWidthMaintainAspect / aspect_ratio);
                temp = ((temp + 4) / 8) * 8;
                MinOutputHeightMaintainAspect = temp;


            } else if ((aspect_ratio <= 1.00 && aspect_ratio < min_aspect_ratio)) {
                MinOutputHeightMaintainAspect = (1280);
                int temp = (int) (MinOutputHeightMaintainAspect * aspect_ratio);
                temp = ((temp + 4) / 8) * 8;
                MinOutputWidthMaintainAspect = temp;

            } else if ((aspect_ratio > 1.00 && aspect_ratio >= max_aspect_ratio)) {
                MinOutputWidthMaintainAspect = (1280);
                int temp = (int) (MinOutputWidthMaintainAspect / aspect_ratio);
                temp = ((temp + 4) / 8) * 8;
                MinOutputHeightMaintainAspect = temp;

            } else if ((aspect_ratio > 1.00 && aspect_ratio < max_aspect_ratio)) {
                MinOutputHeightMaintainAspect = (720);
                int temp = (int) (MinOutputHeightMaintainAspect * aspect_ratio);
                temp = ((temp + 4) / 8) * 8;
                MinOutputWidthMaintainAspect = temp;
            }
            if (MinOutputHeightMaintainAspect > MaxOutputHeightMaintainAspect) {
                MinOutputHeightMaintainAspect = MaxOutputHeightMaintainAspect;
            }
            if (MinOutputWidthMaintainAspect > MaxOutputWidthMaintainAspect) {
                MinOutputWidthMaintainAspect = MaxOutputWidthMaintainAspect;
            }
            // The aspect-scaled size becomes the cap used below.
            MaxOutputWidthMaintainAspect = MinOutputWidthMaintainAspect;
            MaxOutputHeightMaintainAspect = MinOutputHeightMaintainAspect;
            Logger.debug("JNIMsg", " MaxOutputWidthMaintainAspect = " + MaxOutputWidthMaintainAspect);
            Logger.debug("JNIMsg", " MaxOutputHeightMaintainAspect = " + MaxOutputHeightMaintainAspect);
            // When either side exceeds the cap both sides take the cap, so the result then has the
            // view aspect.
            if (outputWidth > MaxOutputWidthMaintainAspect) {
                outputWidth = MaxOutputWidthMaintainAspect;
                outputHeight = MaxOutputHeightMaintainAspect;
            } else if (outputHeight > MaxOutputHeightMaintainAspect) {
                outputHeight = MaxOutputHeightMaintainAspect;
                outputWidth = MaxOutputWidthMaintainAspect;
            }
            //judge quality out of min

            if(outputQuality == 1){
                if(outputWidth <= outputHeight && outputWidth > 480){
                    double temp = (outputHeight + 0.0f) / (outputWidth + 0.0f);
                    outputWidth = 480;
                    outputHeight = (int) (temp * outputWidth);

                }else if(outputHeight <= outputWidth && outputHeight > 480){
                    double temp = (outputWidth + 0.0f) / (outputHeight + 0.0f);
                    outputHeight = 480;
                    outputWidth = (int) (temp * outputHeight);
                }
            }

            // Rounds to the nearest multiple of 8, ties up: 853 goes to 856 and 851 to 848.
            outputWidth = ((outputWidth + 4) / 8) * 8;
            outputHeight = ((outputHeight + 4) / 8) * 8;


        } catch (Exception e) {
            outputWidth = ((viewWidth + 4) / 8) * 8;
            outputHeight = ((viewHeight + 4) / 8) * 8;
        }

        Logger.debug("JNIMsg", " the video output is set by outputWidth =" + outputWidth + "outputHeight = "
                + outputHeight);
        return new int[]{outputWidth, outputHeight};
    }

    public int getEditorState() {
        return editorState;
    }

    /**
     * Acts only on the clips gathered by the last onRenderFrame; errors are printed and ignored.
     */
    public void setVideoMuteExt(boolean mute) {

        if (null == videoClips) {
            return;
        }
        try {
            int clipNum = videoClips.size();
            for (int arr_index = 0; arr_index < clipNum; ++arr_index) {
                FxClip vc = videoClips.get(arr_index);
                FrameRenderer source1 = vc.getSource(0);
                FrameRenderer source2 = vc.getSource(1);
                MediaPin mpin1 = clipManager.getPin(source1);
                MediaPin mpin2 = clipManager.getPin(source2);
                if (mpin1 != null && mpin1.getMediaType() == MediaType.Video) {
                    mpin1.setMute(mute);
                }
                if (mpin2 != null && mpin2.getMediaType() == MediaType.Video) {
                    mpin2.setMute(mute);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setEditorState(int mode) {
        editorState = mode;
    }

    public void setOutputQuality(int value) { //set output video quality
        outputQuality = value;
    }

    public float getRenderTime() {
        if (renderer != null) {
            return renderer.getTime();
        }
        return 0;
    }

    /**
     * Negative times are ignored; a valid time also sets needsRefresh so the next preview frame
     * posts the new position.
     */
    public void setRenderTime(float time) {
        if (time >= 0.0f) {
            if (renderer != null) {
                renderer.setTime(time);
                needsRefresh = true;
            }
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        synchronized (this) {
        }
    }

    /**
     * During an export, resuming abandons it and restarts preview from the beginning instead of
     * continuing.
     */
    public void resume() {
        if (renderer != null) {
            if (encoding) {
                restartPlayback();
            } else {
                renderer.resume();
            }
        }
    }


    public void pause() {
        if (renderer != null) {
            renderer.pause();
        }
    }

    public void stopRender() {
        if (renderer != null) {
            renderer.stop();
        }
    }

    public boolean isPlaying() {
        if (renderer != null) {
            return renderer.isPlaying();
        }
        return false;
    }

    public boolean isPaused() {
        if (renderer != null) {
            return renderer.isPaused();
        }
        return false;
    }

    public void pauseVideo() {
        MediaPin.pause();
    }

    public void stopVideo() {
        MediaPin.stop();
    }

    /**
     * Leaves the file path alone while an export is running.
     */
    public void resetVideoFile() {
        if (!encoding) {
            Logger.debug("ClearVideoPath", "MyView.resetVideoFilePath");
            MediaPin.resetFilePath();
        }
    }

}
