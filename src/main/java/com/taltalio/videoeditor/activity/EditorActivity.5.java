package com.taltalio.videoeditor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.TimelineManager;
import com.taltalio.videoeditor.VideoEditorApplication;
import com.taltalio.videoeditor.emoji.EmojiListener;
import com.taltalio.videoeditor.k.ClipPlaylist;
import com.taltalio.videoeditor.n.ExportResultSaver;
import com.taltalio.videoeditor.n.FxType;
import com.taltalio.videoeditor.n.OperaMode;
import com.taltalio.videoeditor.tool.ClipView;
import com.taltalio.videoeditor.tool.EffectSlot;
import com.taltalio.videoeditor.tool.HorizontalListView;
import com.taltalio.videoeditor.tool.Logger;
import com.taltalio.videoeditor.tool.SlidingLayout;
import com.taltalio.videoeditor.tool.TextRangeSeekBar;
import hl.productor.fxlib.FxConfig;
import hl.productor.render.VideoRenderView;
import java.util.ArrayList;
import java.util.HashMap;
import org.stagex.danmaku.player.AbsMediaPlayer;
import org.stagex.danmaku.player.DefMediaPlayer;
import org.stagex.danmaku.player.PicMediaPlayer;
import org.stagex.danmaku.player.VlcMediaPlayer;
import org.stagex.danmaku.player.VlcMediaPlayerv6;
import org.xvideo.videoeditor.database.FxStickerEntity;
import org.xvideo.videoeditor.database.FxTransEntityNew;
import org.xvideo.videoeditor.database.MediaClip;
import org.xvideo.videoeditor.database.MediaDatabase;
import org.xvideo.videoeditor.database.TextEntity;
import org.xvideo.videoeditor.database.VideoEditData;

@SuppressWarnings("deprecation")
public class EditorActivity extends Activity implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener, EmojiListener, AbsMediaPlayer.OnBufferingUpdateListener, AbsMediaPlayer.OnCompletionListener, AbsMediaPlayer.OnErrorListener, AbsMediaPlayer.OnImageSizeChangedListener, AbsMediaPlayer.OnInfoListener, AbsMediaPlayer.OnOutOfMemoryErrorListener, AbsMediaPlayer.OnPreparedListener, AbsMediaPlayer.OnProgressUpdateListener, AbsMediaPlayer.OnVideoSizeChangedListener {

    public static Bitmap cachedBitmap = null;

    AbsMediaPlayer mediaPlayer = null;

    public static boolean isBusy;

    MediaDatabase mediaDatabase = null;

    public static Context appContext;

    private int clipCount;

    TimelineManager timelineManager;

    public static int screenHeight;
    public static int screenWidth;

    float clipStartSeconds;
    float clipStartOffset;

    ClipPlaylist guideOverlay;

    HorizontalListView clipListView;

    private LinearLayout bottomLayout;

    Button addClipButton;

    MediaClip currentClip = null;

    private Button muteButton;

    private RelativeLayout editLayout;

    private SlidingLayout slidingPanel;

    private SlidingLayout fxSliding;

    ClipView currentStickerEditView;
    TextEntity currentText;
    FxStickerEntity currentSticker;
    TextRangeSeekBar<Number> stickerRangeSeekBar;

    TextView titleText;
    int totalDuration = -1;
    int editState = 0;

    float renderTime;

    Handler messageHandler;
    Handler uiHandler2;

    private RelativeLayout editPanelLayout;

    private LinearLayout panelContainer;

    private TextView backText2;

    private Button cancelButton;

    private TextView clipCountText;

    EditMode currentPanel;

    LinearLayout toolbarLayout;

    private float renderTimeRemainder;

    float rectX2;

    float lastTouchX;

    VideoRenderView glView = null;
    public boolean isPreviewing2 = false;

