/*
 * Checks the two ways SelectVideoByShareActivity hands a video to EditorActivity. A shared stream
 * Uri goes straight to the editor and the screen finishes. An intent with no file shows a list of
 * the device's videos, and the tapped one is sent on. The video helper writes a small file under
 * external storage with a chosen modification time and registers its metadata with the retriever
 * shadow. editedPath reads the path of the first clip in the project the editor receives.
 */
package com.taltalio.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;

import com.taltalio.videoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.xvideo.videoeditor.database.MediaDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectVideoByShareActivityTest {

    /**
     * Creates the parent folder first, writes three bytes, and sets the modification time given by
     * the caller. It then registers 640x360, 2000 ms and "yes" for audio as the file's metadata,
     * since the retriever shadow knows nothing about the file's contents.
     */
    private static File video(String dir, String name, long modified) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), dir + "/" + name);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[] { 1, 2, 3 });
        out.close();
        file.setLastModified(modified);
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
        return file;
    }

    /**
     * Fails unless the intent targets EditorActivity, then returns the path of clip 0 in the
     * serializableImgData project.
     */
    private static String editedPath(Intent editor) {
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        return ((MediaDatabase) editor.getSerializableExtra("serializableImgData")).getClip(0).path;
    }

    @Test
    public void sharedVideoOpensInTheEditor() throws Exception {
        File shared = video(Environment.DIRECTORY_MOVIES, "shared.mp4", 1000000000L);
        Intent send = new Intent(Intent.ACTION_SEND).setType("video/mp4").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shared))
                .setClass(RuntimeEnvironment.getApplication(), SelectVideoByShareActivity.class);
        SelectVideoByShareActivity screen = Robolectric.buildActivity(SelectVideoByShareActivity.class, send).setup().get();
        // The editor is started during setup itself, with no tap needed, and the screen finishes.
        assertEquals(shared.getPath(), editedPath(shadowOf(screen).getNextStartedActivity()));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withoutAReadableFileTheDevicesVideosAreListedNewestFirst() throws Exception {
        video(Environment.DIRECTORY_MOVIES, "old.mp4", 1000000000L);
        File newest = video(Environment.DIRECTORY_DCIM, "new.3gp", 2000000000L);
        video(Environment.DIRECTORY_DCIM, "notes.txt", 3000000000L);
        Intent view = new Intent(Intent.ACTION_VIEW).setClass(RuntimeEnvironment.getApplication(), SelectVideoByShareActivity.class);
        SelectVideoByShareActivity screen = Robolectric.buildActivity(SelectVideoByShareActivity.class, view).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.select_video_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("new.3gp", ((HashMap) list.getAdapter().getItem(0)).get("name"));
        // performItemClick with a null view still reaches the item listener, which picks the row
        // by position 0.
        list.performItemClick(null, 0, 0);
        assertEquals(newest.getPath(), editedPath(shadowOf(screen).getNextStartedActivity()));
    }
}
