/*
 * Receives the new corner points and matrix after the current text overlay is moved or scaled. It
 * recomputes the overlay's position and size from those points and pushes the size to the bitmap
 * size updater. It then stores the text back into the current clip and posts message 12 to the
 * activity's handler.
 */
package com.taltalio.videoeditor.activity;

import android.graphics.Matrix;
import android.os.Message;

import com.taltalio.videoeditor.tool.MatrixChangeListener;
import com.taltalio.videoeditor.tool.TokenItem;

class ImagePointsApplier implements MatrixChangeListener
{
	final EditorActivity	activity;
	private final TokenItem	bitmapSizeUpdater;

	ImagePointsApplier(EditorActivity activity, TokenItem bitmapSizeUpdater)
	{
		this.activity = activity;
		this.bitmapSizeUpdater = bitmapSizeUpdater;
	}


	@Override
	public void onMatrixChanged(float[] f, Matrix matrix)
	{
		// The points array is stored by reference, and position and size are both derived from it
		// through ClipAnalyzer.
		activity.currentText.points = f;
		int[] xy = ClipAnalyzer.getPosition(activity.currentText.points);
		activity.currentText.bmp_x = xy[0];
		activity.currentText.bmp_y = xy[1];
		int[] wh = ClipAnalyzer.getSize(activity.currentText.points);
		activity.currentText.bmp_w = wh[0];
		activity.currentText.bmp_h = wh[1];
		bitmapSizeUpdater.setBitmapSize(activity.currentText.bmp_w, activity.currentText.bmp_h);
		// getValues writes the matrix's 9 floats into matrix_value, which must already hold at
		// least 9 entries.
		matrix.getValues(activity.currentText.matrix_value);
		activity.currentText.change_y = 0;
		activity.currentText.change_x = 0;
		activity.currentClip.updateText(activity.currentText);
		// The message is sent only after updateText, so its handler sees the updated overlay.
		Message m = new Message();
		m.what = 12;
		activity.messageHandler.sendMessage(m);
	}
}