    /**
     * Does nothing with fewer than two clips. Auto mode gives each clip its own index, select-all
     * shares one transition, select-one changes only the current clip, and SET_ALL_NULL applies id
     * 0 to all. With initial set, clips that already hold a transition keep it unless overwrite is
     * true. Non-initial calls also move the preview and save the draft.
     */
    final void setTransition(int transId, OperaMode mode, boolean initial, boolean overwrite) {
        if (mediaDatabase.getClipArray().size() >= 2) {
            if (mode == OperaMode.SET_ALL_AUTO_VALUES) {
                isBusy = false;
                ArrayList<MediaClip> clipArray = mediaDatabase.getClipArray();
                // The result holds one auto index per clip position, so it must have at least
                // clipArray.size() entries.
                int[] transIndexes = ExportResultSaver.getAutoTransIndexes(mediaDatabase.getClipArray().size(),
                        FxType.TR_AUTO, initial);
                for (int i = 0; i < clipArray.size(); i++) {
                    MediaClip clip = clipArray.get(i);
                    // When initializing, clips that already carry a transition keep it unless overwriting
                    if (!initial || overwrite || clip.fxTransEntityNew == null || clip.fxTransEntityNew.index <= -1) {
                        FxTransEntityNew trans = new FxTransEntityNew();
                        trans.index = transIndexes[i];
                        trans.transId = ExportResultSaver.getTransId(transIndexes[i]);
                        clip.fxTransEntityNew = trans;
                    }
                }
            } else if (mode == OperaMode.SET_ALL_SELECT_VALUES) {
                isBusy = false;
                ArrayList<MediaClip> clipArray = mediaDatabase.getClipArray();
                // On initial setup the passed id is used. Otherwise the id last stored as the
                // database's current value is used.
                int transIndex = ExportResultSaver.getTransIndex(initial ? transId : mediaDatabase.getTR_CURRENT_VALUES());
                // One entity instance is shared by every clip updated in this loop, so a change
                // made through it shows on all of them.
                FxTransEntityNew trans = new FxTransEntityNew();
                trans.index = transIndex;
                if (initial) {
                    trans.transId = transId;
                } else {
                    trans.transId = mediaDatabase.getTR_CURRENT_VALUES();
                }
                for (int i = 0; i < clipArray.size(); i++) {
                    MediaClip clip = clipArray.get(i);
                    if (!initial || overwrite || clip.fxTransEntityNew == null || clip.fxTransEntityNew.index <= -1) {
                        clip.fxTransEntityNew = trans;
                    }
                }
            } else if (mode == OperaMode.SET_ONE_SELECT_VALUES) {
                isBusy = true;
                FxTransEntityNew trans = new FxTransEntityNew();
                int selectedTransId = ExportResultSaver.getTransId(transId);
                trans.index = selectedTransId;
                trans.transId = selectedTransId;
                trans.index = transId;
                // Falls back to the database's current clip. With none, the method returns before
                // transPosition is stored and before the draft is saved.
                if (currentClip == null) {
                    currentClip = mediaDatabase.getCurrentClip();
                    if (currentClip == null) {
                        return;
                    }
                }
                // Stored so that a later non-initial SET_ALL_SELECT_VALUES applies this same
                // transition to every clip.
                mediaDatabase.setTR_CURRENT_VALUES(selectedTransId);
                currentClip.fxTransEntityNew = trans;
            } else if (mode == OperaMode.SET_ALL_NULL) {
                FxTransEntityNew trans = new FxTransEntityNew();
                int noneTransId = ExportResultSaver.getTransId(0);
                trans.index = 0;
                trans.transId = noneTransId;
                trans.index = transId;
                ArrayList<MediaClip> clipArray = mediaDatabase.getClipArray();
                for (int i = 0; i < clipArray.size(); i++) {
                    clipArray.get(i).fxTransEntityNew = trans;
                }
                mediaDatabase.setTR_CURRENT_VALUES(noneTransId);
                isBusy = false;
            }
            mediaDatabase.transPosition = transId;
            if (!initial) {
                renderTime = glView.getRenderTime();
                clipStartSeconds = timelineManager.getClipStartTime(timelineManager.getClipIndexAt(renderTime));
                renderTimeRemainder = glView.getRenderTime() - clipStartSeconds;
                // This is the time already played inside the current clip, rounded to whole
                // seconds. A render time of 7.6 with the clip starting at 5.0 gives 2.6, which
                // rounds to 3.0.
                renderTimeRemainder = Math.round(renderTimeRemainder);
                if (currentClip.mediaType == VideoEditData.VIDEO_TYPE) {
                    // Trim start is stored in milliseconds and held here in seconds. It is
                    // multiplied back by 1000 before seekVideo.
                    clipStartOffset = currentClip.getTrimStartTime() / 1000.0F;
                } else {
                    clipStartOffset = 0.0F;
                }
                // Rewinds the preview to the start of the clip under the playhead so the new
                // transition is shown from its start.
                glView.setRenderTime(clipStartSeconds);
                // Only single-clip changes redraw and seek the video to the trimmed start.
                if (mode == OperaMode.SET_ONE_SELECT_VALUES) {
                    glView.refresh();
                    glView.seekVideo((int) (clipStartOffset * 1000.0F));
                }
                Message message = new Message();
                message.what = 10;
                messageHandler.sendMessage(message);
                VideoEditorApplication.getInstance().getDraftBoxManager().setDraftBoxData(mediaDatabase, null, null, false);
                VideoEditorApplication.getInstance().getDraftBoxManager().saveDraftBoxData(null, false, false);
            }
        }
    }

