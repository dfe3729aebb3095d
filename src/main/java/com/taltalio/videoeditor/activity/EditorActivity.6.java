package com.taltalio.videoeditor.activity;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.TimelineManager;
import com.taltalio.videoeditor.VideoEditorApplication;
import com.taltalio.videoeditor.emoji.EmojiListener;
import com.taltalio.videoeditor.tool.FreePuzzleView;
import com.taltalio.videoeditor.tool.HorizontalListView;
import com.taltalio.videoeditor.tool.Logger;
import com.taltalio.videoeditor.tool.RecordSeekbar;
import com.taltalio.videoeditor.tool.TrimRangeSeekBar;
import com.taltalio.videoeditor.tool.mSeekbar;
import java.util.ArrayList;

import hl.productor.render.VideoRenderView;
import org.stagex.danmaku.helper.SystemUtility;
import org.stagex.danmaku.player.AbsMediaPlayer;
import org.stagex.danmaku.player.AbsMediaPlayer.OnBufferingUpdateListener;
import org.stagex.danmaku.player.AbsMediaPlayer.OnCompletionListener;
import org.stagex.danmaku.player.AbsMediaPlayer.OnErrorListener;
import org.stagex.danmaku.player.AbsMediaPlayer.OnImageSizeChangedListener;
import org.stagex.danmaku.player.AbsMediaPlayer.OnInfoListener;
import org.stagex.danmaku.player.AbsMediaPlayer.OnOutOfMemoryErrorListener;
import org.stagex.danmaku.player.AbsMediaPlayer.OnPreparedListener;
import org.stagex.danmaku.player.AbsMediaPlayer.OnProgressUpdateListener;
import org.stagex.danmaku.player.AbsMediaPlayer.OnVideoSizeChangedListener;
import org.xvideo.videoeditor.database.MediaClip;
import org.xvideo.videoeditor.database.MediaDatabase;
import org.xvideo.videoeditor.database.VideoEditData;
import org.xvideo.videoeditor.database.VoiceEntity;

/**
 * Single activity that handles clicks, touches, seek bars and every player callback itself. Its
 * panels are switched by setEditorState, and the output frame size is set by calculateOutputSize.
 */
