/*
 * Lays out an 800 by 600 FreePuzzleView and adds two tokens with separate time ranges. It checks
 * selection by time and by a tap at a token's position. It also checks that removal clears the
 * selection and that a new clip key gives an empty list.
 */
package com.taltalio.videoeditor.tool;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FreePuzzleViewTest {

    @Test
    public void tokensAreSelectedByTimeAndByTapAndRemoved() {
        FreePuzzleView view = new FreePuzzleView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 800, 600);
        view.setTokenList("clip-1");
        // Both tokens use the same 100 by 40 box; moving the second to (600, 100) lets a tap reach
        // it alone.
        TokenItem first = view.addToken("one", new int[]{0, 0, 100, 40}, false);
        first.setTimeRange(0, 1000);
        TokenItem second = view.addToken("two", new int[]{0, 0, 100, 40}, false);
        second.setTimeRange(2000, 3000);
        second.setPosition(600, 100);

        // 500 lies inside first's 0 to 1000 range and outside second's 2000 to 3000.
        view.getTokenList().selectByTime(0, 500);
        assertSame(first, view.getTokenList().getSelectedToken());
        assertTrue(first.selected);
        assertFalse(second.selected);

        view.getTokenList().setTime(0, -1);
        PointF at = second.getPosition();
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at.x, at.y, 0));
        // The tap at second's position replaces first as the selected token.
        assertSame(second, view.getTokenList().getSelectedToken());

        view.getTokenList().remove(second);
        assertNull(view.getTokenList().getSelectedToken());
        // 2500 falls only in the removed token's range, so nothing is selected.
        view.getTokenList().selectByTime(0, 2500);
        assertNull(view.getTokenList().getSelectedToken());

        // Another key gives a list without the tokens added under "clip-1".
        view.setTokenList("clip-2");
        assertFalse(view.getTokenList().iterator().hasNext());
    }
}