    /**
     * With no stickers on the clip, the new one is inserted directly. Otherwise the range of
     * currentSticker, or the last sticker, is fixed as a slot, and the seek bar moves to a free
     * area. The preview then seeks to that area's middle before inserting. When no free range
     * remains, nothing is inserted.
     */
    private void addSticker(int imageStatus, String imagePath, String text) {
        if (currentClip != null) {
            if (currentClip.getStickerList() == null || currentClip.getStickerList().size() == 0) {

                insertSticker(imageStatus, imagePath, text);

            } else {
                if (currentSticker == null) {
                    currentSticker = (FxStickerEntity) currentClip.getStickerList().get(
                            currentClip.getStickerList().size() - 1);
                }

                // Seek bar values are percentages of totalDuration. With totalDuration 8000 ms and
                // a minimum of 25, the start is 2000 ms.
                int start_display_time = (int) ((float) totalDuration * (stickerRangeSeekBar
                        .getSelectedMinValue().floatValue() / 100f));
                int end_display_time = (int) ((float) totalDuration * (stickerRangeSeekBar
                        .getSelectedMaxValue().floatValue() / 100f));

                float from_x = stickerRangeSeekBar.normalizedToScreen(stickerRangeSeekBar
                        .valueToNormalized(stickerRangeSeekBar.getSelectedMinValue()));
                float end_x = stickerRangeSeekBar.normalizedToScreen(stickerRangeSeekBar
                        .valueToNormalized(stickerRangeSeekBar.getSelectedMaxValue()));

                currentSticker.from_x = from_x;
                currentSticker.end_x = end_x;

                EffectSlot slot = new EffectSlot(appContext, from_x, end_x, start_display_time,
                        end_display_time, screenHeight);
                currentStickerEditView.setpadding(stickerRangeSeekBar.getpadding());
                currentStickerEditView.addSlot(slot);
                stickerRangeSeekBar.setVisibility(View.GONE);
                currentStickerEditView.refresh();

                HashMap<String, Float> map = currentStickerEditView.getRectMap();

                // An empty rect list shows the "sticker full" tip. The free-range check below
                // still decides whether to stop.
                if (currentStickerEditView.getRectList().size() == 0) {
                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View layout = inflater.inflate(R.layout.dialog_tip_ok, null);

                    final Dialog dialog = new Dialog(this, R.style.Transparent);
                    dialog.setContentView(layout);
                    ((TextView) dialog.findViewById(R.id.tv)).setText(R.string.editor_sticker_full);
                    ((Button) dialog.findViewById(R.id.btn_ok))
                            .setOnClickListener(new StickerSelectClickListener(EditorActivity.this,
                                    slot, dialog));
                    dialog.show();
                    currentStickerEditView.refresh();
                }

                if (!currentStickerEditView.hasFreeRange()) {
                    return;
                }

                // Cleared so the next call again defaults to the clip's last sticker.
                currentSticker = null;

                // Move the selected range into the free area found by the sticker view
                lastTouchX = Float.valueOf(map.get("rect_x1"));
                rectX2 = Float.valueOf(map.get("rect_x2"));

                float startOffset = (float) stickerRangeSeekBar.screenToNormalized(lastTouchX);
                float endOffset = (float) stickerRangeSeekBar.screenToNormalized(rectX2);

                // For video clips the new range spans at least 0.1 of the bar, even past the end
                // of the free area. The small offsets keep the thumbs just inside it. A free area
                // of 0.40 to 0.45 becomes 0.4001 to 0.50, and 0.40 to 0.70 becomes 0.4001 to
                // 0.6998.
                if (currentClip.mediaType == VideoEditData.VIDEO_TYPE && startOffset + 0.1 > endOffset) {
                    stickerRangeSeekBar.setNormalizedRange((double) startOffset + 0.0001D,
                            (double) startOffset + 0.1);
                } else {
                    stickerRangeSeekBar.setNormalizedRange((double) startOffset + 0.0001D,
                            (double) endOffset - 0.0002D);
                }
                // This is the midpoint of the selected range in milliseconds. With totalDuration
                // 10000, min 20 and max 60 it gives (2000 + 6000) / 2 = 4000, so the preview moves
                // to clipStartSeconds + 4.0.
                int max = ((int) ((float) totalDuration * (stickerRangeSeekBar.getSelectedMinValue()
                        .floatValue() / 100))
                        + (int) ((float) totalDuration * (stickerRangeSeekBar
                        .getSelectedMaxValue().floatValue() / 100))) / 2;
                glView.setRenderTime((float) clipStartSeconds + (float) max / 1000);
                if (currentClip.mediaType == VideoEditData.VIDEO_TYPE) {
                    Logger.log("Seek", "EditorActivity.addStickerMethod ~");
                    // The video seek adds the trim start in milliseconds because playback inside
                    // the file begins at the trimmed point.
                    glView.seekVideo(max + (int) (clipStartOffset * 1000));
                }
                currentStickerEditView.refresh();

                uiHandler2.post(new InvalidateRunnable(this));

                insertSticker(imageStatus, imagePath, text);

            }
        }
    }

