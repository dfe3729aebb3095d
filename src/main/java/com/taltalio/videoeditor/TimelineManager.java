/*
 * Builds the static Timeline that the render engine plays from a MediaDatabase, turning each media
 * clip, its transition, texts, stickers, voices and background music into timeline objects on one
 * shared time axis. setMediaDatabase starts a fresh Timeline and runs syncTimeline. That fills the
 * clips first, then computes clip and transition items, which write each clip's startTime and
 * endTime. Only then does it place texts, stickers and voices, adding those clip start times
 * through getClipOffset. updateTexts, updateStickers, removeClip and applyClipChanges rebuild part
 * of the timeline and push it to the VideoRenderView through refreshEngine, while ClipListProvider
 * gives static read access to the same Timeline.
 */
package com.taltalio.videoeditor;

import android.content.Context;
import android.os.Handler;

import com.taltalio.videoeditor.activity.ColorPalette;
import com.taltalio.videoeditor.model.ClipEntity;
import com.taltalio.videoeditor.model.EffectClip;
import com.taltalio.videoeditor.model.MusicClip;
import com.taltalio.videoeditor.model.TextClip;
import com.taltalio.videoeditor.model.Timeline;
import com.taltalio.videoeditor.model.TimelineItem;
import com.taltalio.videoeditor.model.VoiceClip;
import com.taltalio.videoeditor.tool.Logger;

import hl.productor.fxlib.FxConfig;
import hl.productor.fxlib.MediaPin;
import hl.productor.fxlib.MediaType;
import hl.productor.render.VideoRenderView;

import java.util.ArrayList;
import java.util.List;

import org.xvideo.videoeditor.database.FxStickerEntity;
import org.xvideo.videoeditor.database.MediaClip;
import org.xvideo.videoeditor.database.MediaDatabase;
import org.xvideo.videoeditor.database.SoundEntity;
import org.xvideo.videoeditor.database.TextEntity;
import org.xvideo.videoeditor.database.VoiceEntity;

public class TimelineManager {
    VideoRenderView engine = null;
    Context context = null;
    MediaDatabase mediaDatabase = null;
    /**
     * Static, so every TimelineManager instance and ClipListProvider share one Timeline;
     * setMediaDatabase replaces it and isPrepared tests it.
     */
    public static Timeline timeline = null;
    /**
     * When true, getClipOffset goes through getClipStart, which clears this flag again and sets
     * selectClip.
     */
    boolean selectMediaClip = false;
    boolean selectClip = false;

    /**
     * When 2, loadClipList takes each clip's trim bounds from trimTempstartTime and
     * trimTempendTime instead of startTime and endTime.
     */
    private int trimState = 0;

    /**
     * Receives message 36 from loadStickerList when sticker entries were changed, and is passed to
     * ExportConfig.update.
     */
    Handler handler;

    public TimelineManager(Context ctx, VideoRenderView engine, Handler handler) {
        this.context = ctx;
        this.engine = engine;
        this.handler = handler;
    }

    /**
     * 加载语音
     */
    private void loadVoiceList(ArrayList<VoiceClip> list) {
        // Returns with list untouched when there is no database or clip array; the list is cleared
        // only after both checks pass.
        if (list == null || mediaDatabase == null)
            return;
        ArrayList<MediaClip> clips = mediaDatabase.getClipArray();
        if (clips == null)
            return;
        list.clear();
        int i = 0, size = clips.size();
        for (; i < size; i++) {
            MediaClip mediaClip = clips.get(i);
            ArrayList<VoiceEntity> voiceList = mediaClip.getVoiceList();
            if (voiceList == null)
                continue;
            int j = 0, jSize = voiceList.size();
            for (; j < jSize; j++) {
                VoiceEntity voiceEntity = voiceList.get(j);
                // Each voice starts at its clip's timeline start, with no transition shift, and
                // keeps its recorded length; e.g. clip start 4 with gVideoStartTime 1 and
                // gVideoEndTime 3 gives 4 to 6.
                float offset = getClipOffset(mediaClip.index);
                float length = (voiceEntity.gVideoEndTime - voiceEntity.gVideoStartTime);
                VoiceClip item = new VoiceClip();
                item.path = voiceEntity.path;

                item.startTime = offset;
                item.endTime = offset + length;
                item.duration = length;

                // Mix settings come from the database, so every voice item carries the same
                // values.
                item.voiceSetVideo = mediaDatabase.voiceset_video;
                item.voiceSetVoice = mediaDatabase.voiceset_voice;
                list.add(item);
            }
        }

    }

