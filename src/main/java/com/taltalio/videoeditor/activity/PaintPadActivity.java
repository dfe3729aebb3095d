/*
 * A full-size PaintView draws finger strokes into an offscreen bitmap and shows that bitmap on
 * each redraw. Clear whitens the bitmap; Done writes it as a PNG into Config.getDirPath(3), adds
 * that file to a new MediaDatabase for the current project and returns the database as the result.
 * When no bitmap exists yet, Done still returns the database without a clip.
 */
package com.taltalio.videoeditor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.VideoEditorApplication;
import com.taltalio.videoeditor.config.Config;

import org.xvideo.videoeditor.database.MediaDatabase;

import java.io.FileOutputStream;

/**
 * The editor's paint pad (request 5): a finger draws on a white page; Done saves the picture as
 * an image and hands it back as the one clip of "serializableImgData".
 */
public class PaintPadActivity extends Activity implements View.OnClickListener {
    private PaintView paintView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paint_pad);
        paintView = new PaintView(this);
        ((FrameLayout) findViewById(R.id.paint_surface)).addView(paintView);
        findViewById(R.id.paint_clear).setOnClickListener(this);
        findViewById(R.id.paint_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.paint_clear) {
            paintView.clear();
            return;
        }
        // Created even when nothing is saved, so the caller always receives serializableImgData.
        MediaDatabase database = new MediaDatabase(Config.getDirPath(3), VideoEditorApplication.getProjectName());
        if (paintView.bitmap != null) {
            // The name is paint_ followed by the current time in milliseconds, so each save gets a
            // new file.
            String path = Config.getDirPath(3) + "paint_" + System.currentTimeMillis() + ".png";
            try {
                FileOutputStream out = new FileOutputStream(path);
                // PNG is lossless and ignores the quality argument, so 100 changes nothing.
                paintView.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
                // Reached only after the file was written and closed; a write error skips it and
                // the result has no clip.
                database.addClip(path);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Intent intent = new Intent();
        intent.putExtra("serializableImgData", database);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Strokes go into bitmap rather than straight onto the screen, so they persist between redraws
     * and can be saved as a file.
     */
    static class PaintView extends View {
        Bitmap bitmap;
        private Canvas canvas;
        /**
         * One path reused per stroke and reset at each finger down.
         */
        private final Path path = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        PaintView(Context context) {
            super(context);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            // Stroke width in pixels.
            paint.setStrokeWidth(8);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // A new size means a new blank bitmap; anything drawn at the old size is dropped.
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            clear();
        }

        void clear() {
            if (bitmap != null) {
                // White rather than transparent, so the saved PNG has a white background.
                bitmap.eraseColor(Color.WHITE);
                invalidate();
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Every other action, including UP, extends the line to the event's point.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                path.reset();
                path.moveTo(event.getX(), event.getY());
            } else {
                path.lineTo(event.getX(), event.getY());
                // The whole path from the down point is drawn again on each move; with an opaque
                // stroke the overlap does not show.
                canvas.drawPath(path, paint);
                invalidate();
            }
            // Returning true keeps the gesture's later events coming to this view.
            return true;
        }

        @Override
        protected void onDraw(Canvas c) {
            if (bitmap != null) {
                // bitmap stays null until the first size change.
                c.drawBitmap(bitmap, 0, 0, null);
            }
        }
    }
}
