/*
 * Holds a whole project as the object a draft serializes. addClip checks a file through
 * ClipAnalyzer and turns its facts into a MediaClip, deleteClip keeps each clip's index equal to
 * its list position, and the timeline position of any clip is summed from the committed lengths of
 * the clips before it. The current-clip cursor is a bare index that the setters never bound, so
 * getCurrentClip yields null once it runs off the list. Background music is a list that the add
 * and update methods keep to a single entry.
 */
package org.xvideo.videoeditor.database;

import com.taltalio.videoeditor.activity.ClipAnalyzer;
import com.taltalio.videoeditor.core.ExportResultSaver;

import java.util.ArrayList;

/**
 * The project: its clips in order, a cursor on the current clip, background music and the
 * project-wide theme, filter, transition, volume and output settings. Times are ms.
 */
public class MediaDatabase extends VideoEditData {
    private static final long serialVersionUID = 1L;
    /** Most clips a project takes. */
    public static final int MAX_CLIP_COUNT = 50;
    /** Largest video frame the editor renders (1080p). */
    public static final int MAX_VIDEO_PIXELS = 1920 * 1088;
    /** Shown length of a new image clip. */
    public static final int IMAGE_DURATION = 3000;
    /** Theme a project with themes on starts with (fade). */
    public static final int DEFAULT_THEME = 1;

    private final String projectDir;
    private final String projectName;
    private final ArrayList<MediaClip> clipArray = new ArrayList<MediaClip>();
    private final ArrayList<SoundEntity> bgMusicList = new ArrayList<SoundEntity>();
    private int currentClipIndex;
    private FxTitleEntity titleEntity;
    /**
     * -1 until a filter id is chosen, and likewise for the transition id below.
     */
    private int fxCurrentValues = -1;
    private int trCurrentValues = -1;
    private int convertType;
    private int outputQuality = 1;
    private int outputWidth;
    private int outputHeight;
    private int bgMusicTrimmed;
    private int bgMusicNoLoop;

    public float f_music = 1.0f;
    public float f_video = 1.0f;
    public int musicset_video = 50;
    public int musicset_voice = 50;
    public int voiceset_video = 50;
    public int voiceset_voice = 50;
    public int mFilterMode = -1;
    public int transPosition;
    public boolean squareModeEnabled;
    public boolean isDraft;
    public boolean isDraftNewOpgl;
    public boolean isComplete;
    public boolean isExecution;

    public MediaDatabase(String projectDir, String projectName) {
        this.projectDir = projectDir;
        this.projectName = projectName;
    }

    /**
     * Adds the file as the last clip. Returns 0 when added, 1 for a video larger than 1080p, 2 for
     * a missing or unreadable file, 3 for an mp4 without audio, 4 past MAX_CLIP_COUNT.
     */
    public int addClip(String path) {
        // The count is checked first, so a full project returns 4 without the file being read.
        if (clipArray.size() >= MAX_CLIP_COUNT) {
            return 4;
        }
        // Per the uses below, info holds width, height, duration, rotation, an audio flag and a
        // kind, where 2 takes the video path; null means the file could not be read.
        int[] info = ClipAnalyzer.getMediaInfo(path);
        if (info == null) {
            return 2;
        }
        MediaClip clip = new MediaClip();
        clip.path = path;
        clip.video_w_real = info[0];
        clip.video_h_real = info[1];
        int rotation = info[3] % 360;
        // Folds large angles to negative ones: 270 becomes -90, while 90 and 180 stay as they are.
        clip.video_rotate = rotation > 180 ? rotation - 360 : rotation;
        if (info[5] == 2) {
            // Compares pixel counts, not sides: 1920x1080 = 2,073,600 passes the 1920x1088 =
            // 2,088,960 limit and 3840x2160 does not; width and height are taken in either order.
            if (info[0] * info[1] > MAX_VIDEO_PIXELS) {
                return 1;
            }
            // Only files named .mp4, in any case, need an audio track; other videos without audio
            // are accepted.
            if (info[4] == 0 && path.toLowerCase().endsWith(".mp4")) {
                return 3;
            }
            clip.mediaType = VIDEO_TYPE;
            clip.duration = info[2];
        } else {
            clip.mediaType = IMAGE_TYPE;
            clip.duration = IMAGE_DURATION;
        }
        // Set before the add, so index equals the new clip's position.
        clip.index = clipArray.size();
        clipArray.add(clip);
        return 0;
    }

