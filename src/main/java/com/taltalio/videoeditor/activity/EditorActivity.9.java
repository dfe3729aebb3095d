package com.taltalio.videoeditor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.VideoEditorApplication;
import com.taltalio.videoeditor.emoji.EmojiListener;
import com.taltalio.videoeditor.guide.ClipItem;
import com.taltalio.videoeditor.guide.ClipPlaylist;
import com.taltalio.videoeditor.tool.ClipView;
import com.taltalio.videoeditor.tool.EffectSlot;
import com.taltalio.videoeditor.tool.FontCallback;
import com.taltalio.videoeditor.tool.FreePuzzleView;
import com.taltalio.videoeditor.tool.Logger;
import com.taltalio.videoeditor.tool.SlidingLayout;
import com.taltalio.videoeditor.tool.TextRangeSeekBar;
import com.taltalio.videoeditor.tool.ToastUtil;
import com.taltalio.videoeditor.tool.TokenItem;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import hl.productor.fxlib.FxConfig;
import hl.productor.render.VideoRenderView;

import org.stagex.danmaku.helper.SystemUtility;
import org.stagex.danmaku.player.AbsMediaPlayer;
import org.xvideo.videoeditor.database.FxStickerEntity;
import org.xvideo.videoeditor.database.MediaClip;
import org.xvideo.videoeditor.database.MediaDatabase;
import org.xvideo.videoeditor.database.TextEntity;
import org.xvideo.videoeditor.database.VideoEditData;
import org.xvideo.videoeditor.database.VoiceEntity;