    private void bindPanelListeners(EditMode panel) {
        backText2.setOnClickListener(new EditorSecondClickListener(this, panel));
        cancelButton.setOnClickListener(new EditorSecondClickListener(this, panel));
    }

    /**
     * Does nothing unless sound control is enabled. The mute button is hidden for media type 1.
     * When not muted, playback uses the smaller of the project volume and the clip volume.
     */
    private void updateVolumeButton(boolean mute, boolean save) {
        if (VideoEditorApplication.soundControlEnabled) {
            if (mediaDatabase.getCurrentClip().mediaType == 1) {
                muteButton.setVisibility(View.INVISIBLE);
            } else {
                muteButton.setVisibility(View.VISIBLE);
            }
            if (mute) {
                muteButton.setBackgroundResource(R.drawable.media_clip_sound_mute);
                mediaPlayer.setVolume(0, 0);
            } else {
                muteButton.setBackgroundResource(R.drawable.media_clip_sound_normal);
                MediaClip clip = mediaDatabase.getCurrentClip();
                if (mediaDatabase.f_video > clip.f_video) {
                    mediaPlayer.setVolume(clip.f_video, clip.f_video);
                } else {
                    mediaPlayer.setVolume(mediaDatabase.f_video, mediaDatabase.f_video);
                }
            }
            // Persists the draft only when asked, so callers can change the volume without saving.
            if (save) {
                VideoEditorApplication.getInstance().getDraftBoxManager().setDraftBoxData(mediaDatabase, null, null, false);
                VideoEditorApplication.getInstance().getDraftBoxManager()
                        .saveDraftBoxData(null, false, false);
            }
        }
    }

    /**
     * Compares exact class names, so subclasses of these players do not match.
     */
    private static boolean isVlcPlayer(Object playerObj) {
        return (playerObj.getClass().getName()
                .compareTo(VlcMediaPlayer.class.getName()) == 0)
                || (playerObj.getClass().getName()
                .compareTo(VlcMediaPlayerv6.class.getName()) == 0);
    }

    /**
     * Any media type other than video is checked against PicMediaPlayer.
     */
    private static boolean isPlayerOfType(Object playerObj, int mediaType) {
        if (mediaType == VideoEditData.VIDEO_TYPE) {
            return (playerObj.getClass().getName()
                    .compareTo(DefMediaPlayer.class.getName()) == 0);
        }
        return playerObj.getClass().getName()
                .compareTo(PicMediaPlayer.class.getName()) == 0;
    }