    /**
     * 加载贴入场视频
     */
    private void loadClipItems(ArrayList<TimelineItem> list, int type) {
        if (list == null)
            return;
        // The list is cleared for every type, so type 1 leaves out the stored transition items and
        // type 2 leaves out the clip items.
        list.clear();
        // 加载铺子 0:全部加载 1:铺子，2：过渡视频
        if (type == 0 || 1 == type) {
            ArrayList<ClipEntity> clipList = timeline.getClips();
            if (clipList == null || clipList.size() == 0) {
                // An empty clip list returns here even for type 0, so the timeline duration keeps
                // its old value and no stored transition items are appended.
                return;
            }
            int itemsize = clipList.size();
            int i = 0;
            // Running end of the timeline; it grows by each clip's duration and, before an image
            // clip, also by its incoming transition length.
            float timeCount = 0;
            //循环调整每个铺子的时间
            for (; i < itemsize; i++) {
                ClipEntity item = clipList.get(i);
                //铺子项从第二个开始，转场>0
                if (i > 0 && item.hasTransition) {
                    TimelineItem fxTran = new TimelineItem();
                    // A transition id set on the timeline overrides every clip's own transId.
                    if (timeline.getTransitionId() != -1)
                        fxTran.fxId = timeline.getTransitionId();
                    else if (-1 != item.transId)
                        fxTran.fxId = item.transId;
                    if (-1 != fxTran.fxId) {
                        fxTran.clip = clipList.get(i - 1);
                        fxTran.nextClip = clipList.get(i);
                        fxTran.type = 1;
                        //图片
                        if (MediaType.Image == clipList.get(i).type) {
                            fxTran.startTime = timeCount;
                            timeCount += item.transDuration;
                            fxTran.endTime = timeCount;
                        } else {// 视频
                            fxTran.startTime = timeCount;
                            // A video transition overlaps the start of the incoming video instead
                            // of adding time; its length is clamped to that clip's duration and
                            // written back into the clip entity, e.g. 2 on a clip of 1.5 becomes
                            // 1.5.
                            if (item.transDuration > clipList.get(i).duration)
                                item.transDuration = clipList.get(i).duration;

                            fxTran.endTime = timeCount + item.transDuration;

                        }

                        list.add(fxTran);
                        //更新铺子时间
                        item.transStartTime = fxTran.startTime;
                        item.transEndTime = fxTran.endTime;
                    }
                }
                //铺子转场项
                TimelineItem emptylip = new TimelineItem();
                // Clip items carry fxId 0 and point only at their own clip, while transition items
                // point at both neighbouring clips.
                emptylip.fxId = 0;
                emptylip.clip = item;
                emptylip.type = 1;
                //如果是图片
                if (MediaType.Image == clipList.get(i).type) {
                    emptylip.startTime = timeCount;
                } else {
                    //非第一个且转场开始，则加上转场时长
                    if (i > 0 && item.hasTransition) {
                        emptylip.startTime = timeCount + item.transDuration;
                    } else {
                        emptylip.startTime = timeCount;
                    }
                }
                timeCount += item.duration;
                emptylip.endTime = timeCount;
                list.add(emptylip);

                // A clip with a transition starts where its transition starts, so text, stickers
                // and voices line up with the transition window. A transStartTime of exactly 0 is
                // treated as no transition, and the first clip, which has none, ignores one it
                // kept from an earlier place in the list.
                if (i > 0 && clipList.get(i).transStartTime > 0) {
                    clipList.get(i).startTime = clipList.get(i).transStartTime;
                } else {
                    //更新铺子的开始时间
                    clipList.get(i).startTime = emptylip.startTime + 0.0f;
                }
                //更新铺子的结束时间
                clipList.get(i).endTime = emptylip.endTime + 0.0f;

            }
            // Total length after the last clip; ClipListProvider.getTotalDuration reads it.
            timeline.setDuration(timeCount);
        }
        //加载过渡视频
        if (type == 0 || 2 == type) {
            ArrayList<TimelineItem> trimItems = timeline.getTransitions();
            if (trimItems != null && trimItems.size() > 0) {
                // Stored transition items are appended after the clip items; in syncTimeline that
                // list comes from loadTransitionList, which leaves it empty.
                list.addAll(trimItems);
            }
        }
    }

