package com.taltalio.videoeditor.activity;

import android.graphics.Matrix;
import android.os.Message;

import com.taltalio.videoeditor.tool.Logger;
import com.taltalio.videoeditor.tool.StickerTouchCallback;
import com.taltalio.videoeditor.tool.TokenItem;

import hl.productor.fxlib.FxConfig;

/**
 * Turns sticker-view gestures into changes on the current sticker entity. If no sticker is
 * selected, it picks the one found just past the render time, and it ignores the gesture when
 * there is none. A move stores the centre and matrix. Scale and rotate flags set size from the
 * initial size and, for flag 3, a rotation. Each change is pushed into the clip with
 * updateStickerEntity and followed by message 33. onTransformMoved then commits the current size
 * and rotation as the new initial values, so the next scale builds on them. The start, stop and
 * done callbacks do nothing.
 */
final class StickerTouchListener implements StickerTouchCallback {

    final EditorActivity activity;

    StickerTouchListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTransformScaled(int touchFlag, Matrix current, float translate_dx,
                                  float translate_dy, float scale_sx, float scale_sy, float rotate_degrees,
                                  float startV[], float centerX, float centerY, float rotationChange,
                                  double cosDegree, float mDist) {

        Logger.log("Sticker", "freePuzzleView_sticker.OnCellDateListener " +
                "mode:" + touchFlag +
                " translate_dx:" + translate_dx +
                " translate_dy:" + translate_dy +
                " scale_sx:" + scale_sx +
                " scale_sy:" + scale_sy +
                " rotate_degrees:" + rotate_degrees +
                " centerX:" + centerX +
                " centerY:" + centerY +
                " rotationChange:" + rotationChange +
                " cosDegree:" + cosDegree);

        if (activity.currentSticker == null) {
            // The lookup point is 0.01 s past the render time; the chosen sticker stays in
            // currentSticker for later gestures.
            activity.currentSticker = activity.currentClip.findStickerEntity(activity.glView.getRenderTime() + 0.01f);
            if (activity.currentSticker == null) {
                return;
            }
        }

        switch (touchFlag) {
            case 1: {
                activity.currentSticker.stickerPosX = centerX;
                activity.currentSticker.stickerPosY = centerY;
                // The static GL view size deltas are copied only when FxConfig.ignoreViewChange is
                // off; otherwise earlier values stay.
                if (!FxConfig.ignoreViewChange) {
                    activity.currentSticker.change_y = EditorActivity.glViewHeightChange;
                    activity.currentSticker.change_x = EditorActivity.glViewWidthChange;
                }
                current.getValues(activity.currentSticker.matrix_value);
                activity.currentClip.updateStickerEntity(activity.currentSticker);

                Message msg = new Message();
                msg.what = 33;
                activity.messageHandler.sendMessage(msg);
                break;
            }
            case 2:
            case 3: {
                // Size is always the initial size times the gesture scale: stickerInitWidth 200
                // with scale_sx 1.5 gives 300.
                activity.currentSticker.stickerWidth = activity.currentSticker.stickerInitWidth * scale_sx;
                activity.currentSticker.stickerHeight = activity.currentSticker.stickerInitHeight * scale_sy;
                if (activity.stickerPuzzleView.getTokenList() != null) {
                    TokenItem tokenItem = activity.stickerPuzzleView.getTokenList().getSelectedToken();
                    if (tokenItem != null) {
                        // rotate_init follows the selected token's rotation, when there is a token
                        // list and a selected token.
                        activity.currentSticker.rotate_init = tokenItem.rotation;
                    }
                }

                if (touchFlag == 3) {
                    Logger.log("Sticker", "rotationChange-1:" + rotationChange);
                    // Maps the rotation change to a positive angle in the other direction: 30
                    // becomes 330, -30 becomes 30, and 0 becomes 360.
                    float rotation = -rotationChange;
                    if (rotationChange >= 0.0f) {
                        rotation = 360.0f - rotationChange;
                    }
                    Logger.log("Sticker", "rotationChange-2:" + rotation);
                    activity.currentSticker.stickerRotation = rotation;
                }

                Logger.log("Sticker", "freePuzzleView_sticker.OnCellDateListener " +
                        "oldRotation:" + activity.currentSticker.stickerInitRotation
                        + " curRot:" + activity.currentSticker.stickerRotation
                        + " changeRot:" + rotate_degrees);

                current.getValues(activity.currentSticker.matrix_value);
                activity.currentClip.updateStickerEntity(activity.currentSticker);

                Message msg = new Message();
                msg.what = 33;
                activity.messageHandler.sendMessage(msg);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onTransformMoved(int touchFlag, Matrix current,
                                   float translate_dx, float translate_dy,
                                   float scale_s, float centerX, float centerY,
                                   boolean silent) {
        if (activity.currentSticker == null) {
            activity.currentSticker = activity.currentClip.findStickerEntity(activity.glView.getRenderTime() + 0.01f);
            if (activity.currentSticker == null) {
                return;
            }
        }

        // Flag 3 leaves the position and matrix alone, but still reaches the rebase below.
        if (touchFlag != 3) {
            activity.currentSticker.stickerPosX = centerX;
            activity.currentSticker.stickerPosY = centerY;
            current.getValues(activity.currentSticker.matrix_value);
            activity.currentClip.updateStickerEntity(activity.currentSticker);

            // A silent move updates the entity without posting the refresh message.
            if (!silent) {
                Message msg = new Message();
                msg.what = 33;
                activity.messageHandler.sendMessage(msg);
            }
        }

        // Commits the current values as the baseline for the next scale: after width went from 200
        // to 300, a later scale of 1.5 gives 450 rather than 300.
        activity.currentSticker.stickerInitWidth = activity.currentSticker.stickerWidth;
        activity.currentSticker.stickerInitHeight = activity.currentSticker.stickerHeight;
        activity.currentSticker.stickerInitRotation = activity.currentSticker.stickerRotation;
    }

    @Override
    public void onTransformStart() {
    }

    @Override
    public void onTransformStop() {
    }

    @Override
    public void onTransformDone() {
    }
}
