/*
 * Checks the lists MyStudioActivity and DraftBoxActivity show: saved drafts and exported videos.
 * Drafts are saved through the application's DraftBoxHandler before the screen opens, and
 * draftList waits until the asynchronously filled list reaches the expected size. Exported videos
 * are written straight into the output directory with chosen modification times. Tests then tap
 * rows and row buttons and read the resulting intents through the activity shadow.
 */
package com.taltalio.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.VideoEditorApplication;
import com.taltalio.videoeditor.config.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.xvideo.videoeditor.database.DraftBoxEntity;
import org.xvideo.videoeditor.database.DraftBoxHandler;
import org.xvideo.videoeditor.database.MediaDatabase;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MyStudioActivityTest {

    /**
     * Saves count empty projects named project0, project1 and so on, each by the begin, set-data
     * and save calls in that order. The 5 ms sleep spaces the saves so their times differ, and the
     * last one saved is read back as row 0.
     */
    private static void saveDrafts(int count) throws Exception {
        DraftBoxHandler drafts = VideoEditorApplication.getInstance().getDraftBoxHandler();
        for (int i = 0; i < count; i++) {
            drafts.setSaveDraftBoxBegin();
            drafts.setDraftBoxData(new MediaDatabase(Config.getDirPath(3), "project" + i), null, null, false);
            drafts.saveDraftBoxData(null, false, false);
            Thread.sleep(5);
        }
    }

    /**
     * Polls up to 300 times 10 ms apart, idling the main looper, until the list has an adapter
     * with at least count rows. It then asserts the count is exact, so a leftover extra draft
     * fails the test.
     */
    private static ListView draftList(View screen, int count) throws Exception {
        ListView list = (ListView) screen.findViewById(R.id.draftbox_listview);
        for (int i = 0; i < 300 && (list.getAdapter() == null || list.getAdapter().getCount() < count); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, list.getAdapter().getCount());
        return list;
    }

    /**
     * refreshOnReturn is a static field on the activity. It is set to false before every launch so
     * each test starts from the same value.
     */
    private static MyStudioActivity startStudio() {
        MyStudioActivity.refreshOnReturn = false;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyStudioActivity.class)
                .putExtra("type", "input").putExtra("load_type", "image/video")
                .putExtra("bottom_show", "true").putExtra("editortype", "editor");
        return Robolectric.buildActivity(MyStudioActivity.class, intent).setup().get();
    }

    @Test
    public void draftsAreListedOpenedInTheEditorAndDeleted() throws Exception {
        saveDrafts(2);
        MyStudioActivity studio = startStudio();
        ListView list = draftList(studio.getWindow().getDecorView(), 2);
        DraftBoxEntity newest = (DraftBoxEntity) list.getAdapter().getItem(0);

        // getView builds a row for position 0 so its click listener can fire without a layout
        // pass.
        list.getAdapter().getView(0, null, list).performClick();
        Intent editor = shadowOf(studio).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(newest.getDraftName(), ((DraftBoxEntity) editor.getSerializableExtra("draftboxentity")).getDraftName());

        list.getAdapter().getView(0, null, list).findViewById(R.id.draft_item_delete).performClick();
        // Confirming with bt_dialog_ok deletes synchronously: the count drops to 1 with no looper
        // idle in between.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_ok).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertFalse(new File(DraftBoxHandler.getDraftBoxDirPath(), newest.getDraftName()).exists());
    }

    @Test
    public void draftBoxListsTheDraftsAndCloses() throws Exception {
        saveDrafts(1);
        DraftBoxActivity box = Robolectric.buildActivity(DraftBoxActivity.class).setup().get();
        draftList(box.getWindow().getDecorView(), 1);
        box.findViewById(R.id.draftbox_close).performClick();
        assertTrue(box.isFinishing());
    }

    @Test
    public void myVideosListsTheExportedVideosNewestFirstToShareAndDelete() throws Exception {
        File older = new File(Config.getOutputDirPath(3), "video_1.mp4");
        File newer = new File(Config.getOutputDirPath(3), "video_2.mp4");
        for (File file : new File[] { older, newer, new File(Config.getOutputDirPath(3), "capture_1.jpg") }) {
            FileOutputStream out = new FileOutputStream(file);
            out.write(1);
            out.close();
        }
        older.setLastModified(1000000000L);
        // Only the order of the two times matters: the larger one makes video_2 the newer file, so
        // it takes row 0.
        newer.setLastModified(2000000000L);
        MyStudioActivity studio = startStudio();
        studio.findViewById(R.id.studio_tab_videos).performClick();
        // Idling lets work posted by the tab switch fill the video list.
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = (ListView) studio.findViewById(R.id.my_video_listview);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("video_2.mp4", ((TextView) row.findViewById(R.id.my_video_title)).getText().toString());
        row.findViewById(R.id.my_video_share).performClick();
        Intent share = shadowOf(studio).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(newer.getPath(), share.getStringExtra("path"));
        row.findViewById(R.id.my_video_delete).performClick();
        assertFalse(newer.exists());
        assertEquals(1, list.getAdapter().getCount());
    }
}