    /**
     * 加载音乐
     */
    private void loadMusicList(ArrayList<MusicClip> list) {
        if (list == null || mediaDatabase == null)
            return;
        ArrayList<SoundEntity> soundList = mediaDatabase.getBgMusicList();
        if (soundList == null)
            return;
        list.clear();
        int i = 0, slen = soundList.size();
        while (i < slen) {
            SoundEntity soundEntity = soundList.get(i);
            MusicClip item = new MusicClip();
            item.soundId = soundEntity.soundId;
            item.path = soundEntity.path;
            item.localPath = soundEntity.local_path;
            item.isLoop = soundEntity.isLoop;
            // Divided by 1000, the same conversion used for clip trim times.
            item.startTime = soundEntity.start_time / 1000.0f;
            // When the selected range equals the sound's full duration, endTime is 0 instead of
            // the converted end; e.g. duration 30000, start 0 and end 30000 give 0, while end
            // 20000 gives 20.0.
            if (soundEntity.duration == (soundEntity.end_time - soundEntity.start_time)) {
                item.endTime = 0.0f;
            } else {
                item.endTime = soundEntity.end_time / 1000.0f;
            }
            // Music gets no timeline position here; both stay 0.
            item.timelineStart = 0.0f;
            item.timelineEnd = 0.0f;
            item.musicSetVoice = mediaDatabase.musicset_voice;
            item.musicSetVideo = mediaDatabase.musicset_video;
            item.duration = soundEntity.duration / 1000.0f;
            list.add(item);
            i++;
        }
    }

    private void syncTimeline() {

        // Order matters: loadClipItems reads the clips set just before it and writes each clip's
        // startTime, which loadTextList, loadStickerList and loadVoiceList then read through
        // getClipOffset.
        ArrayList<ClipEntity> clipList = new ArrayList<ClipEntity>();
        loadClipList(clipList);
        timeline.setClips(clipList);

        ArrayList<TimelineItem> transList = new ArrayList<TimelineItem>();
        loadTransitionList(transList);
        timeline.setTransitions(transList);

        ArrayList<TimelineItem> clipItems = new ArrayList<TimelineItem>();
        loadClipItems(clipItems, 0);
        timeline.setItems(clipItems);


        ArrayList<TextClip> textList = new ArrayList<TextClip>();
        loadTextList(textList);
        timeline.setTexts(textList);

        ArrayList<EffectClip> effectList = new ArrayList<EffectClip>();
        loadEffectList(effectList);
        timeline.setEffects(effectList);


        ArrayList<FxStickerEntity> stickers = new ArrayList<FxStickerEntity>();
        loadStickerList(stickers);
        timeline.setStickers(stickers);


        ArrayList<MusicClip> musics = new ArrayList<MusicClip>();
        loadMusicList(musics);
        timeline.setMusics(musics);

        ArrayList<VoiceClip> voices = new ArrayList<VoiceClip>();
        loadVoiceList(voices);
        timeline.setVoices(voices);

        // mediaDatabase must be non-null here; this call and the text and sticker loaders use it
        // without the null check the clip, music and voice loaders make.
        timeline.setTitleEntity(mediaDatabase.getTitleEntity());
        // Preview and export square mode both follow the same database flag.
        FxConfig.squareMode = mediaDatabase.squareModeEnabled;

        FxConfig.squareModeExport = mediaDatabase.squareModeEnabled;
        // Export settings are refreshed only after every layer of the timeline has been filled.
        ExportConfig.update(timeline, handler);

    }

    private void loadEffectList(ArrayList<EffectClip> list) {
        if (list == null)
            return;
        // Only clears, so syncTimeline always sets an empty effect list.
        list.clear();
    }

