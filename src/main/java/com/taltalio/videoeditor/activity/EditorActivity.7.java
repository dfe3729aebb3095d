package com.taltalio.videoeditor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import base.text.measure.TextMeasurer;
import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.TimelineManager;
import com.taltalio.videoeditor.adapter.ClipAdapter;
import com.taltalio.videoeditor.adapter.DurationAdapter;
import com.taltalio.videoeditor.emoji.EmojiListener;
import com.taltalio.videoeditor.tool.ClipView;
import com.taltalio.videoeditor.tool.EditorPrefs;
import com.taltalio.videoeditor.tool.EffectSlot;
import com.taltalio.videoeditor.tool.FontCallback;
import com.taltalio.videoeditor.tool.FreePuzzleView;
import com.taltalio.videoeditor.tool.HorizontalListView;
import com.taltalio.videoeditor.tool.Logger;
import com.taltalio.videoeditor.tool.RecordSeekbar;
import com.taltalio.videoeditor.tool.SlidingLayout;
import com.taltalio.videoeditor.tool.TextRangeSeekBar;
import com.taltalio.videoeditor.tool.TokenItem;
import hl.productor.fxlib.FxConfig;
import hl.productor.render.VideoRenderView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.stagex.danmaku.player.AbsMediaPlayer$OnBufferingUpdateListener;
import org.stagex.danmaku.player.AbsMediaPlayer$OnCompletionListener;
import org.stagex.danmaku.player.AbsMediaPlayer$OnErrorListener;
import org.stagex.danmaku.player.AbsMediaPlayer$OnImageSizeChangedListener;
import org.stagex.danmaku.player.AbsMediaPlayer$OnInfoListener;
import org.stagex.danmaku.player.AbsMediaPlayer$OnOutOfMemoryErrorListener;
import org.stagex.danmaku.player.AbsMediaPlayer$OnPreparedListener;
import org.stagex.danmaku.player.AbsMediaPlayer$OnProgressUpdateListener;
import org.stagex.danmaku.player.AbsMediaPlayer$OnVideoSizeChangedListener;
import org.xvideo.videoeditor.database.FxStickerEntity;
import org.xvideo.videoeditor.database.MediaClip;
import org.xvideo.videoeditor.database.MediaDatabase;
import org.xvideo.videoeditor.database.TextEntity;
import org.xvideo.videoeditor.database.VideoEditData;

/**
 * Editing screen for clips, on-screen texts and stickers. It also receives the player's callbacks
 * and its own touch, click and seek-bar events.
 */