public class EditorActivity extends Activity implements OnClickListener, OnTouchListener, OnSeekBarChangeListener,
        EmojiListener, OnBufferingUpdateListener, OnCompletionListener, OnErrorListener,
        OnImageSizeChangedListener, OnInfoListener, OnOutOfMemoryErrorListener, OnPreparedListener,
        OnProgressUpdateListener, OnVideoSizeChangedListener {

    mSeekbar progressSeekBar;
    RecordSeekbar recordSeekBar;
    private TrimRangeSeekBar<Number> trimRangeBar;

    LinearLayout bottomBar;
    LinearLayout bottomBar2;
    LinearLayout bottomSubtitleBar;
    private LinearLayout bottomTrimLayout;

    public static Context appContext;

    public static int screenWidth;
    public static int screenHeight;

    /**
     * Starts in state 4, the main timeline view.
     */
    public static int currentMode = 4;
    /**
     * Output width and height written by calculateOutputSize, kept at multiples of 8.
     */
    public static int baseSize = 0;
    public static int glHeight = 0;

    public static boolean isFxUserChanged = true;
    public static boolean isActive2;

    boolean isMuteMode;
    boolean isCropMode;
    boolean isTrimMode;

    VideoRenderView glView = null;
    int glWidthOrigin;
    int glHeightOrigin;
    float glRatio;
    boolean isTimelineDirty;
    boolean isFxReapplying;
    boolean hasClips;
    boolean isPaused;

    Button addClipButton;
    Button playButton;
    LinearLayout toolbarLayout;
    Button addVoiceButton;
    Button editVoiceButton;
    Button deleteVoiceButton;
    Button confirmButton;
    TextView positionText;
    TextView titleText;
    TextView trimStartText;
    TextView trimEndText;
    int trimTempStart;
    int trimTempEnd;

    private LinearLayout bottomLayout;

    LinearLayout bottomTextLayout;
    LinearLayout bottomStickerPanel;

    private LinearLayout colorLayout;
    private RelativeLayout editPanelLayout;
    private RelativeLayout stickerPanel;
    private Button addTextButton;
    private Button addStickerButton;
    private Button doneButton;

    private RelativeLayout editLayout;
    HorizontalListView clipListView;

    private LinearLayout fxItemLayoutB;

    TimelineManager glRenderer;
    EditMode currentPanel;

    MediaPlayer mediaPlayer2;
    AbsMediaPlayer mediaPlayer = null;
    MediaDatabase mediaDatabase = null;
    MediaClip currentClip = null;
    int totalDuration = -1;
    int totalDuration2 = 0;
    /**
     * -1 means no clip is selected. Entering trim resolves it from the render time.
     */
    int selectedTrackIndex = -1;

    AudioService audioService = null;
    FreePuzzleView puzzleView;
    FreePuzzleView stickerPuzzleView;

    Handler uiHandler2;

    /**
     * Records newState in the static currentMode, passes it to the renderer and render view, then
     * shows that state's panels. State 4 is the main timeline view. State 1 shows the text panel
     * with puzzleView and state 9 the sticker panel with stickerPuzzleView. State 7 shows the
     * voice controls, 8 the crop panel with its done button, and 2 the trim bar. States 10, 11 and
     * 12 hand off to the helper methods.
     */
    private void setEditorState(int newState) {
        currentMode = newState;
        if (glRenderer != null) {
            glRenderer.setEditorState(newState);
        }
        if (glView != null) {
            glView.setEditorState(newState);
        }
        // Panels change only when there is a current clip. Without one, the mode is still stored
        // and passed to the renderer and view.
        if (currentClip != null) {
            // Any state other than 4 stops preview, but only if the main player is playing. It
            // pauses the player and audio service, stops the second player and restores the play
            // icon.
            if (newState != 4) {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    if (mediaPlayer != null) {
                        mediaPlayer.pause();
                    }
                    if (audioService != null) {
                        audioService.pause();
                    }
                    if (mediaPlayer2 != null) {
                        mediaPlayer2.stop();
                    }
                    playButton.setBackgroundResource(R.drawable.btn_preview_play_select);
                }
            }
            switch (newState) {
                case 1: {
                    isFxUserChanged = false;
                    totalDuration = currentClip.getAvailableDuration();
                    progressSeekBar.setMax(currentClip.getAvailableDuration());
                    progressSeekBar.setSingleBackGround(true);
                    isActive2 = true;
                    editPanelLayout.setVisibility(View.VISIBLE);
                    bottomTextLayout.setVisibility(View.VISIBLE);
                    bottomStickerPanel.setVisibility(View.GONE);
                    addTextButton.setVisibility(View.VISIBLE);
                    colorLayout.setVisibility(View.VISIBLE);
                    editLayout.setVisibility(View.GONE);
                    toolbarLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                    clipListView.setVisibility(View.GONE);
                    addClipButton.setVisibility(View.GONE);
                    // The current token is deselected on entry so no item starts highlighted. Only
                    // puzzleView is shown, and the sticker view is hidden.
                    if ((puzzleView != null) && (puzzleView.getTokenList() != null) && puzzleView.getTokenList().getCurrentToken() != null) {
                        puzzleView.getTokenList().getCurrentToken().setSelected(false);
                        puzzleView.postInvalidate();
                    }
                    stickerPuzzleView.setVisibility(View.GONE);
                    puzzleView.setVisibility(View.VISIBLE);
                }
                break;
                // trim state
                case 2: {
                    isFxUserChanged = false;
                    // A negative index means no clip is selected, so the clip under the current
                    // render time is used.
                    if (selectedTrackIndex < 0) {
                        selectedTrackIndex = glRenderer.getClipIndexByTime(glView.getRenderTime());
                    }

                    isTimelineDirty = false;
                    // glRatio holds the selected clip's start time on the timeline, not a ratio.
                    // It becomes the render time below.
                    glRatio = glRenderer.getClipStartTime(selectedTrackIndex);
                    totalDuration2 = currentClip.getTotalDuration();
                    isTrimMode = true;
                    progressSeekBar.setMax(currentClip.duration);
                    progressSeekBar.setSingleBackGround(true);
                    Logger.info("VIDEO_EDIT_TRIM_STATE info", currentClip.toString());
                    trimStartText.setText(SystemUtility.getTimeString(currentClip.getTrimStartTime()));
                    // A trim end of 0 means no end is set, so the full clip length is shown and
                    // used as the temporary end.
                    if (currentClip.getTrimEndTime() == 0) {
                        trimEndText.setText("" + SystemUtility.getTimeString(currentClip.getTotalDuration()));
                        currentClip.updateTrimTempDuration(currentClip.getTrimStartTime(), currentClip.getTotalDuration());
                    } else {
                        trimEndText.setText("" + SystemUtility.getTimeString(currentClip.getTrimEndTime()));
                        currentClip.updateTrimTempDuration(currentClip.getTrimStartTime(), currentClip.getTrimEndTime());
                    }
                    // Local copies of the clip's temporary trim range, taken once on entering this
                    // state.
                    trimTempStart = currentClip.getTrimTempStartTime();
                    trimTempEnd = currentClip.getTrimTempEndTime();

                    // Bounds are reset to the full 0..1 range before the selected values are
                    // applied.
                    trimRangeBar.setNormalizedMinValue(0d);
                    trimRangeBar.setNormalizedMaxValue(1d);

                    // Trim start as a percentage of the full clip length, e.g. a start of 2500 out
                    // of 10000 gives 25. It stays 0 when the length is 0, to avoid dividing by
                    // zero.
                    Float minValue = 0.0f;
                    if (totalDuration2 != 0) {
                        minValue = (float) ((currentClip.getTrimStartTime()) * 100 / totalDuration2);
                    }
                    trimRangeBar.setSelectedMinValue(minValue);

                    if (currentClip.getTrimEndTime() == 0) {
                        if (totalDuration2 != 0) {
                            trimRangeBar.setSelectedMaxValue(totalDuration2);
                        }
                    } else {
                        Float selectedMaxValue = (float) ((currentClip.getTrimEndTime()) * 100 / totalDuration2);
                        trimRangeBar.setSelectedMaxValue(selectedMaxValue);

                    }

                    editLayout.setVisibility(View.GONE);
                    stickerPanel.setVisibility(View.VISIBLE);
                    toolbarLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                    clipListView.setVisibility(View.GONE);
                    addClipButton.setVisibility(View.GONE);
                    bottomTrimLayout.setVisibility(View.VISIBLE);
                    // Render time moves to the clip start first, then the video seeks to the
                    // temporary trim start.
                    glView.setRenderTime(glRatio);
                    Logger.debug("Seek", "EditorActivity.enterVideoEditState.VIDEO_EDIT_TRIM_STATE ~");
                    glView.seekVideo(trimTempStart);
                }
                break;
                case 8: {
                    isFxUserChanged = false;
                    isCropMode = true;
                    clipListView.setVisibility(View.GONE);
                    playButton.setVisibility(View.GONE);
                    toolbarLayout.setVisibility(View.GONE);
                    addClipButton.setVisibility(View.GONE);
                    editLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                    editPanelLayout.setVisibility(View.VISIBLE);
                    doneButton.setVisibility(View.VISIBLE);
                }
                break;
                case 7: {
                    isFxUserChanged = false;
                    positionText.setText(SystemUtility.getTimeString(currentClip.getAvailableDuration()));
                    recordSeekBar.setMax(currentClip.getAvailableDuration());
                    isMuteMode = true;
                    clipListView.setVisibility(View.GONE);
                    playButton.setVisibility(View.GONE);
                    toolbarLayout.setVisibility(View.GONE);
                    addClipButton.setVisibility(View.GONE);
                    editLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                    // With no voice recorded, only the add button shows and the record bar resets
                    // to 0. Otherwise only the clip's first voice entry is used.
                    if ((currentClip.getVoiceList() == null) || (currentClip.getVoiceList().size() == 0)) {
                        titleText.setText("00:00:00");
                        addVoiceButton.setVisibility(View.VISIBLE);
                        editVoiceButton.setVisibility(View.GONE);
                        if (recordSeekBar != null) {
                            recordSeekBar.updateProgress(0, true);
                        }
                        deleteVoiceButton.setVisibility(View.GONE);
                    } else {
                        editVoiceButton.setVisibility(View.VISIBLE);
                        addVoiceButton.setVisibility(View.GONE);
                        VoiceEntity voiceEntity = (VoiceEntity) currentClip.getVoiceList().get(0);
                        if (recordSeekBar != null) {
                            // Posted to uiHandler2, so the update runs after this state change
                            // returns, not inline.
                            uiHandler2.post(new VoiceEndTimeUpdater(this, voiceEntity));
                        }
                        deleteVoiceButton.setVisibility(View.VISIBLE);
                    }
                    confirmButton.setVisibility(View.VISIBLE);
                    editPanelLayout.setVisibility(View.VISIBLE);
                    bottomBar2.setVisibility(View.VISIBLE);
                }
                break;
                case 9: {
                    isFxUserChanged = false;
                    totalDuration = currentClip.getAvailableDuration();
                    progressSeekBar.setMax(currentClip.getAvailableDuration());
                    progressSeekBar.setSingleBackGround(true);
                    editPanelLayout.setVisibility(View.VISIBLE);
                    bottomTextLayout.setVisibility(View.GONE);
                    bottomStickerPanel.setVisibility(View.VISIBLE);
                    addStickerButton.setVisibility(View.VISIBLE);
                    editLayout.setVisibility(View.GONE);
                    toolbarLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                    clipListView.setVisibility(View.GONE);
                    addClipButton.setVisibility(View.GONE);
                    // Same as state 1, but for stickerPuzzleView, with puzzleView hidden.
                    if ((stickerPuzzleView != null) && (stickerPuzzleView.getTokenList() != null) && stickerPuzzleView.getTokenList().getCurrentToken() != null) {
                        stickerPuzzleView.getTokenList().getCurrentToken().setSelected(false);
                        stickerPuzzleView.postInvalidate();
                    }
                    puzzleView.setVisibility(View.GONE);
                    stickerPuzzleView.setVisibility(View.VISIBLE);

                }
                break;
                case 10: {
                    exitSubtitleMode(true);
                }
                break;
                case 11: {
                    exitStickerMode(true);
                }
                break;
                case 12: {
                    toggleExtraPanel(true);
                }
                break;
                case 4: {
                    bottomLayout.setVisibility(View.VISIBLE);
                    addClipButton.setVisibility(View.VISIBLE);

                    editLayout.setVisibility(View.VISIBLE);
                    bottomTrimLayout.setVisibility(View.GONE);
                    stickerPanel.setVisibility(View.GONE);
                    editPanelLayout.setVisibility(View.GONE);
                    addTextButton.setVisibility(View.GONE);
                    bottomTextLayout.setVisibility(View.GONE);
                    colorLayout.setVisibility(View.GONE);
                    bottomStickerPanel.setVisibility(View.GONE);

                    // Playback restarts from the first clip only when isFxUserChanged is still
                    // true at this point. Every other state sets it false, so returning from one
                    // of them skips the restart, and the flag is set again just below for the next
                    // entry. It also needs no effect reapply in progress, at least one clip, and a
                    // render view that is not paused.
                    if (isFxUserChanged) {
                        if (!isFxReapplying) {
                            if (hasClips && !glView.isPaused()) {
                                glView.setRenderTime(0f);
                                selectClip(0, false);
                                onPlayPauseClicked(glView.isPaused(), false);
                            }
                        }
                    }
                    isFxUserChanged = true;

                    // Clip list and toolbar are visible only while the render view is not paused.
                    if (glView.isPaused()) {
                        clipListView.setVisibility(View.GONE);
                        toolbarLayout.setVisibility(View.GONE);
                    } else {
                        clipListView.setVisibility(View.VISIBLE);
                        toolbarLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * When save is true, the edit panel shows with the sticker bottom bar. When false, the editor
     * returns to state 4 and the media database is written to the draft box.
     */
    private void exitStickerMode(boolean save) {
        if (save) {
            editPanelLayout.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.GONE);
            toolbarLayout.setVisibility(View.GONE);
            bottomBar.setVisibility(View.VISIBLE);
            addClipButton.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);

        } else {
            editPanelLayout.setVisibility(View.GONE);
            editLayout.setVisibility(View.VISIBLE);
            toolbarLayout.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.GONE);
            addClipButton.setVisibility(View.VISIBLE);
            setEditorState(4);
            bottomLayout.setVisibility(View.VISIBLE);
            currentPanel = EditMode.NONE;
            VideoEditorApplication.getInstance().getDraftBoxHandler().setDraftBoxData(mediaDatabase, null, null, false);
            VideoEditorApplication.getInstance().getDraftBoxHandler().saveDraftBoxData(null, false, false);
        }
    }

    /**
     * Sum of the durations of all clips before index, e.g. durations 3000, 5000 and 2000 with
     * index 2 give 8000. Index 0 gives 0. Index must not exceed the clip count.
     */
    private int getTotalClipDuration(int index) {
        int result = 0;
        if (index != 0) {
            for (int i = 0; i < index; i++) {
                result = mediaDatabase.getClip(i).duration + result;
            }
        }

        return result;
    }

    /**
     * Same as exitStickerMode, but it toggles the subtitle bottom bar.
     */
    private void exitSubtitleMode(boolean save) {
        if (save) {
            editPanelLayout.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.GONE);
            toolbarLayout.setVisibility(View.GONE);
            bottomSubtitleBar.setVisibility(View.VISIBLE);
            addClipButton.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        } else {
            editPanelLayout.setVisibility(View.GONE);
            editLayout.setVisibility(View.VISIBLE);
            toolbarLayout.setVisibility(View.VISIBLE);
            bottomSubtitleBar.setVisibility(View.GONE);
            addClipButton.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            setEditorState(4);
            currentPanel = EditMode.NONE;
            VideoEditorApplication.getInstance().getDraftBoxHandler().setDraftBoxData(mediaDatabase, null, null, false);
            VideoEditorApplication.getInstance().getDraftBoxHandler().saveDraftBoxData(null, false, false);
        }
    }

    /**
     * Picks the output width and height (multiples of 8) from the clips' orientations.
     * Returns 0 for mixed orientations, 1 for all landscape, 2 for all portrait and 3 for square mode.
     */
    private int calculateOutputSize(boolean screenMode) {
        // A null database or clip list returns 0 and leaves baseSize and glHeight unchanged.
        int videoTypeSum = 0;
        if (mediaDatabase == null) {
            return videoTypeSum;
        }
        ArrayList<MediaClip> clips = mediaDatabase.getClipArray();
        if (clips == null) {
            return videoTypeSum;
        }

        int clipNum = clips.size();

        ArrayList<EditorDragState> clipSizes = new ArrayList<EditorDragState>();

        // Square mode ignores clip shapes. Width is the screen width rounded down to a multiple of
        // 8, e.g. 1085 becomes 1080, and height equals width.
        if (mediaDatabase.squareModeEnabled) {
            baseSize = screenWidth - screenWidth % 8;
            glHeight = baseSize;
            videoTypeSum = 3;
        } else {
            for (int i = 0; i < clipNum; i++) {
                MediaClip clip = clips.get(i);
                EditorDragState rect = new EditorDragState(this);
                // The rect serves as a plain tuple: left is width, top is height, right is
                // rotation, bottom is media type.
                rect.left = clip.video_w_real;
                rect.top = clip.video_h_real;
                rect.right = clip.video_rotate;
                rect.bottom = clip.mediaType;
                boolean isClipWidthLargerThanClipHeight = false;
                // Rotation 0 or 2 for videos, and 0 or 180 for images, keeps width and height as
                // stored. Any other value swaps them for this comparison. Equal sides count as
                // landscape when not swapped.
                if (clip.mediaType == VideoEditData.VIDEO_TYPE) {
                    isClipWidthLargerThanClipHeight = (rect.right == 0 || rect.right == 2) ? (rect.left >= rect.top ? true
                            : false) : (rect.left >= rect.top ? false : true);
                } else {
                    isClipWidthLargerThanClipHeight = (rect.right == 0 || rect.right == 180) ? (rect.left >= rect.top ? true
                            : false) : (rect.left >= rect.top ? false : true);
                }
                // The first clip sets 1 or 2. A later clip of the other orientation drops the
                // result to 0, and once 0 it stays 0.
                if (i == 0) {
                    videoTypeSum = isClipWidthLargerThanClipHeight ? 1 : 2;
                } else if (isClipWidthLargerThanClipHeight) {
                    videoTypeSum = (videoTypeSum == 1) ? 1 : 0;
                } else {
                    videoTypeSum = (videoTypeSum == 2) ? 2 : 0;
                }

                // Normalized so left is the longer side for landscape clips and the shorter side
                // for portrait clips.
                if (isClipWidthLargerThanClipHeight) {
                    rect.left = clip.video_w_real >= clip.video_h_real ? clip.video_w_real
                            : clip.video_h_real;
                    rect.top = clip.video_w_real >= clip.video_h_real ? clip.video_h_real
                            : clip.video_w_real;
                } else {
                    rect.left = clip.video_w_real < clip.video_h_real ? clip.video_w_real
                            : clip.video_h_real;
                    rect.top = clip.video_w_real < clip.video_h_real ? clip.video_h_real
                            : clip.video_w_real;
                }
                clipSizes.add(rect);
            }
        }

        // A non-square project with no clips stays at 0 and gets a square output as wide as the
        // screen.
        switch (videoTypeSum) {
            case 0:
                baseSize = screenWidth - screenWidth % 8;
                glHeight = baseSize;
                break;

            case 1:
                // In screenMode both sides come from the screen, each rounded down to a multiple
                // of 8.
                if (screenMode) {
                    baseSize = screenWidth - screenWidth % 8;
                    glHeight = screenHeight - screenHeight % 8;
                } else {
                    // Width comes from the original view width. Height follows the tallest
                    // landscape clip (largest height/width) and is rounded up to a multiple of 8.
                    // For example, width 720 with a 1920x1080 clip gives 405, which becomes 408.
                    baseSize = glWidthOrigin - glWidthOrigin % 8;

                    int num = clipSizes.size();
                    int index = 0;
                    float ratioMax = 0;

                    for (int i = 0; i < num; i++) {
                        EditorDragState rect = clipSizes.get(i);
                        if (rect.left != 0) {
                            float ratio = rect.top * 1.0f / rect.left;
                            if (ratio > ratioMax) {
                                ratioMax = ratio;
                                index = i;
                            }
                        }
                    }

                    EditorDragState rectMax = clipSizes.get(index);
                    // If the chosen clip's width is 0, glHeight keeps its previous value.
                    int trueW = rectMax.left == 0 ? glHeight : baseSize * rectMax.top / rectMax.left;

                    if ((trueW % 8) != 0) {
                        glHeight = (trueW - (trueW % 8)) + 8;
                    } else {
                        glHeight = trueW;
                    }
                }
                break;

            case 2:

                if (screenMode) {
                    baseSize = screenWidth - screenWidth % 8;
                    glHeight = screenHeight - screenHeight % 8;
                } else {
                    // Height comes from the original view height. Width follows the widest
                    // portrait clip (largest width/height) and is rounded down to a multiple of 8.
                    // For example, height 960 with a 720x1280 clip gives 540, which becomes 536.
                    glHeight = glHeightOrigin - glHeightOrigin % 8;

                    int num = clipSizes.size();
                    int index = 0;
                    float ratioMax = 0;

                    for (int i = 0; i < num; i++) {
                        EditorDragState rect = clipSizes.get(i);
                        if (rect.top != 0) {
                            float ratio = rect.left * 1.0f / rect.top;
                            if (ratio > ratioMax) {
                                ratioMax = ratio;
                                index = i;
                            }
                        }
                    }

                    EditorDragState rectMax = clipSizes.get(index);
                    int trueW = rectMax.left == 0 ? baseSize : glHeight * rectMax.left / rectMax.top;

                    if ((trueW % 8) != 0) {
                        baseSize = (trueW - (trueW % 8));
                    } else {
                        baseSize = trueW;
                    }
                }
                break;

            default:
                break;
        }

        // Neither side may exceed the screen, so a height rounded up above can be pulled back
        // here.
        if (baseSize > screenWidth) {
            baseSize = screenWidth - screenWidth % 8;
        }
        if (glHeight > screenHeight) {
            glHeight = screenHeight - screenHeight % 8;
        }
        return videoTypeSum;
    }

}