    private void loadStickerList(ArrayList<FxStickerEntity> list) {
        if (list == null)
            return;
        list.clear();
        ArrayList<MediaClip> mediaClips = mediaDatabase.getClipArray();
        if (mediaClips == null)
            return;
        // Not reset per clip: once an entry changes, the message below is sent after this clip and
        // after each later clip that has stickers.
        boolean saved = false;
        for (MediaClip clip : mediaClips) {
            if (clip.stickerList != null && clip.stickerList.size() > 0) {
                float offset = getClipOffset(clip.index);
                // Walking from the last index down keeps the indices still to visit valid if
                // deleteSticker removes the current entry from stickerList.
                for (int i = clip.stickerList.size() - 1; i >= 0; i--) {
                    FxStickerEntity findEntity = clip.stickerList.get(i);
                    FxStickerEntity entity = new FxStickerEntity();
                    entity.path = findEntity.path;
                    float fxTransDuration = 0;
                    // Items on a clip with an incoming transition (not the first clip, transId
                    // above 0) are shifted later by that transition's duration; loadTextList
                    // applies the same shift.
                    if (clip.index > 0 && clip.fxTransEntityNew.transId > 0) {
                        fxTransDuration = clip.fxTransEntityNew.duration;
                    }
                    // An entry with only a resource id gets its name filled in on the source
                    // entity, which counts as a change; otherwise an entry without a path takes
                    // its id from its name, and one with a path uses id 0.
                    if (findEntity.resName == null
                            && findEntity.resId > 0) {
                        findEntity.resName = VideoEditorApplication
                                .getResNameById(findEntity.resId);
                        entity.resId = findEntity.resId;
                        saved = true;
                    } else {
                        if (entity.path == null) {
                            entity.resId = VideoEditorApplication
                                    .getResIdByName(findEntity.resName);
                        } else {
                            entity.resId = 0;
                        }
                    }

                    // An entry with neither a path nor a resolvable id is removed from its clip by
                    // name and skipped.
                    if (entity.path == null && entity.resId == 0) {
                        clip.deleteSticker(findEntity.resName);
                        saved = true;
                        continue;
                    }

                    entity.resName = findEntity.resName;


                    // e.g. clip offset 4, sticker start 1 and an incoming transition of 0.5 give a
                    // timeline start of 5.5.
                    entity.startTime = offset + findEntity.startTime + fxTransDuration;
                    entity.endTime = offset + findEntity.endTime + fxTransDuration;
                    entity.stickerWidth = findEntity.stickerWidth;
                    entity.stickerHeight = findEntity.stickerHeight;
                    entity.stickerInitWidth = findEntity.stickerInitWidth;
                    entity.stickerInitHeight = findEntity.stickerInitHeight;
                    // The change_x and change_y adjustments are subtracted from the stored
                    // position, as for texts.
                    entity.stickerPosX = findEntity.stickerPosX -findEntity.change_x ;
                    entity.stickerPosY = findEntity.stickerPosY  -findEntity.change_y;
                    entity.stickerRotation =findEntity.stickerRotation;
                    entity.stickerInitRotation = findEntity.stickerInitRotation;
                    list.add(entity);
                }
                if (saved) {
                    handler.sendEmptyMessage(36);
                }
            }
        }
    }

    private void loadTextList(ArrayList<TextClip> list) {
        if (list == null)
            return;
        list.clear();
        ArrayList<MediaClip> mediaClips = mediaDatabase.getClipArray();
        if (mediaClips == null)
            return;
        Logger.debug("xxw1", "==============initTextList==========================");
        for (MediaClip clip : mediaClips) {
            if (clip.textList != null && clip.textList.size() > 0) {
                float offset = getClipOffset(clip.index);
                for (TextEntity entity : clip.textList) {
                    float fxTransDuration = 0;
                    if (clip.index > 0 && clip.fxTransEntityNew.transId > 0) {
                        fxTransDuration = clip.fxTransEntityNew.duration;
                    }
                    TextClip textEntity = new TextClip();
                    textEntity.title = entity.title;
                    // entity.color is an index into ColorPalette.colors, so it must lie within
                    // that array.
                    textEntity.color = ColorPalette.colors[entity.color];
                    textEntity.fontType = entity.font_type;
                    textEntity.offsetX = entity.offset_x - entity.change_x;
                    textEntity.offsetY = entity.offset_y - entity.change_y;
                    textEntity.scale = 1.0f;
                    // Rotation uses rotate_rest rounded to a whole number; rotate is only logged.
                    textEntity.rotation = Math.round(entity.rotate_rest);
                    textEntity.alpha = 1.0f;
                    textEntity.fontSize = entity.size;
                    Logger.debug("xxw1", "textEntity.textFontSize = " + textEntity.fontSize);
                    Logger.debug("xxw1", "textRotation:" + entity.rotate + " | " + entity.rotate_rest);
                    // Text times are divided by 1000 and then shifted by clip offset and
                    // transition; e.g. offset 4, start_time 1500 and no transition give 5.5.
                    textEntity.startTime = offset + entity.start_time / 1000.0f + fxTransDuration;
                    textEntity.endTime = offset + entity.end_time / 1000.0f + fxTransDuration;
                    Logger.debug("xxw1", "findtext.start_time:" + entity.start_time + " | " + entity.end_time);
                    list.add(textEntity);
                }
            }
        }
    }

