/*
 * Opens PaintPadActivity as the editor's child, draws one stroke on its drawing view, and taps
 * done. It then checks that the result carries a one-clip MediaDatabase whose picture exists as a
 * file and that the pad finishes. Native graphics mode makes drawing and saving run real bitmap
 * code.
 */
package com.taltalio.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.taltalio.videoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.xvideo.videoeditor.database.MediaDatabase;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintPadActivityTest {

    @Test
    public void drawingGoesBackToTheEditorAsAPictureClip() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaintPadActivity.class)
                .putExtra("type", "isFromEditorActivity").putExtra("clips_number", 1);
        PaintPadActivity pad = Robolectric.buildActivity(PaintPadActivity.class, intent).setup().get();
        // Idling lets posted setup finish before the first child of paint_surface is taken as the
        // drawing view.
        shadowOf(Looper.getMainLooper()).idle();
        View surface = ((ViewGroup) pad.findViewById(R.id.paint_surface)).getChildAt(0);
        // A down at (10,10) and a move to (60,80) 20 ms later form one stroke. No ACTION_UP is
        // sent, and done still saves the picture.
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 60, 80, 0));
        pad.findViewById(R.id.paint_done).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(pad).getResultCode());
        // The result uses the serializableImgData key, not serializableData.
        MediaDatabase drawn = (MediaDatabase) shadowOf(pad).getResultIntent().getSerializableExtra("serializableImgData");
        assertEquals(1, drawn.getClipArray().size());
        assertTrue(new File(drawn.getClip(0).path).isFile());
        assertTrue(pad.isFinishing());
    }
}
