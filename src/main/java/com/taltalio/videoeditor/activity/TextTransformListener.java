/*
 * Receives gesture callbacks from the text sticker view and writes each change to the current
 * text, then into the current clip. Moves copy the matrix and integer offsets. Scale and rotate
 * states recompute the bitmap box, cell size, scale, total rotation and font size.
 * onTransformStart snapshots rotate_degrees and size so a gesture builds on the values held before
 * it. Scale callbacks send message 12, while moves send 24 unless relupdate is set.
 */
package com.taltalio.videoeditor.activity;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Message;

import com.taltalio.videoeditor.tool.Logger;
import com.taltalio.videoeditor.tool.StickerTouchCallback;
import com.taltalio.videoeditor.tool.TokenItem;

import hl.productor.fxlib.FxConfig;

class TextTransformListener implements StickerTouchCallback {
    final EditorActivity activity;

    TextTransformListener(EditorActivity editorActivity) {
        activity = editorActivity;
    }

    @Override
    public void onTransformDone() {
        // The input dialog opens only while isTextEditing is set.
        if (EditorActivity.isTextEditing) {
            activity.showTextInputDialog();
        }
    }

    @Override
    public void onTransformMoved(int state, Matrix matrix, float x, float y, float degrees, float offsetX, float offsetY, boolean relupdate) {
        // Moves reported in state 3 are ignored here.
        if ((activity.currentText != null) && (state != 3)) {
            float[] localPoint = new float[2];
            localPoint[0] = activity.currentText.local_x;
            localPoint[1] = activity.currentText.local_y;
            // The token is given the text's stored local_x and local_y; the new position arrives
            // as offsetX and offsetY.
            activity.puzzleView.getTokenList().getSelectedToken().setLocalPosition(localPoint[0], localPoint[1]);
            // Offsets are truncated to int; e.g. 120.8 is stored as 120.
            activity.currentText.offset_x = (int)offsetX;
            activity.currentText.offset_y = (int)offsetY;
            // isRelText is cleared whenever a gesture places the text.
            activity.currentText.isRelText = false;
            matrix.getValues(activity.currentText.matrix_value);
            activity.currentClip.updateText(activity.currentText);
            if (!relupdate) {
                Message message = new Message();
                message.what = 24;
                activity.messageHandler.sendMessage(message);
            }
        }
    }

    @Override
    public void onTransformScaled(int state, Matrix curMatrix, float sx, float sy, float scale_sx, float scale_sy, float rotate_degrees, float[] points, float offset_x, float offset_y, float rotate_rest, double bmpPreScale, float imgPreScale) {
        switch (state) {
            // State 1 saves the whole matrix and the offsets.
            case 1:
                if (activity.currentText == null) {
                    // With no current text, one is looked up at the render time nudged 0.01 s
                    // forward and converted to ms; if none is found, nothing is saved.
                    double d = (activity.glView.getRenderTime() + 0.01) * 1000.0D;
                    activity.currentText = activity.currentClip.findText((int) d);
                    Logger.debug("xxw3", "findtext is null 找不到字幕");
                    if (activity.currentText == null) {
                        break;
                    }
                }
                curMatrix.getValues(activity.currentText.matrix_value);
                activity.currentText.offset_x = ((int) offset_x);
                activity.currentText.offset_y = ((int) offset_y);
                // change_x and change_y record the GL view size change only for relative
                // positions; TextTouchListener later compares them with zero.
                if (!FxConfig.keepAbsolutePosition) {
                    activity.currentText.change_y = EditorActivity.glViewHeightChange;
                    activity.currentText.change_x = EditorActivity.glViewWidthChange;
                }
                activity.currentText.isRelText = false;
                activity.currentClip.updateText(activity.currentText);
                Message moveMessage = new Message();
                moveMessage.what = 12;
                activity.messageHandler.sendMessage(moveMessage);
                break;
            case 2:
            // States 2 and 3 share this handling; only 3 also stores rotate_rest. With no current
            // text, neither does anything.
            case 3:
                if (activity.currentText != null) {
                    activity.currentText.points = points;
                    // Bitmap width and height, and its origin below, are derived from the
                    // transformed corner points by ClipAnalyzer.
                    int[] size = ClipAnalyzer.getSize(activity.currentText.points);
                    activity.currentText.bmp_w = size[0];
                    activity.currentText.bmp_h = size[1];
                    if (activity.puzzleView.getTokenList() != null) {
                        TokenItem tokenItem = activity.puzzleView.getTokenList().getSelectedToken();
                        if (tokenItem != null) {
                            tokenItem.setBitmapSize(activity.currentText.bmp_w, activity.currentText.bmp_h);
                            // rotate_init and cell size come from the token so they match the new
                            // matrix.
                            activity.currentText.rotate_init = tokenItem.initialRotation;
                            PointF cellSize = tokenItem.computeCellSize(curMatrix);
                            activity.currentText.cellWidth = cellSize.x;
                            activity.currentText.cellHeight = cellSize.y;
                        }
                    }
                    int[] origin = ClipAnalyzer.getPosition(activity.currentText.points);
                    activity.currentText.bmp_x = origin[0];
                    activity.currentText.bmp_y = origin[1];
                    activity.currentText.scale_sx = scale_sx;
                    activity.currentText.scale_sy = scale_sy;
                    // Rotation adds the gesture angle to the snapshot from onTransformStart; e.g.
                    // saved 30 plus 15 gives 45, not a sum over every callback.
                    activity.currentText.rotate_degrees = (activity.currentText.saverotate_degrees + rotate_degrees);
                    // Size is derived from textSize, captured at gesture start, and the current
                    // scale_sx rather than from the previous callback's size.
                    float f1 = ClipAnalyzer.scaleSize(activity.textSize, activity.currentText.scale_sx);
                    activity.currentText.size = f1;
                    curMatrix.getValues(activity.currentText.matrix_value);
                    Logger.debug("xxw1", "findtext.cellWidth:" + activity.currentText.cellWidth);
                    if (state == 3) {
                        activity.currentText.rotate_rest = rotate_rest;
                        Logger.debug("xxw1", "rotate_degrees:" + rotate_degrees + " | " + rotate_rest);
                    }
                    activity.currentClip.updateText(activity.currentText);
                    Message scaleMessage = new Message();
                    scaleMessage.what = 12;
                    activity.messageHandler.sendMessage(scaleMessage);
                    break;
                }
        }
    }

    @Override
    public void onTransformStart() {
        if (activity.currentText != null) {
            // Snapshot taken at gesture start so later callbacks add to it instead of compounding.
            activity.currentText.saverotate_degrees = activity.currentText.rotate_degrees;
            activity.textSize = activity.currentText.size;
        }
    }

    @Override
    public void onTransformStop() {
        if (activity.currentText != null) {
            // The final size becomes the base for the next gesture.
            activity.textSize = activity.currentText.size;
        }
    }
}