  /**
   * 加载铺子视频
   */
    private void loadClipList(ArrayList<ClipEntity> list) {
        if (list == null || mediaDatabase == null)
            return;
        ArrayList<MediaClip> clips = mediaDatabase.getClipArray();
        if (clips == null)
            return;
        list.clear();
        int i = 0, len = clips.size();
        while (i < len) {
            ClipEntity clip = new ClipEntity();
            MediaClip mediaClip = clips.get(i);
            // Read before the branch below, where it still equals clip.transId; so hasTransition
            // ends up true exactly when transId is not -1, for the first clip too, where
            // loadClipItems ignores it.
            int transid = mediaClip.fxTransEntityNew.transId;
            // mediaType 1 is treated as an image, any other value as video; only images take an
            // animation index.
            if (mediaClip.mediaType == 1) {
                clip.type = MediaType.Image;
                if (mediaClip.fxAnimationEntity != null)
                    clip.animationIndex = mediaClip.fxAnimationEntity.AnimationIndex;
            } else
                clip.type = MediaType.Video;
            clip.path = mediaClip.path;
            // Negative bounds are written back to the MediaClip: start becomes 0 and end becomes
            // the full duration.
            if (mediaClip.startTime < 0)
                mediaClip.startTime = 0;
            if (mediaClip.endTime < 0)
                mediaClip.endTime = mediaClip.duration;
            //窜段
            if (trimState == 2) {
                clip.trimStartTime = mediaClip.trimTempstartTime / 1000.0f;
                clip.trimEndTime = mediaClip.trimTempendTime / 1000.0f;
            } else {
                // Bounds are divided by 1000; e.g. 2000 to 5000 gives 2.0 to 5.0 and a duration of
                // 3.0, while an end not after the start makes the duration the whole clip length
                // divided by 1000.
                clip.trimStartTime = mediaClip.startTime / 1000.0f;
                clip.trimEndTime = mediaClip.endTime / 1000.0f;
            }
            //结束时间大于开始时间时取区间长度，否则取铺子时长
            if (clip.trimEndTime > clip.trimStartTime)
                clip.duration = clip.trimEndTime - clip.trimStartTime;
            else
                clip.duration = mediaClip.duration / 1000.0f;
            // Transition duration is copied as stored, without the division applied to trim times.
            clip.transDuration = mediaClip.fxTransEntityNew.duration;
            clip.transId = mediaClip.fxTransEntityNew.transId;
            //如果是第一个铺子或没有转场
            if (i == 0 || clip.transId == -1) {
                if (transid != -1) {
                    clip.transId = transid;
                    clip.hasTransition = true;
                } else {
                    clip.hasTransition = false;
                }
            } else {
                clip.hasTransition = true;
                transid = clip.transId;
            }
            //铺子滤镜
            clip.filterId = mediaClip.fxFilterEntity.filterId;
            // A filterId of -1 means no filter.
            if (clip.filterId == -1)
                clip.hasFilter = false;
            else
                clip.hasFilter = true;
            //图片
            if (clip.type == MediaType.Image) {
                // Images are scaled down by the sample size from MediaPin; e.g. a factor of 2
                // turns 4000 x 3000 into 2000 x 1500, and integer division drops any remainder.
                int resample = MediaPin.computeSampleSize(mediaClip.getWidthReal(), mediaClip.getHeightReal());
                clip.width = mediaClip.getWidthReal() / resample;
                clip.height = mediaClip.getHeightReal() / resample;
            } else {
                clip.width = mediaClip.getWidthReal();
                clip.height = mediaClip.getHeightReal();
            }
            clip.rotation = mediaClip.video_rotate;

            clip.rotateChanged = mediaClip.rotate_changed;
            clip.videoRotate = mediaClip.video_rotate;
            clip.isMute = mediaClip.isMute;


            list.add(clip);
            i++;
        }
    }