public class EditorActivity extends Activity implements View.OnClickListener,
        View.OnTouchListener, SeekBar.OnSeekBarChangeListener, EmojiListener,
        AbsMediaPlayer.OnBufferingUpdateListener, AbsMediaPlayer.OnCompletionListener, AbsMediaPlayer.OnErrorListener,
        AbsMediaPlayer.OnImageSizeChangedListener, AbsMediaPlayer.OnInfoListener, AbsMediaPlayer.OnOutOfMemoryErrorListener,
        AbsMediaPlayer.OnPreparedListener, AbsMediaPlayer.OnProgressUpdateListener, AbsMediaPlayer.OnVideoSizeChangedListener {
    public static int editorState;
    public static EditorActivity instance;
    public static boolean isActive;

    FreePuzzleView puzzleView;
    FreePuzzleView stickerPuzzleView;
    private TextView backText;
    Button actionButton;
    Button deleteVoiceButton;
    Button addVoiceButton;
    SlidingLayout fontSlidingLayout;

    public static Context appContext;

    private Button addTextButton;
    LinearLayout bottomBar2;
    TextView titleText;
    Handler uiHandler2;
    Handler messageHandler;

    int currentColor;
    SlidingLayout colorSlider;
    VideoRenderView glView = null;
    int startTimeMs = 0;
    int endTimeMs = 0;
    int currentFontType = 0;

    TextEntity currentText;
    FxStickerEntity currentSticker;
    MediaDatabase mediaDatabase = null;

    MediaClip currentClip = null;
    /**
     * Milliseconds; starts at -1.
     */
    int totalDuration = -1;

    private int lastTouchX2 = 0;
    private int lastTouchY = 0;
    private int touchSlop = 0;

    float clipStartSeconds;
    float clipStartOffset;
    List<ClipItem> guideItems = new ArrayList<ClipItem>();
    ClipPlaylist guideOverlay;

    TextRangeSeekBar<Number> textRangeBar;
    TextRangeSeekBar<Number> stickerRangeSeekBar;
    ClipView currentStickerEditView;
    ClipView activeOverlay;

    public static int baseSize = 0;

    TextView stickerTimeEnd;
    int centerX;
    int centerY;

    @Override
    public boolean insertSticker(int resourceID, String title, String path) {
        if (resourceID > 0 || path != null) {
            currentSticker = null;
            if (stickerRangeSeekBar.getVisibility() != View.VISIBLE) {
                stickerRangeSeekBar.setVisibility(View.VISIBLE);
            }

            // The default range is used only for the first sticker on the clip. Videos under 10 s
            // get the first half, longer videos the first tenth, and other media the whole
            // duration. For 8000 ms that is 0–4000 ms; for 60000 ms it is 0–6000 ms.
            if (currentClip.getStickerList().size() == 0) {
                Logger.debug("cxs", "mleng=" + totalDuration);
                if (currentClip.mediaType == VideoEditData.VIDEO_TYPE) {
                    if (totalDuration < 1000 * 10) {
                        endTimeMs = totalDuration / 2;
                        stickerTimeEnd.setText("" + SystemUtility.getTimeString(endTimeMs));
                        stickerRangeSeekBar.setNormalizedRange(0, 0.5);
                    } else {
                        endTimeMs = totalDuration / 10;
                        stickerTimeEnd.setText("" + SystemUtility.getTimeString(endTimeMs));
                        stickerRangeSeekBar.setNormalizedRange(0, 0.1);
                    }
                } else {
                    endTimeMs = totalDuration;
                    stickerTimeEnd.setText(SystemUtility.getTimeString(endTimeMs));
                    stickerRangeSeekBar.setNormalizedRange(0, 1.0);
                }
            }

            stickerPuzzleView.setTokenList(currentClip.uuid);

            int[] padding = new int[4];
            padding[0] = 0;
            padding[1] = 0;

            // Sticker size is 128 px scaled against a 720 base, so baseSize 1080 gives 192 and
            // baseSize 0 gives 0.
            int size = (int) (128 * (baseSize / 720.0f));

            padding[2] = size;
            padding[3] = size;
            final TokenItem token = stickerPuzzleView.addToken("s", padding, true);
            RectF rect = token.getBounds();

            // Times go in as seconds, so endTimeMs 4000 becomes 4.0. startTimeMs keeps whatever
            // value the field already holds.
            currentSticker = currentClip.addSticker(path, resourceID, title, startTimeMs / 1000.0f, endTimeMs / 1000.0f, centerX / 2, centerY / 2,
                    rect.bottom - rect.top, rect.bottom - rect.top, 0, padding);
            if (currentSticker == null) {

                return false;

            } else {
                float start = stickerRangeSeekBar.normalizedToScreen(stickerRangeSeekBar.valueToNormalized(stickerRangeSeekBar.getSelectedMinValue()));
                float end = stickerRangeSeekBar.normalizedToScreen(stickerRangeSeekBar.valueToNormalized(stickerRangeSeekBar.getSelectedMaxValue()));

                // from_x and end_x take the screen x of the selected range ends, not times.
                currentSticker.from_x = start;
                currentSticker.end_x = end;

                // Render time is the sticker midpoint shifted by the clip start, so 0–4 s on a
                // clip starting at 10 s renders at 12.0.
                glView.setRenderTime((currentSticker.startTime + currentSticker.endTime) / 2.0f + clipStartSeconds);
                // The token listener and matrix callback are attached only when the sticker was
                // created.
                stickerPuzzleView.setOnTokenChangeListener(new TokenChangeBridge(this));
                token.setTimeRange(startTimeMs, endTimeMs);
                token.setCallback(new StickerMatrixCallback(this));

                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Both bounds are exclusive. Returns the first match after sorting with TextEndTimeComparator,
     * or null when none matches. currentClip must be set.
     */
    public TextEntity findTextInRange(int start, int end) {
        TextEntity result = null;
        ArrayList<TextEntity> textList = currentClip.getTextList();
        List<TextEntity> list = new ArrayList<TextEntity>();
        if (textList != null) {
            for (TextEntity fxEntity : textList) {
                // keep texts lying entirely inside the range
                if (start < fxEntity.start_time && end > fxEntity.end_time) {
                    list.add(fxEntity);
                }
            }
        }
        if (list.size() > 1) {
            Collections.sort(list, new TextEndTimeComparator(this));
        }
        for (TextEntity textEntity : list) {

            Logger.debug("cxs", " ssss =" + textEntity.end_time);
        }

        result = list.size() > 0 ? list.get(0) : null;
        return result;
    }

    /**
     * Returns what currentClip.findVoice gives for the time, or null when there is no voice.
     */
    public VoiceEntity findVoiceAt(int timeMs) {
        VoiceEntity result = null;
        VoiceEntity voiceEntity = currentClip.findVoice(timeMs);
        if (voiceEntity == null) {
            return result;
        } else {
            result = voiceEntity;
        }
        return result;
    }

    public void showEditorGuide2() {
        if (!MainActivity.needGuide) {
            return;
        }

        // Overlay and items are cleared even when the preference flag skips the guide.
        guideOverlay.clear();
        guideItems.clear();
        final int location[] = new int[2];

        SharedPreferences preference = VideoEditorApplication.getPreferences();
        // The flag is cleared and committed before the overlay is built, so this guide appears at
        // most once for the stored preferences.
        if (preference.getBoolean("editor_text", true) && !isFinishing()) {
            preference.edit().putBoolean("editor_text", false).commit();

            final ClipItem image = new ClipItem();
            Drawable draw = getResources().getDrawable(R.drawable.guide_img);
            Bitmap textPreviewBitmap = ((BitmapDrawable) draw).getBitmap();

            image.bitmap = textPreviewBitmap;
            image.x = (VideoEditorApplication.screenWidth) / 2 - textPreviewBitmap.getWidth() / 2;
            image.y = (float) (VideoEditorApplication.screenHeight / 2 + 20.0 * MainActivity.scaleY);


            image.type = 3;
            guideItems.add(image);

            final ClipItem text = new ClipItem();
            text.text = getResources().getString(R.string.guide_info8);
            text.align = Paint.Align.CENTER;
            text.x = VideoEditorApplication.screenWidth / 2;
            text.y = (float) (VideoEditorApplication.screenHeight / 2 - textPreviewBitmap.getHeight() / 2 - MainActivity.scaleY * 10.0);

            text.type = 2;
            guideItems.add(text);

            final ClipItem text11 = new ClipItem();
            text11.text = getResources().getString(R.string.guide_info8_1);
            text11.align = Paint.Align.CENTER;
            text11.x = VideoEditorApplication.screenWidth / 2;
            text11.y = (float) (VideoEditorApplication.screenHeight / 2 + 180.0 * MainActivity.scaleY);

            text11.type = 2;
            guideItems.add(text11);

            // The type 0 item carries the add-text button's window rectangle. The right-aligned
            // text12 ends 10 * scaleX to its left.
            addTextButton.getLocationInWindow(location);

            final int tmpleft1 = location[0];
            final int tmptop11 = location[1];
            ClipItem item1 = new ClipItem();
            item1.x = tmpleft1;
            item1.y = tmptop11;
            item1.width = addTextButton.getWidth();
            item1.height = addTextButton.getHeight();
            item1.type = 0;
            guideItems.add(item1);

            final ClipItem text12 = new ClipItem();
            text12.text = getResources().getString(R.string.guide_info8_2);
            text12.align = Paint.Align.RIGHT;
            text12.x = (float) (tmpleft1 - MainActivity.scaleX * 10.0);
            text12.y = tmptop11;

            text12.type = 2;
            guideItems.add(text12);

            guideOverlay.show(guideItems, MainActivity.windowTop);
        }
    }

    public void deleteSticker(boolean deleteToken) {
        if (currentStickerEditView == null) {
            return;
        }
        if (currentClip == null) {
            return;
        }
        if (currentStickerEditView.isBusy()) {
            return;
        }
        if (currentSticker != null) {
            currentClip.deleteSticker(currentSticker);
            currentSticker = null;
            // With deleteToken false the selected token is removed here as well. With true the
            // token list is left as it is.
            if (!deleteToken) {
                if (stickerPuzzleView.getTokenList() != null) {
                    // model to token is single to single.
                    final TokenItem token = stickerPuzzleView.getTokenList().getSelectedToken();
                    if (token != null) {
                        stickerPuzzleView.getTokenList().removeToken(token);
                    }
                }
            }
            // Message 33 is sent only when a sticker was actually removed.
            final Message msg123 = new Message();
            msg123.what = 33;
            messageHandler.sendMessage(msg123);
        }
        // With no slots left the range bar is hidden. Otherwise the last slot in the list becomes
        // the new selection.
        if (currentStickerEditView.getList().size() == 0) {
            stickerRangeSeekBar.setVisibility(View.GONE);
        } else {
            // the last slot is the one to select next
            final List<EffectSlot> list = currentStickerEditView.getList();
            final EffectSlot playingSlot = list.get(list.size() - 1);

            float start = playingSlot.left;
            float end = playingSlot.left + playingSlot.width;

            // This is the slot midpoint in ms; a slot of 2000–6000 gives 4000. Render time adds
            // clipStartSeconds, and the video seek adds clipStartOffset converted to ms.
            int center = (playingSlot.startMs + playingSlot.endMs) / 2;
            currentSticker = currentClip.findStickerEntity(center / 1000.0f);
            glView.setRenderTime(clipStartSeconds + center / 1000.0f);
            if (currentClip.mediaType == VideoEditData.VIDEO_TYPE) {
                Logger.debug("Seek", "EditorActivity.deleteSticker ~");
                glView.seekVideo((int) (clipStartOffset * 1000.0f) + center);
            }

            // With no sticker at the midpoint the method returns before the range bar, the slot
            // selection and the draft save.
            if (currentSticker == null) {
                return;
            }
            if (currentSticker != null) {
                if (stickerPuzzleView.getTokenList() != null) {
                    stickerPuzzleView.getTokenList().selectToken(1, center);
                    final TokenItem token = stickerPuzzleView.getTokenList().getSelectedToken();
                    if (token != null) {
                        token.setEditing(false);
                        stickerPuzzleView.getTokenList().refresh();
                    }
                }
            }

            stickerRangeSeekBar.setNormalizedRange(stickerRangeSeekBar.screenToNormalized(start), stickerRangeSeekBar.screenToNormalized(end));
            currentStickerEditView.selectSlot(playingSlot);
        }
        // Draft data is set and then saved after every delete that reaches this point.
        VideoEditorApplication.getInstance().getDraftBoxHandler().setDraftBoxData(mediaDatabase, null, null, false);
        VideoEditorApplication.getInstance().getDraftBoxHandler().saveDraftBoxData(null, false, false);
    }

    /**
     * Bounds are exclusive and compared in ms after truncating endTime * 1000, so endTime 2.5
     * matches only when start < 2500 < end. Returns the first match after sorting with
     * FxStartTimeComparator, or null. currentClip must be set.
     */
    public FxStickerEntity findStickerInRange(int start, int end) {
        FxStickerEntity result = null;
        ArrayList<FxStickerEntity> stickerList = currentClip.getStickerList();
        List<FxStickerEntity> list = new ArrayList<FxStickerEntity>();
        if (stickerList != null) {
            for (FxStickerEntity fxEntity : stickerList) {
                // keep stickers ending inside the range
                if (start < (int) (fxEntity.endTime * 1000) && end > (int) (fxEntity.endTime * 1000)) {
                    list.add(fxEntity);
                }
            }
        }
        if (list.size() > 1) {
            Collections.sort(list, new FxStartTimeComparator(this));
        }

        result = list.size() > 0 ? list.get(0) : null;
        return result;
    }

    public void showVoiceGuide() {
        if (!MainActivity.needGuide) {
            return;
        }

        guideOverlay.clear();
        guideItems.clear();
        final int location[] = new int[2];

        SharedPreferences preference = VideoEditorApplication.getPreferences();
        // The "editor_voice" flag is cleared before showing, so this guide appears at most once.
        if (preference.getBoolean("editor_voice", true) && !isFinishing()) {
            preference.edit().putBoolean("editor_voice", false).commit();

            addVoiceButton.getLocationInWindow(location);

            final int tmpleft1 = location[0];
            final int tmptop11 = location[1];
            ClipItem item1 = new ClipItem();
            item1.x = tmpleft1;
            item1.y = tmptop11;
            item1.width = addVoiceButton.getWidth();
            item1.height = addVoiceButton.getHeight();
            item1.type = 0;
            guideItems.add(item1);

            final ClipItem text = new ClipItem();
            text.text = getResources().getString(R.string.voice_guide_info1);
            text.align = Paint.Align.CENTER;
            text.x = VideoEditorApplication.screenWidth / 2;
            text.y = (float) (VideoEditorApplication.screenHeight / 2 + 225.0 * MainActivity.scaleY);

            text.type = 2;
            guideItems.add(text);

            final ClipItem text1 = new ClipItem();
            text1.text = getResources().getString(R.string.voice_guide_info2);
            text1.align = Paint.Align.CENTER;
            text1.x = VideoEditorApplication.screenWidth / 2;
            text1.y = (float) (VideoEditorApplication.screenHeight / 2 - 10.0 * MainActivity.scaleY);

            text1.type = 2;
            guideItems.add(text1);
            guideOverlay.show(guideItems, MainActivity.windowTop);
        }
    }

    public void deleteText(boolean deleteToken) {
        if (activeOverlay == null) {
            return;
        }
        if (currentClip == null) {
            return;
        }

        if (activeOverlay.isBusy()) {
            return;
        }

        if (currentText != null) {
            currentClip.deleteText(currentText);

            currentText = null;

            if (!deleteToken) {
                if (puzzleView.getTokenList() != null && puzzleView.getTokenList().getSelectedToken() != null) {
                    puzzleView.getTokenList().removeToken(puzzleView.getTokenList().getSelectedToken());
                }
            }

            // Message 12 is sent only when a text was actually removed.
            final Message msg1233 = new Message();
            msg1233.what = 12;
            messageHandler.sendMessage(msg1233);
        }

        // With no slots left a hint toast is shown and the range bar hidden.
        if (activeOverlay.getList().size() == 0) {
            ToastUtil.show(R.string.editor_text_info, -1, 0);
            textRangeBar.setVisibility(View.GONE);
        } else {
            // the last slot is the one to select next
            final List<EffectSlot> list = activeOverlay.getList();
            final EffectSlot playingSlot = list.get(list.size() - 1);

            float start = playingSlot.left;
            float end = playingSlot.left + playingSlot.width;

            int center = (playingSlot.startMs + playingSlot.endMs) / 2;
            // findText takes milliseconds here, while the sticker path passes seconds to
            // findStickerEntity.
            currentText = currentClip.findText(center);
            glView.setRenderTime(clipStartSeconds + center / 1000.0f);
            if (currentClip.mediaType == VideoEditData.VIDEO_TYPE) {
                Logger.debug("Seek", "EditorActivity.deleteText ~");
                glView.seekVideo((int) (clipStartOffset * 1000.0f) + center);
            }

            // With no text at the midpoint the method returns before the sliders, the range bar,
            // the slot selection and the draft save.
            if (currentText == null) {
                return;
            }

            // The colour and font sliders take the values of the text now selected, before its
            // token is updated.
            currentColor = currentText.color;
            colorSlider.setSelection(currentColor);

            currentFontType = currentText.font_type;
            fontSlidingLayout.setSelection(currentFontType);

            if (currentText != null) {
                if (puzzleView.getTokenList() != null) {
                    puzzleView.getTokenList().selectToken(0, center);

                    // placeTextEntity runs after the token at the midpoint is selected and before
                    // the selected token is read.
                    placeTextEntity();

                    // model to token is single to single.
                    final TokenItem token = puzzleView.getTokenList().getSelectedToken();

                    if (token != null) {
                        token.setEditing(false);

                        if (mediaDatabase.isDraft) {
                            final int tokenY = (int) token.getPosition().y;
                            // In a draft, when the token's y differs from the stored offset_y, the
                            // token is moved if the feature flag is on or the text has a change
                            // offset. With the flag off and a zero change offset it is reset
                            // instead. Both tasks run later on uiHandler2, not inside this call.
                            if (tokenY != currentText.offset_y
                                    && (FxConfig.featureEnabled || currentText.change_y != 0 || currentText.change_x != 0)) {
                                uiHandler2.post(new TextTokenMoveTask(this));
                            } else if (!FxConfig.featureEnabled && tokenY != currentText.offset_y
                                    && (currentText.change_y == 0 || currentText.change_x == 0)) {
                                uiHandler2.post(new TextTokenResetTask(this));
                            }
                        }

                        // currentText.color is used as an index into ColorPalette.colors and must
                        // lie within it.
                        token.setColor(ColorPalette.colors[currentText.color]);
                        token.setFont((FontCallback) null, currentText.font_type);
                        puzzleView.getTokenList().refresh();
                    }
                }
            }

            textRangeBar.setNormalizedRange(textRangeBar.screenToNormalized(start), textRangeBar.screenToNormalized(end));
            activeOverlay.selectSlot(playingSlot);
        }
        VideoEditorApplication.getInstance().getDraftBoxHandler().setDraftBoxData(mediaDatabase, null, null, false);
        VideoEditorApplication.getInstance().getDraftBoxHandler().saveDraftBoxData(null, false, false);
    }

    /**
     * Bounds are exclusive and compared in ms after truncating startTime * 1000. Returns the first
     * match after sorting with FxEndTimeComparator, or null. currentClip must be set.
     */
    public FxStickerEntity findStickerStartingInRange(int start, int end) {
        FxStickerEntity result = null;
        ArrayList<FxStickerEntity> stickerList = currentClip.getStickerList();
        List<FxStickerEntity> list = new ArrayList<FxStickerEntity>();
        if (stickerList != null) {
            for (FxStickerEntity fxEntity : stickerList) {
                // keep stickers starting inside the range
                if (start < (int) (fxEntity.startTime * 1000) && end > (int) (fxEntity.startTime * 1000)) {
                    list.add(fxEntity);
                }
            }
        }
        if (list.size() > 1) {
            Collections.sort(list, new FxEndTimeComparator(this));
        }
        for (FxStickerEntity fxstickerEntity : list) {
            Logger.debug("cxs", " ssss =" + fxstickerEntity.endTime);
        }
        result = list.size() > 0 ? list.get(0) : null;
        return result;
    }

    public void showVoiceSetGuide() {
        if (!MainActivity.needGuide) {
            return;
        }

        guideOverlay.clear();
        guideItems.clear();
        final int location[] = new int[2];
        SharedPreferences preference = VideoEditorApplication.getPreferences();
        // The "editor_voice_set" flag is cleared before showing, so this guide appears at most
        // once.
        if (preference.getBoolean("editor_voice_set", true) && !isFinishing()) {
            preference.edit().putBoolean("editor_voice_set", false).commit();

            deleteVoiceButton.getLocationInWindow(location);
            final int tmpleft1 = location[0];
            final int tmptop11 = location[1];
            ClipItem item1 = new ClipItem();
            item1.x = tmpleft1;
            item1.y = tmptop11;
            item1.width = deleteVoiceButton.getWidth();
            item1.height = deleteVoiceButton.getHeight();
            item1.type = 0;
            guideItems.add(item1);

            final ClipItem text = new ClipItem();
            text.text = getResources().getString(R.string.voice_guide_info3);
            text.align = Paint.Align.CENTER;
            text.x = VideoEditorApplication.screenWidth / 2;
            text.y = (float) (VideoEditorApplication.screenHeight / 2 + 225.0 * MainActivity.scaleY);

            text.type = 2;
            guideItems.add(text);

            guideOverlay.show(guideItems, MainActivity.windowTop);
        }
    }
}
