/*
 * Holds one clip's source facts, trim, volume and effect settings, and owns the lists of its
 * texts, stickers and voices. Two trims exist side by side: the committed startTime/endTime, which
 * decide getAvailableDuration and so the clip's place on MediaDatabase's timeline, and a temporary
 * pair for the trim panel. The add methods build entities, reject empty time ranges and append
 * them; the find methods return the first entry whose inclusive range holds the time. Texts and
 * voices use ms, stickers seconds.
 */
package org.xvideo.videoeditor.database;

import android.graphics.Paint;

import com.taltalio.videoeditor.core.ExportResultSaver;
import com.taltalio.videoeditor.filter.FxFilterEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.UUID;

/**
 * One image or video of the project with its texts, stickers and voices. Times are ms unless
 * named otherwise; a trim end of 0 means the whole source.
 */
public class MediaClip implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Position in the project's clip list; MediaDatabase sets it on add and renumbers after a
     * delete.
     */
    public int index;
    /**
     * Drawn once per new clip and saved with it, so a clip keeps it across draft reloads.
     */
    public String uuid = UUID.randomUUID().toString();
    public String path;
    public int mediaType = VideoEditData.VIDEO_TYPE;
    /** Source length, or the shown length of an image. */
    public int duration;
    /**
     * Committed trim range, changed by updateTrimDuration.
     */
    public int startTime;
    public int endTime;
    public int trimTempstartTime;
    public int trimTempendTime;
    public int outputDuration;
    public int video_w_real;
    public int video_h_real;
    /** Degrees: 0, 90, 180 or -90. */
    public int video_rotate;
    public boolean rotate_changed;
    public float f_video = 1.0f;
    public float f_voice = 1.0f;
    public boolean isMute;
    public FxFilterEntity fxFilterEntity = new FxFilterEntity();
    public FxTransEntityNew fxTransEntityNew = new FxTransEntityNew();
    public FxTransEntity fxTransEntity;
    public FxAnimationEntity fxAnimationEntity;
    public ArrayList<TextEntity> textList = new ArrayList<TextEntity>();
    public ArrayList<FxStickerEntity> stickerList = new ArrayList<FxStickerEntity>();
    public ArrayList<VoiceEntity> voiceList = new ArrayList<VoiceEntity>();
    /**
     * Serialized with the clip, so ids keep counting up after a draft is reloaded and stay unique
     * within the clip.
     */
    private int nextTextId = 1;

    public int getTrimStartTime() {
        return startTime;
    }

    public int getTrimEndTime() {
        return endTime;
    }

    public void updateTrimDuration(int start, int end) {
        startTime = start;
        endTime = end;
    }

    public int getTrimTempStartTime() {
        return trimTempstartTime;
    }

    public int getTrimTempEndTime() {
        return trimTempendTime;
    }

    /** The range shown while the trim panel is open; the clip keeps its trim until updateTrimDuration. */
    public void updateTrimTempDuration(int start, int end) {
        trimTempstartTime = start;
        trimTempendTime = end;
    }

    /** Full source length. */
    public int getTotalDuration() {
        return duration;
    }

    /** Length the clip takes on the timeline: the trimmed range, else the whole source. */
    public int getAvailableDuration() {
        // Any end not past the start counts as untrimmed: start 1000 and end 4000 give 3000, while
        // end 0, or an end at or before the start, gives the full duration.
        return endTime > startTime ? endTime - startTime : duration;
    }

    public int getAvailableTrimTempDuration() {
        // Same rule on the temporary range.
        return trimTempendTime > trimTempstartTime ? trimTempendTime - trimTempstartTime : duration;
    }

    public void setOutputDuration(int ms) {
        outputDuration = ms;
    }

    public int getWidthReal() {
        return video_w_real;
    }

    public int getHeightReal() {
        return video_h_real;
    }

    public int getVideoRotation() {
        return video_rotate;
    }

    public void setFxFilter(FxFilterEntity filter) {
        fxFilterEntity = filter;
    }

    /** Applies the filter at a position of the filter list; -1 removes it. */
    public void setFilterMode(int mode) {
        // Builds a new entity instead of changing the old one, so a filter object another clip
        // holds is left alone.
        FxFilterEntity filter = new FxFilterEntity();
        filter.index = mode;
        filter.filterId = ExportResultSaver.getFilterId(mode);
        // An end far past any clip length, so the filter runs to the clip's end.
        filter.endTime = 1.0E10f;
        setFxFilter(filter);
    }

    public ArrayList<TextEntity> getTextList() {
        return textList;
    }

    /**
     * Adds a text shown from startMs to endMs, placed at (x, y) of a view of viewW x viewH
     * (screenW x screenH the reference screen, canvasW x canvasH the video area). Returns null for
     * an empty title or an empty time range.
     */
    public TextEntity AddText(String title, float size, int color, int x, int y, int rotation, int viewW, int viewH,
            int screenW, int screenH, int canvasW, int canvasH, float startMs, float endMs, int fontType) {
        // Also rejects endMs equal to startMs, e.g. 2000 to 2000.
        if (title == null || title.length() == 0 || endMs <= startMs) {
            return null;
        }
        TextEntity text = new TextEntity();
        // Ids come from the per-clip counter, starting at 1.
        text.TextId = nextTextId++;
        text.title = title;
        text.size = size;
        text.freeTextSize = size;
        text.color = color;
        text.font_type = fontType;
        text.offset_x = x;
        text.offset_y = y;
        text.rotate = rotation;
        text.display_width = viewW;
        text.displaye_height = viewH;
        text.screen_width = screenW;
        text.screen_height = screenH;
        text.video_width = canvasW;
        text.video_height = canvasH;
        // Casts drop the fraction: 1500.9 ms is stored as 1500.
        text.start_time = (int) startMs;
        text.end_time = (int) endMs;
        // Measures the title at the chosen size to give the text box: the width rounded up and the
        // line height from ascent to descent, e.g. 87.3 px wide stores 88.
        Paint paint = new Paint();
        paint.setTextSize(size);
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        text.setBorder(new int[] { 0, 0, (int) Math.ceil(paint.measureText(title)), metrics.descent - metrics.ascent });
        textList.add(text);
        return text;
    }

    /** Stores a changed text; one not on the clip yet is added. */
    public void updateText(TextEntity text) {
        // TextEntity does not override equals, so contains matches the same object only; a changed
        // copy would be added as a second text.
        if (!textList.contains(text)) {
            textList.add(text);
        }
    }

    public void deleteText(TextEntity text) {
        textList.remove(text);
    }

    /** The text shown at a clip-relative time in ms, or null. */
    public TextEntity findText(float ms) {
        for (TextEntity text : textList) {
            // Both ends count; with overlapping texts the earliest added wins.
            if (text.start_time <= ms && ms <= text.end_time) {
                return text;
            }
        }
        return null;
    }

    /** The text with this content (a text token's), or null. */
    public TextEntity findText(String title) {
        for (TextEntity text : textList) {
            // Matching is exact and case-sensitive; the first text with that content wins.
            if (text.title != null && text.title.equals(title)) {
                return text;
            }
        }
        return null;
    }

    public ArrayList<FxStickerEntity> getStickerList() {
        return stickerList;
    }

    /**
     * Adds a sticker (a file path, or a built-in resource id and name) shown from startS to endS
     * seconds, centred at (x, y) with the given size. Returns null for an empty time range.
     */
    public FxStickerEntity addSticker(String path, int resId, String resName, float startS, float endS, int x, int y,
            float width, float height, int rotation, int[] border) {
        if (endS <= startS) {
            return null;
        }
        FxStickerEntity sticker = new FxStickerEntity();
        sticker.path = path;
        sticker.resId = resId;
        sticker.resName = resName;
        sticker.startTime = startS;
        sticker.endTime = endS;
        sticker.stickerPosX = x;
        sticker.stickerPosY = y;
        sticker.stickerWidth = width;
        sticker.stickerHeight = height;
        sticker.stickerInitWidth = width;
        sticker.stickerInitHeight = height;
        sticker.stickerRotation = rotation;
        sticker.stickerInitRotation = rotation;
        // The caller's array is kept, not copied, so later changes to it move this border too.
        sticker.border = border;
        stickerList.add(sticker);
        return sticker;
    }

    /** Stores a changed sticker; one not on the clip yet is added. */
    public void updateStickerEntity(FxStickerEntity sticker) {
        // Identity match as with texts, since FxStickerEntity does not override equals.
        if (!stickerList.contains(sticker)) {
            stickerList.add(sticker);
        }
    }

    public void deleteSticker(FxStickerEntity sticker) {
        stickerList.remove(sticker);
    }

    /** Deletes the first sticker with this resource name. */
    public void deleteSticker(String resName) {
        for (FxStickerEntity sticker : stickerList) {
            // Null-safe match, so a null name deletes the first sticker without one.
            if (resName == null ? sticker.resName == null : resName.equals(sticker.resName)) {
                deleteSticker(sticker);
                // Returning right after the remove keeps the for-each from touching the changed
                // list, which would throw ConcurrentModificationException.
                return;
            }
        }
    }

    /** The sticker shown at a clip-relative time in seconds, or null. */
    public FxStickerEntity findStickerEntity(float seconds) {
        for (FxStickerEntity sticker : stickerList) {
            // Seconds, unlike texts and voices, with both ends inclusive.
            if (sticker.startTime <= seconds && seconds <= sticker.endTime) {
                return sticker;
            }
        }
        return null;
    }

    public ArrayList<VoiceEntity> getVoiceList() {
        return voiceList;
    }

    public void addVoice(VoiceEntity voice) {
        voiceList.add(voice);
    }

    /** The clip's voice, or null. */
    public VoiceEntity findVoice() {
        // The first voice in the list, which addVoice appends to.
        return voiceList.isEmpty() ? null : voiceList.get(0);
    }

    /** The voice playing at a clip-relative time in ms, or null. */
    public VoiceEntity findVoice(int ms) {
        for (VoiceEntity voice : voiceList) {
            // starttime is an int and endtime a float; both bounds are inclusive and the first
            // match wins.
            if (voice.starttime <= ms && ms <= voice.endtime) {
                return voice;
            }
        }
        return null;
    }

    public void deleteVoice() {
        voiceList.clear();
    }
}