    /** Removes the first clip of this file. */
    public void deleteClip(String path) {
        for (int i = 0; i < clipArray.size(); i++) {
            if (clipArray.get(i).path.equals(path)) {
                clipArray.remove(i);
                // Renumbers the clips after the removed one so index keeps matching position.
                for (int j = i; j < clipArray.size(); j++) {
                    clipArray.get(j).index = j;
                }
                return;
            }
        }
    }

    public ArrayList<MediaClip> getClipArray() {
        return clipArray;
    }

    public MediaClip getClip(int index) {
        return index >= 0 && index < clipArray.size() ? clipArray.get(index) : null;
    }

    /** The clip under the cursor, or null when the cursor is off the list. */
    public MediaClip getCurrentClip() {
        return getClip(currentClipIndex);
    }

    public int getCurrentClipIndex() {
        return currentClipIndex;
    }

    public void setCurrentClip(int index) {
        currentClipIndex = index;
    }

    public void setToNextClip() {
        currentClipIndex++;
    }

    /** Sum of the clips' timeline lengths. */
    public int getTotalDuration() {
        return getPreviousClipsDuration(clipArray.size());
    }

    /** Where clip index starts on the timeline: the sum of the clips before it. */
    public int getPreviousClipsDuration(int index) {
        int total = 0;
        // Counts stop at the list's end, so too large an index gives the total; with clips of
        // 3000, 5000 and 2000 ms, index 2 gives 8000.
        for (int i = 0; i < index && i < clipArray.size(); i++) {
            total += clipArray.get(i).getAvailableDuration();
        }
        return total;
    }

    /** Themes on: square output and the default theme; off: neither. */
    public void addThemeDefault(boolean theme) {
        squareModeEnabled = theme;
        // Off also clears any theme chosen before.
        titleEntity = theme ? ExportResultSaver.getTitleEntity(DEFAULT_THEME) : null;
    }

    /** The setting's text form, "true" or "false". */
    public void addThemeDefault(String theme) {
        // parseBoolean is true only for "true" in any case; null or other text turns themes off.
        addThemeDefault(Boolean.parseBoolean(theme));
    }

    public FxTitleEntity getTitleEntity() {
        return titleEntity;
    }

    public void setTitleEntity(FxTitleEntity titleEntity) {
        this.titleEntity = titleEntity;
    }

    /** Sets the project's one background music: start and end within the file, its length, all in ms. */
    public void addBGM(String name, String path, int start, int end, int duration, boolean loop, int volume) {
        SoundEntity sound = new SoundEntity();
        sound.name = name;
        sound.path = path;
        sound.local_path = path;
        sound.start_time = start;
        sound.end_time = end;
        sound.duration = duration;
        sound.isLoop = loop;
        sound.volume = volume;
        // Clearing first leaves the new entry as the only music.
        bgMusicList.clear();
        bgMusicList.add(sound);
    }

    /** Stores a changed music entry, replacing the current one if it is another object. */
    public void updateBGM(SoundEntity sound) {
        // contains matches by identity, as SoundEntity does not override equals, so a changed copy
        // replaces the entry while the same object stays where it is.
        if (!bgMusicList.contains(sound)) {
            bgMusicList.clear();
            bgMusicList.add(sound);
        }
    }

    public void deleteBGM(SoundEntity sound) {
        bgMusicList.remove(sound);
    }

    public SoundEntity getBGM() {
        // The project's music, or null when none is set.
        return bgMusicList.isEmpty() ? null : bgMusicList.get(0);
    }

    public ArrayList<SoundEntity> getBgMusicList() {
        return bgMusicList;
    }

    /** trimmed: 0 the whole file, 1 a part; noLoop: 0 looping, 1 once. */
    public void setBackgroundMusicParam(int trimmed, int noLoop) {
        bgMusicTrimmed = trimmed;
        bgMusicNoLoop = noLoop;
    }

    public int getmFilterMode() {
        return mFilterMode;
    }

    public void setmFilterMode(int mode) {
        mFilterMode = mode;
    }

    public int getFX_CURRENT_VALUES() {
        return fxCurrentValues;
    }

    public void setFX_CURRENT_VALUES(int filterId) {
        fxCurrentValues = filterId;
    }

    public int getTR_CURRENT_VALUES() {
        return trCurrentValues;
    }

    public void setTR_CURRENT_VALUES(int transId) {
        trCurrentValues = transId;
    }

    /** -1 blocks export. */
    public int getConvertType() {
        return convertType;
    }

    /** 1 lets a single untouched video be exported without rendering. */
    public int getOutputQuality() {
        return outputQuality;
    }

    public void setOutputWidthHeight(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }
}