    private void loadTransitionList(ArrayList<TimelineItem> list) {
        if (list == null)
            return;
        // Only clears, so syncTimeline gives the timeline no stored transition items.
        list.clear();
    }


    /**
     * 更新文字
     */
    public void updateTexts(MediaDatabase data) {
        if (timeline == null)
            return;
        // Only the text layer is rebuilt, against clip start times from the last loadClipItems
        // run; clip changes in data are not picked up here.
        mediaDatabase = data;
        ArrayList<TextClip> subtitles = new ArrayList<TextClip>();
        loadTextList(subtitles);
        timeline.setTexts(subtitles);
        refreshEngine(true, 1);
        ExportConfig.update(timeline, handler);
    }

    /**
     * 更新贴纸
     */
    public void updateStickers(MediaDatabase data) {
        if (timeline == null)
            return;
        mediaDatabase = data;
        ArrayList<FxStickerEntity> stickers = new ArrayList<FxStickerEntity>();
        loadStickerList(stickers);
        timeline.setStickers(stickers);
        // Same rebuild as updateTexts for the sticker layer; loadStickerList may also write back
        // to data's clips and signal the handler.
        refreshEngine(true, 4);
        ExportConfig.update(timeline, handler);
    }

    /**
     * 获取铺子起始时间
     */
    public float getClipStart(int clipIndex) {
        float start = 0;
        if (clipIndex < 0 || timeline == null)
            return start;
        ArrayList<ClipEntity> clips = timeline.getClips();
        if (clips == null)
            return start;
        // Side effect: clears selectMediaClip and sets selectClip, also when reached through
        // getClipOffset.
        this.selectMediaClip = false;
        selectClip = true;
        int i = 0, len = clips.size();
        // Same as reading clips[clipIndex]; an index past the end leaves start at 0.
        while (i < len) {
            if (i == clipIndex) {
                start = clips.get(clipIndex).startTime;
                break;
            }
            i++;
        }
        return start;
    }

    /**
     * 根据时间值获取Clip
     */
    public int getClipIndexByTime(float time) {
        if (time < 0 || timeline == null)
            return 0;
        ArrayList<ClipEntity> clipList = timeline.getClips();
        if (clipList == null)
            return 0;
        int size = clipList.size();
        float timeCount = 0;
        ClipEntity item = null;
        Logger.debug("TestClass", "TestClass.getMediaClipIndexByTime time:" + time);
        // Rebuilds boundaries from durations, not the stored start times: image transitions add
        // their length before the clip, video transitions add nothing. e.g. an image of 3 then an
        // image of 2 with transition 1 gives [0,3) and [3,6), so time 3.5 returns 1.
        for (int i = 0; i < size; i++) {
            Logger.debug("TestClass", "TestClass.getMediaClipIndexByTime i:" + i);
            item = clipList.get(i);
            float clipStart = timeCount;
            if (i > 0 && item.hasTransition) {//铺子转场
                Logger.debug("TestClass", "TestClass.getMediaClipIndexByTime isSelectClip:" + this.selectClip);
                if (MediaType.Image == item.type) {// 图片转场时间
                    timeCount += item.transDuration;
                }
            }
            Logger.debug("TestClass", "TestClass.getMediaClipIndexByTime timeCounter1:" + timeCount);
            timeCount += item.duration;
            Logger.debug("TestClass", "TestClass.getMediaClipIndexByTime timeCounter2:" + timeCount);
            if (time >= clipStart && time < timeCount) {
                return i;
            }
        }
        // A time past the end yields 0, as does a negative time or a missing timeline.
        return 0;
    }