public class EditorActivity extends Activity implements View.OnClickListener, View.OnTouchListener,
        SeekBar.OnSeekBarChangeListener, EmojiListener,
        AbsMediaPlayer$OnBufferingUpdateListener, AbsMediaPlayer$OnCompletionListener, AbsMediaPlayer$OnErrorListener,
        AbsMediaPlayer$OnImageSizeChangedListener, AbsMediaPlayer$OnInfoListener,
        AbsMediaPlayer$OnOutOfMemoryErrorListener, AbsMediaPlayer$OnPreparedListener,
        AbsMediaPlayer$OnProgressUpdateListener, AbsMediaPlayer$OnVideoSizeChangedListener {

    public static int currentMode;
    public static int screenHeight;
    public static Context appContext;
    public static boolean rangeSeekLocked = false;
    /**
     * Width basis for sticker borders, scaled against 720 in loadStickerEntities.
     */
    public static int baseSize = 0;

    List<HashMap<String, String>> listItems;
    List<HashMap<String, String>> extraListItems;
    SeekBar fontSeekBar;
    TextEntity currentText;
    FxStickerEntity currentSticker;
    float downX;
    float downY;
    int lastSelectedIndex;
    int lastStickerIndex;

    Button addClipButton;
    HorizontalListView clipListView;
    ClipAdapter clipAdapter;
    /**
     * Keyed by clip uuid: clipViewMap holds one text overlay per clip, and fxViewMap one sticker
     * overlay per clip.
     */
    HashMap<String, ClipView> clipViewMap;
    HashMap<String, ClipView> fxViewMap;
    FreePuzzleView puzzleView;
    FreePuzzleView stickerPuzzleView;

    private TextView topTitleText;
    ClipView activeOverlay;
    ClipView currentStickerEditView;
    private FrameLayout deleteArea;
    TextRangeSeekBar<Number> textRangeBar;
    TextRangeSeekBar<Number> stickerRangeSeekBar;
    SlidingLayout colorSlider;
    int currentColor;
    private FrameLayout clipContainer;
    private FrameLayout stickerContainer;

    private SlidingLayout slidingPanel;
    private SlidingItemAdapter dialogHelper;
    float stickerRotation;

    private TextView timeLabel;
    private long lastTapTimeA;
    private long lastTapTimeB;

    TextView recordTimeText;
    TextView recordTotalText;
    RecordSeekbar recordSeekbar;
    Button recordButton;
    MediaPlayer mediaPlayer2;
    Handler uiHandler2;

    VideoRenderView glView = null;

    float textSize = 50;
    float defaultTextSize = 50;
    float seekRatio = 0;
    float timelineOffset = 0;

    MediaDatabase mediaDatabase = null;
    MediaClip currentClip = null;
    int selectedIndex = -1;

    private int dialogRequestA = 0;
    private int dialogRequestB = 0;
    private String clipListFlag = "false";

    /**
     * clipStartSeconds is the current clip's start on the render timeline. clipStartOffset is its
     * offset into the source video, also in seconds, since both are used that way when seeking.
     */
    float clipStartSeconds;
    float clipStartOffset;
    Handler messageHandler;
    java.lang.String[] durationOptions;
    TimelineManager glRenderer;
    // 0 applies a new duration to all image clips, 1 only to the current clip
    int durationScope;

    /**
     * Scales every stored time of an affected clip's texts and stickers by new/old duration, so
     * items keep their relative place. Example: going from 3000 to 6000 gives ratio 2.0, and an
     * item at 1000–2000 moves to 2000–4000.
     */
    private void updateDuration(int duration) {
        boolean hasText = glRenderer.hasTextItems();
        boolean hasSticker = glRenderer.hasStickerItems();
        float ratio;
        int oldDuration;

        if (durationScope == 0) {
            ArrayList<MediaClip> clips = mediaDatabase.getClipArray();
            if (clips != null) {
                for (MediaClip clip : clips) {
                    if (clip.mediaType == VideoEditData.IMAGE_TYPE){
                        oldDuration = clip.getClipDuration() ;
                        clip.duration = duration;
                        // Float division, so an old duration of 0 gives Infinity (or NaN when the
                        // new one is also 0) instead of throwing.
                        ratio = duration / (float)oldDuration;
                        if (hasText && ratio != 1.0f) {
                            // Each item lives in three places: the entity, the EffectSlot on the
                            // timeline overlay and the TokenItem on the puzzle view. All three
                            // must be scaled together or they drift apart.
                            for (TextEntity entity : clip.getTextList()) {
                                entity.start_time *= ratio;
                                entity.end_time *= ratio;
                            }
                            activeOverlay = clipViewMap.get(clip.uuid);
                            if (activeOverlay != null){
                                for (EffectSlot slot : activeOverlay.getList()) {
                                    slot.startTime *= ratio;
                                    slot.endTime *= ratio;
                                }
                            }
                            if (puzzleView != null) {
                                // setTokenList switches the puzzle view to this clip's tokens.
                                // After the loop it is left on the last image clip it visited.
                                puzzleView.setTokenList(clip.uuid);
                                if (puzzleView.getTokenList() != null) {
                                    for (TokenItem item : puzzleView.getTokenList()) {
                                        if (item != null) {
                                            // Token times are truncated to int. Example: 1000 *
                                            // 0.333 gives 333.
                                            item.setTimeRange((int) (item.startTime * ratio), (int) (item.endTime * ratio));
                                        }
                                    }
                                }
                            }
                        }
                        if (hasSticker && ratio != 1.0f) {
                            if (clip.getStickerList() != null) {
                                for (FxStickerEntity entity : clip.getStickerList()) {
                                    entity.startTime *= ratio;
                                    entity.endTime *= ratio;
                                }
                            }
                            currentStickerEditView = fxViewMap.get(clip.uuid);
                            if (currentStickerEditView != null && currentStickerEditView.getList() != null) {
                                for (EffectSlot slot : currentStickerEditView.getList()) {
                                    slot.startTime *= ratio;
                                    slot.endTime *= ratio;
                                }
                            }
                            if (stickerPuzzleView != null) {
                                stickerPuzzleView.setTokenList(clip.uuid);
                                if (stickerPuzzleView.getTokenList() != null) {
                                    for (TokenItem item : stickerPuzzleView.getTokenList()) {
                                        if (item != null) {
                                            item.setTimeRange((int) (item.startTime * ratio), (int) (item.endTime * ratio));
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
                // Rebinds the overlays and both puzzle views to the current clip, since the loop
                // left them on whichever clip it scaled last.
                if (currentClip != null) {
                    activeOverlay = clipViewMap.get(currentClip.uuid);
                    puzzleView.setTokenList(currentClip.uuid);
                    currentStickerEditView = fxViewMap.get(currentClip.uuid);
                    stickerPuzzleView.setTokenList(currentClip.uuid);
                }
            }
        } else if (currentClip != null && currentClip.mediaType == VideoEditData.IMAGE_TYPE) {
            oldDuration = currentClip.getClipDuration();
            currentClip.duration = duration;
            // An unchanged duration skips the scaling, the same way the ratio != 1.0f test does in
            // the all-clips branch.
            if (oldDuration != duration){
                ratio = duration / (float)oldDuration;
                if (hasText && currentClip.getTextList() != null) {
                    for (TextEntity entity : currentClip.getTextList()) {
                        entity.start_time *= ratio;
                        entity.end_time *= ratio;
                    }
                    activeOverlay = clipViewMap.get(currentClip.uuid);
                    if(activeOverlay != null && activeOverlay.getList() != null) {
                        for (EffectSlot slot : activeOverlay.getList()) {
                            slot.startTime *= ratio;
                            slot.endTime *= ratio;
                        }
                    }
                    if (puzzleView != null) {
                        puzzleView.setTokenList(currentClip.uuid);
                        if (puzzleView.getTokenList() != null) {
                            for (TokenItem item : puzzleView.getTokenList()) {
                                if (item != null) {
                                    item.setTimeRange((int) (item.startTime * ratio), (int) (item.endTime * ratio));
                                }
                            }
                        }
                    }
                }
                if (hasSticker && currentClip.getStickerList() != null) {
                    for (FxStickerEntity entity : currentClip.getStickerList()) {
                        entity.startTime *= ratio;
                        entity.endTime *= ratio;
                    }
                    currentStickerEditView = fxViewMap.get(currentClip.uuid);
                    if (currentStickerEditView != null && currentStickerEditView.getList() != null){
                        for (EffectSlot slot : currentStickerEditView.getList()) {
                            slot.startTime *= ratio;
                            slot.endTime *= ratio;
                        }
                    }
                    if (stickerPuzzleView != null) {
                        stickerPuzzleView.setTokenList(currentClip.uuid);
                        if (stickerPuzzleView.getTokenList() != null) {
                            for (TokenItem item : stickerPuzzleView.getTokenList()) {
                                if (item != null) {
                                    item.setTimeRange((int) (item.startTime * ratio), (int) (item.endTime * ratio));
                                }
                            }
                        }
                    }
                }
            }
        }
        Logger.debug("FX_STATE_PLAY_RESET_MEDIABASE", "updateDuration");
        // Message 8 goes out on every call, whatever the scope and whether or not anything was
        // scaled.
        Message msg = new Message();
        msg.what = 8;
        messageHandler.sendMessage(msg);
    }

    /**
     * type 0 targets all image clips and any other value targets the current clip. durationScope
     * must be set before an item is picked, because updateDuration reads it.
     */
    final void showDurationDialog(int type) {
        durationScope = 0;
        java.lang.String[] options = appContext.getResources().getStringArray(R.array.duration_option_message_new);
        LayoutInflater inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_set_clip_time, null);
        final Dialog dialog = new Dialog(appContext, R.style.Transparent);
        dialog.setContentView(layout);
        ListView listView = (ListView) dialog.findViewById(R.id.dialog_time_clip_list);
        // The list opens with the last saved duration choice preselected.
        DurationAdapter adapter = new DurationAdapter(this, options, EditorPrefs.getClipDurationIndex(this));
        listView.setAdapter(adapter);
        TextView titleText = (TextView) dialog.findViewById(R.id.tv_set_time_title);
        if (type == 0) {
            durationScope = 0;
            titleText.setText(R.string.duration_all_photo);
        } else {
            titleText.setText(R.string.duration_this_photo);
            durationScope = 1;
        }


        listView.setOnItemClickListener(new DurationPresetItemClickListener(this, dialog, adapter));
        dialog.show();
    }

    // True when called again within one second of the last accepted call
    public boolean isRecentTapA() {
        boolean isRecent = false;
        long now = System.currentTimeMillis();
        // The 0 < check treats the same millisecond, or a clock that went backwards, as not
        // recent, and restarts the window. Only accepted calls move the timestamp, so rapid
        // repeats do not extend the one-second window.
        if (0 < now - lastTapTimeA && now - lastTapTimeA < 1000) {
            isRecent = true;
        } else {
            lastTapTimeA = now;
        }
        return isRecent;
    }

    /**
     * Same as isRecentTapA but with its own timestamp, so the two guards never block each other.
     */
    public boolean isRecentTapB() {
        boolean isRecent = false;
        long now = System.currentTimeMillis();
        if (0 < now - lastTapTimeB && now - lastTapTimeB < 1000) {
            isRecent = true;
        } else {
            lastTapTimeB = now;
        }
        return isRecent;
    }


    public void initClipList() {
        addClipButton = (Button) findViewById(R.id.bt_add_img);
        addClipButton.setOnClickListener(new SelectClipsMenuClickListener(this));
        clipListView = (HorizontalListView) findViewById(R.id.hs_listview);
        Logger.debug("cxs", "isone_clip=" + clipListFlag);
        // The flag is compared as the string "true". The clip strip is hidden only when that flag
        // is set and there is exactly one clip.
        if (clipListFlag.equals("true")) {
            if (mediaDatabase.getClipArray() != null && mediaDatabase.getClipArray().size() == 1) {
                clipListView.setVisibility(View.GONE);
            } else {
                clipListView.setVisibility(View.VISIBLE);
            }
        } else {
            clipListView.setVisibility(View.VISIBLE);
        }
        clipListView.setMediaDB(mediaDatabase);
        clipListView.setMyView(glView);

        clipAdapter = new ClipAdapter(this, 1, clipListView);
        clipAdapter.setClips(mediaDatabase.getClipArray());
        clipListView.setAdapter(clipAdapter);
        clipListView.setBarHeight(MainActivity.windowTop);
        clipListView.setOnItemClickListener(new ClipMenuItemClickListener(this));
        clipListView.setDeleteListener(new ClipDeleteListener(this));
        clipListView.setMoveListener(new ClipMoveListener(this));
        clipListView.setDateChangeListener(new ClipDateChangeListener(this));

        deleteArea = (FrameLayout) findViewById(R.id.ed_fm_delete);
        clipListView.setDeleteArea(deleteArea, false);


        if (mediaDatabase != null && mediaDatabase.getClipArray() != null && mediaDatabase.getClipArray().size() > 0) {
            MediaClip clip = mediaDatabase.getClipArray().get(0);
            // The title depends on whether the first clip is an image or something else. Without
            // clips it is left unchanged.
            if (clip != null && clip.mediaType == VideoEditData.IMAGE_TYPE) {
                topTitleText.setText(this.getResources().getString(R.string.editor_trim_duration));
            } else {
                topTitleText.setText(this.getResources().getString(R.string.editor_trim));
            }
        }
    }

    public void showTextEditor() {
        if (clipViewMap == null)
            clipViewMap = new HashMap<>();
        if (currentClip == null) {
            try {
                // With no clip selected, this falls back to the clip under the current render
                // time. If that fails or finds nothing, the text panel closes.
                selectClip(glRenderer.getClipIndexByTime(glView.getRenderTime()), true);
                if (currentClip == null) {
                    hideTextPanel();
                    return;
                }
            } catch (Exception ex) {
                hideTextPanel();
                ex.printStackTrace();
                return;
            }
        }
        // One overlay per clip uuid is cached and reused. It is created before loadTextEntities,
        // which reads its slot list.
        activeOverlay = clipViewMap.get(currentClip.uuid);
        if (puzzleView != null) {
            // Clears the old selection before switching the puzzle view to this clip's tokens, so
            // no token from another clip stays selected.
            puzzleView.getTokenList().setSelected(null);
            puzzleView.setTokenList(currentClip.uuid);
        }
        if (activeOverlay != null) {
            Logger.debug("cxs", "texteditview=" + activeOverlay.getList().size());
        }
        if (activeOverlay == null) {
            activeOverlay = new ClipView(appContext);
            clipViewMap.put(currentClip.uuid, activeOverlay);
        }
        loadTextEntities();
        activeOverlay.setOnTouchListener(new TextOverlayTouchListener(this));

        // Only the current clip's overlay is shown in the container.
        clipContainer.removeAllViews();
        clipContainer.addView(activeOverlay);
    }


    public void showStickerEditor() {
        if (fxViewMap == null)
            fxViewMap = new HashMap<>();
        if (currentClip == null) {
            try {
                // Same fallback as showTextEditor. On failure it leaves effects mode instead.
                selectClip(glRenderer.getClipIndexByTime(glView.getRenderTime()), true);
                if (currentClip == null) {
                    exitFxMode();
                    return;
                }
            } catch (Exception ex) {
                exitFxMode();
                ex.printStackTrace();
                return;
            }
        }
        if (stickerPuzzleView != null) {
            stickerPuzzleView.getTokenList().setSelected(null);
            stickerPuzzleView.setTokenList(currentClip.uuid);
        }
        currentStickerEditView = fxViewMap.get(currentClip.uuid);
        if (currentStickerEditView == null) {
            // A new overlay means no sticker of this clip is selected yet.
            currentSticker = null;
            currentStickerEditView = new ClipView(appContext);
            fxViewMap.put(currentClip.uuid, currentStickerEditView);
        }

        loadStickerEntities();
        currentStickerEditView.setOnTouchListener(new StickerOverlayTouchListener(this));
        stickerContainer.removeAllViews();
        stickerContainer.addView(currentStickerEditView);
    }

    public void stopPlayback() {
        if (mediaPlayer2 != null) {
            mediaPlayer2.stop();
        }
    }

    public void onPlaybackHook() {
    }

    public void refreshTextSelection() {
        // Any range-seek lock is released before a new selection is applied.
        rangeSeekLocked = false;
        if (activeOverlay != null &&
                activeOverlay.getList() != null && activeOverlay.getList().size() != 0) {
            List<EffectSlot> list = activeOverlay.getList();

            EffectSlot effect = list.get(list.size() - 1);
            float fromX = effect.startX;
            float toX = effect.startX + effect.width;

            int startTime = effect.startTime;
            int endTime = effect.endTime;

             // Takes the last slot on the overlay and finds its text by the midpoint of its range
             // in milliseconds. Example: 2000–4000 gives 3000.
             int currentPlayTime = (startTime + endTime) / 2;
            currentText = currentClip.findText(currentPlayTime);

            if (currentText != null) {
                textSize = currentText.size;
                fontSeekBar.setProgress((int) textSize);
                currentColor = currentText.color;
                colorSlider.setSelectedColor(currentColor);
                textRangeBar.setSelectedValues(textRangeBar.positionToValue(fromX), textRangeBar.positionToValue(toX));
                if (textRangeBar.getVisibility() == View.GONE) {
                    textRangeBar.setVisibility(View.VISIBLE);
                }
                activeOverlay.selectSlot(effect);
                // Render time is in seconds from the clip start. Example: a clip start of 5.0 and
                // 3000 ms gives 8.0.
                glView.setRenderTime(clipStartSeconds + (float)currentPlayTime / 1000);
                if (currentClip.mediaType == VideoEditData.VIDEO_TYPE) {
                    // The video seek is in milliseconds into the source. Example: an offset of 1.5
                    // s and 3000 ms gives 4500.
                    glView.seekTo(
                            (int) (clipStartOffset * 1000) + currentPlayTime);
                }

                puzzleView.getTokenList().selectAt(0, currentPlayTime);
                TokenItem item = puzzleView.getTokenList().getSelected();
                // Only draft projects compare the restored token's y offset with the stored one.
                // On a mismatch either an adjust or a reset is posted, depending on
                // FxConfig.textOffsetFix and the entity's change_x/change_y.
                if (mediaDatabase.isDraft && item != null) {
                    item.setRestored(false);
                    int offset_y = (int) item.getOffset().y;
                    if (offset_y != currentText.offset_y && (FxConfig.textOffsetFix
                            || (currentText.change_y != 0 || currentText.change_x != 0))) {
                        uiHandler2.post(new TextOffsetAdjustRunnable(this));
                    } else if (!FxConfig.textOffsetFix && offset_y != currentText.offset_y &&
                            (currentText.change_y == 0 || currentText.change_x == 0)) {
                        uiHandler2.post(new TextOffsetResetRunnable(this));
                    }
                }
                puzzleView.postInvalidate();
            }
        } else {
            // With no slots nothing is selected, so the range bar is hidden.
            currentText = null;
            textRangeBar.setVisibility(View.GONE);
        }
    }

    public void refreshStickerSelection() {
        if (currentStickerEditView != null &&
                currentStickerEditView.getList() != null && currentStickerEditView.getList().size() != 0) {
            List<EffectSlot> list = currentStickerEditView.getList();

            EffectSlot effect = list.get(list.size() - 1);
            float fromX = effect.startX;
            float toX = effect.startX + effect.width;

            int startTime = effect.startTime;
            int endTime = effect.endTime;

            int currentPlayTime = (startTime + endTime) / 2;
            // Unlike findText, findStickerEntity takes seconds, hence the division by 1000.
            currentSticker = currentClip.findStickerEntity((float)currentPlayTime / 1000);

            if (currentSticker != null) {
                stickerRangeSeekBar.setSelectedValues(stickerRangeSeekBar.positionToValue(fromX), stickerRangeSeekBar.positionToValue(toX));
                if (stickerRangeSeekBar.getVisibility() == View.GONE) {
                    stickerRangeSeekBar.setVisibility(View.VISIBLE);
                }
                currentStickerEditView.selectSlot(effect);
                glView.setRenderTime(clipStartSeconds + (float)currentPlayTime / 1000);
                if (currentClip.mediaType == VideoEditData.VIDEO_TYPE) {
                    glView.seekTo(
                            (int) (clipStartOffset * 1000) + currentPlayTime);
                }

                // Selector 1 picks from the sticker token list, and 0 in refreshTextSelection
                // picks from the text list.
                stickerPuzzleView.getTokenList().selectAt(1, currentPlayTime);

                stickerPuzzleView.postInvalidate();
            }
        } else {
            currentSticker = null;
            stickerRangeSeekBar.setVisibility(View.GONE);
        }

    }


    public void loadTextEntities() {
        // Returns early once the overlay has slots, so reopening the editor for a clip never adds
        // its texts twice. Needs activeOverlay to be non-null.
        if (currentClip == null || currentClip.getTextList() == null ||
                activeOverlay.getList().size() != 0) {
            return;
        }
        puzzleView.setTokenList(currentClip.uuid);
        for (TextEntity entity : currentClip.getTextList()) {
            EffectSlot effect = new EffectSlot(appContext, entity.from_x, entity.end_x,
                    entity.start_time, entity.end_time, screenHeight);
            activeOverlay.setpadding(textRangeBar.getpadding());
            activeOverlay.addSlot(effect);

            // Recompute a missing or placeholder border from the text's measured size
            if (entity.border == null || entity.border[0] == 20 ||
                    entity.border[2] == 0 || entity.border[2] == 300) {
                int[] border = TextMeasurer.measure(entity.title, defaultTextSize,
                        entity.font_type);
                // The border is measured at defaultTextSize, not at the entity's own size, and
                // stored as {0, 0, width, height}.
                entity.setBorder(new int[]{0, 0, border[0], border[1]});
            }

            TokenItem item = puzzleView.addToken(entity.title,
                    entity.border, false);

            // Set on every pass. It is the same listener type each time, so the last one set
            // stays.
            puzzleView.setTokenListener(
                    new TextTokenListener(this));

            textSize = entity.size;
            puzzleView.setResetLayout(false);
            puzzleView.setCenter(entity.screen_width / 2, entity.screen_height / 2);
            item.setImagePath(entity.png_path);
            puzzleView.setBorder(entity.border);
            item.setRestored(true);
            item.setTextSize(entity.freeTextSize);
            // entity.color is an index into ColorPalette.colors, not a color value.
            item.setColor(ColorPalette.colors[entity.color]);
            item.setFont((FontCallback) null, entity.font_type);
            item.setTimeRange(entity.start_time, entity.end_time);
            if (entity.rotate_init != 0) {
                item.initRotation = entity.rotate_init;
                item.defaultRotation = false;
            }

            Matrix curMatrix = new Matrix();
            curMatrix.setValues(entity.matrix_value);
            item.setMatrix(curMatrix);
            item.setOffset((float) entity.offset_x, (float) entity.offset_y);
            item.setBitmapSize(entity.bmp_w, entity.bmp_h);

        }
        puzzleView.setVisibility(View.VISIBLE);
        puzzleView.postInvalidate();
    }

    public void loadStickerEntities() {
        // Like loadTextEntities, it loads only into an empty sticker overlay and needs
        // currentStickerEditView to be non-null.
        if (currentClip == null || currentClip.getStickerList() == null ||
                currentStickerEditView.getList().size() != 0) {
            return;
        }
        stickerPuzzleView.setTokenList(currentClip.uuid);
        for (FxStickerEntity entity : currentClip.getStickerList()) {
            // Sticker entities store seconds, while slots and tokens take milliseconds. Example:
            // 1.25 s becomes 1250.
            int startTime = (int) (entity.startTime * 1000);
            int endTime = (int) (entity.endTime * 1000);
            EffectSlot effect = new EffectSlot(appContext, entity.from_x, entity.end_x,
                    startTime, endTime, screenHeight);
            currentStickerEditView.setpadding(stickerRangeSeekBar.getpadding());
            currentStickerEditView.addSlot(effect);
            // Stickers use a square border scaled from a 720-wide base
            if (entity.border[0] != 0 || entity.border[1] != 0 || entity.border[2] != entity.border[3]) {
                entity.border[0] = 0;
                entity.border[1] = 0;
                // Example: a baseSize of 1080 gives 128 * 1.5 = 192. A baseSize still at its
                // default of 0 gives a zero-size border. A border that is already square at the
                // origin keeps its size.
                entity.border[2] = (int) (128 * ((float) baseSize / 720));
                entity.border[3] = entity.border[2];
            }

            TokenItem item = stickerPuzzleView.addToken("s", entity.border, true);
            stickerPuzzleView.setTokenListener(new StickerTokenListener(this));
            item.setTimeRange((int) (entity.startTime * 1000), (int) (entity.endTime * 1000));
            item.setChangeListener(new StickerTokenChangeListener(this));
            stickerRangeSeekBar.setVisibility(View.VISIBLE);
            stickerPuzzleView.setResetLayout(false);
            stickerPuzzleView.setBorder(entity.border);
            item.setRestored(true);
            if (entity.rotate_init != 0) {
                item.initRotation = entity.rotate_init;
                item.defaultRotation = false;
            }

            Matrix curMatrix = new Matrix();
            curMatrix.setValues(entity.matrix_value);
            item.setMatrix(curMatrix);

        }
        // Clears any selection left by the loop, so no sticker shows as selected right after
        // loading.
        if (stickerPuzzleView.getTokenList() != null && stickerPuzzleView.getTokenList().getSelected() != null) {
            stickerPuzzleView.getTokenList().setSelected(null);
            stickerPuzzleView.refresh();
        }

        Message msg = new Message();
        // Message 33 is sent even when the early return did not happen but the list was empty.
        msg.what = 33;
        messageHandler.sendMessage(msg);

    }

}