    /**
     * Returns an empty string for any other mode, including NONE.
     */
    private String getPanelTitle(EditMode panel) {
        String title = "";
        if (panel == EditMode.trim) {
            title = getResources().getString(R.string.editor_trim);
        } else if (panel == EditMode.text) {
            title = getResources().getString(R.string.editor_text);
        } else if (panel == EditMode.sticker) {
            title = getResources().getString(R.string.editor_sticker);
        } else if (panel == EditMode.music) {
            title = getResources().getString(R.string.editor_music);
        } else if (panel == EditMode.trans) {
            title = getResources().getString(R.string.editor_trans);
        } else if (panel == EditMode.fx) {
            title = getResources().getString(R.string.editor_fx);
        } else if (panel == EditMode.music_set) {
            title = getResources().getString(R.string.voice);
        } else if (panel == EditMode.rotate) {
            title = getResources().getString(R.string.editor_rotate);
        } else if (panel == EditMode.theme) {
            title = getResources().getString(R.string.editor_title_theme);
        }
        return title;
    }

    /**
     * -1 means show the current clip's own position. Index 2 of 5 clips shows "3/5". Returns early
     * when there is no current clip.
     */
    private void refreshClipLabel(int selectedTransition) {

        if (currentClip == null) {
            currentClip = mediaDatabase.getCurrentClip();
            if (currentClip == null)
                return;
        }

        if (slidingPanel.getVisibility() == View.VISIBLE) {
            slidingPanel.setSelectedIndex(ExportResultSaver
                    .getTransIndex(currentClip.fxTransEntityNew.transId));
        }

        if (fxSliding.getVisibility() == View.VISIBLE) {
            fxSliding.setSelectedIndex(ExportResultSaver
                    .getFilterIndex(currentClip.fxFilterEntity.filterId));
        }

        if (clipCountText != null && clipCountText.getVisibility() == View.VISIBLE
                && selectedTransition != -1) {
            clipCountText.setText(String.format("%d/%d", selectedTransition + 1,
                    mediaDatabase.getClipArray().size()));
        } else if (clipCountText != null && clipCountText.getVisibility() == View.VISIBLE
                && selectedTransition == -1) {
            clipCountText.setText(String.format("%d/%d", currentClip.index + 1,
                    mediaDatabase.getClipArray().size()));
        }

    }

    private void resetEditState(int newState) {
        editState = 0;
        stopPlayback();
    }

    /**
     * Closing the panel restores the main layout, sets editor state 4, clears currentPanel and
     * saves the draft.
     */
    private void setEditPanelVisible(boolean panelVisible) {
        if (panelVisible) {
            editPanelLayout.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.GONE);
            toolbarLayout.setVisibility(View.GONE);
            panelContainer.setVisibility(View.VISIBLE);
            clipListView.setVisibility(View.GONE);
            addClipButton.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        } else {
            editPanelLayout.setVisibility(View.GONE);
            editLayout.setVisibility(View.VISIBLE);
            toolbarLayout.setVisibility(View.VISIBLE);
            panelContainer.setVisibility(View.GONE);
            clipListView.setVisibility(View.VISIBLE);
            addClipButton.setVisibility(View.VISIBLE);
            setEditorState(4);
            bottomLayout.setVisibility(View.VISIBLE);
            currentPanel = EditMode.NONE;

            VideoEditorApplication.getInstance().getDraftBoxManager().setDraftBoxData(mediaDatabase, null, null, false);
            VideoEditorApplication.getInstance().getDraftBoxManager()
                    .saveDraftBoxData(null, false, false);

        }
    }

    /**
     * Decoded once and kept in a static field. When transparency is off, whatever was cached
     * earlier is returned, or null if nothing was ever decoded.
     */
    public static Bitmap getTransparencyBitmap() {
        if (FxConfig.useTransparency) {
            if (cachedBitmap == null) {
                cachedBitmap = BitmapFactory
                        .decodeResource(VideoEditorApplication.getInstance()
                                        .getResources(),
                                R.drawable.video_transparency);
            }
            return cachedBitmap;
        } else {
            return cachedBitmap;
        }
    }

}