    public void setTrimState(int state) {
        // Read only when loadClipList next runs, i.e. on the next setMediaDatabase.
        this.trimState = state;
    }

    public void setSelectClipState(boolean state) {
        Logger.debug("TestClass", "TestClass.setSelectClipState this.isSelectClip:" + this.selectClip + " isSelectClip:" + state);
        this.selectClip = state;
    }

    public void setSelectMediaClipState(boolean state) {
        Logger.debug("TestClass", "TestClass.setSelectMediaClipState this.isSelectMediaClip:" + this.selectMediaClip + " isSelectMediaClip:" + state);
        this.selectMediaClip = state;
    }

    /**
     * 刷新VideoEditor
     */
    public void refreshEngine(boolean forceRefresh, int type) {
        // The whole timeline is handed over; callers pass type 0 after clip changes, 1 after texts
        // and 4 after stickers.
        engine.resetMediaList(timeline, forceRefresh, type);
    }


    /**
     * 获取当前铺子时间
     */
    public float getClipOffset(int clipIndex) {
        float offset = 0;
        // Both branches give clips[clipIndex].startTime, or 0 when out of range; this one also
        // applies getClipStart's flag changes, so only the first call after the flag is set takes
        // it.
        if (this.selectMediaClip)
            offset = getClipStart(clipIndex);
        else {
            if (clipIndex < 0 || timeline == null)
                return offset;
            ArrayList<ClipEntity> clips = timeline.getClips();
            if (clips == null || clipIndex >= clips.size())
                return offset;
            offset = clips.get(clipIndex).startTime;
        }

        return offset;
    }

    /**
     * 是否有文字
     */
    public boolean hasTextItems() {
        if (timeline == null)
            return false;
        List<TextClip> textList = timeline.getTexts();
        return textList != null && textList.size() > 0;
    }

    /**
     * 是否有贴纸
     */
    public boolean hasStickerItems() {
        if (timeline == null)
            return false;
        List<FxStickerEntity> sArray = timeline.getStickers();
        return sArray != null && sArray.size() > 0;
    }

    /**
     * 移除Clip
     */
    public void removeClip(int idx, boolean refresh) {
        if (timeline == null)
            return;
        ArrayList<ClipEntity> clipList = timeline.getClips();
        if (clipList == null)
            return;
        int clipListCount = clipList.size();
        if (idx >= 0 && idx < clipListCount) {
            // Removes only from the timeline's clip list; this method does not touch the
            // MediaDatabase.
            clipList.remove(idx);
            // Type 1 recomputes clip items and clip times but leaves stored transition items out
            // of the item list.
            applyClipChanges(refresh, 1);
        }
    }

    /**
     * 应用铺子改变并刷新
     *
     * @param refresh true:重新加载并刷新；false：不处理
     * @param position 加载类型 0:全部 1:铺子 2:过渡视频
     */
    public void applyClipChanges(boolean refresh, int position) {
        if (refresh) {
            // Rewrites the item list in place and, for types 0 and 1, each clip's start and end
            // times and the timeline duration; timeline must already exist.
            loadClipItems(timeline.getItems(), position);
            refreshEngine(true, 0);
        }
    }

    public boolean isPrepared() {
        // True once any instance has called setMediaDatabase, since timeline is static.
        return timeline != null;
    }

    public void setMediaDatabase(MediaDatabase data) {
        mediaDatabase = data;
        // The new Timeline replaces the shared one for all instances before syncTimeline fills it.
        timeline = new Timeline();
        syncTimeline();
    }

    /**
     * Read access to the shared timeline.
     */
    public static class ClipListProvider {
        public static ArrayList<ClipEntity> getClipList() {
            // Returns the timeline's own clip list, or a new empty list when no timeline exists.
            return timeline == null ? new ArrayList<ClipEntity>() : timeline.getClips();
        }

        public static float getTotalDuration() {
            return timeline == null ? 0 : timeline.getDuration();
        }

        /**
         * Seconds of video to export, the base of the export size estimate.
         */
        public static float getUsedPercent() {
            // Same value as getTotalDuration, including 0 without a timeline.
            return getTotalDuration();
        }
    }
}
