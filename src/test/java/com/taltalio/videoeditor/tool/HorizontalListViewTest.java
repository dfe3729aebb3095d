/*
 * Builds a project of three clips a, b and c and shows them through a ClipAdapter in the strip.
 * Calling moveClip(0, 2) must reorder the project's clip array, rewrite the moved clip's index,
 * update the adapter's items and report to both listeners.
 */
package com.taltalio.videoeditor.tool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.taltalio.videoeditor.adapter.ClipAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xvideo.videoeditor.database.MediaClip;
import org.xvideo.videoeditor.database.MediaDatabase;

@RunWith(RobolectricTestRunner.class)
public class HorizontalListViewTest {

    @Test
    public void droppingAClipOnAnotherSlotReordersTheProject() {
        MediaDatabase db = new MediaDatabase("/tmp", "p");
        for (String p : new String[]{"a", "b", "c"}) {
            MediaClip clip = new MediaClip();
            clip.path = p;
            // Each index starts equal to the clip's position, 0 to 2.
            clip.index = db.getClipArray().size();
            db.getClipArray().add(clip);
        }
        HorizontalListView strip = new HorizontalListView(RuntimeEnvironment.getApplication(), null);
        ClipAdapter adapter = new ClipAdapter(RuntimeEnvironment.getApplication(), 1, strip);
        adapter.setClips(db.getClipArray());
        strip.setAdapter(adapter);
        strip.setMediaDB(db);
        // Slots 0 and 1 take the move listener's from and to, slot 2 the date listener's index.
        final int[] moved = new int[3];
        strip.setMoveListener(new TrackDragListener() {
            public void onDragMoved(int from, int to) {
                moved[0] = from;
                moved[1] = to;
            }
        });
        strip.setDateChangeListener(new DateChangeListener() {
            public void onDateChanged(int index, String total) {
                moved[2] = index;
            }
        });

        // Moving index 0 to 2 turns a, b, c into b, c, a.
        strip.moveClip(0, 2);

        assertEquals("b", db.getClipArray().get(0).path);
        assertEquals("a", db.getClipArray().get(2).path);
        assertEquals(2, db.getClipArray().get(2).index);
        assertEquals("a", ((MediaClip) adapter.getItem(2)).path);
        // {0, 2, 2}: the move is reported as 0 to 2, and the date listener receives index 2.
        assertArrayEquals(new int[]{0, 2, 2}, moved);
    }
}
