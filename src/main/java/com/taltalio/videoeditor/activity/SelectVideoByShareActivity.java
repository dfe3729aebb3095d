/*
 * Turns the incoming item into a file path: it uses the share stream for ACTION_SEND and the
 * intent data otherwise, tries the URI directly first and then by query. A readable file goes to
 * openInEditor and the screen closes. Otherwise the external storage root is scanned into videos,
 * which is sorted and bound to a two-line list whose taps call openInEditor.
 */
package com.taltalio.videoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.VideoEditorApplication;
import com.taltalio.videoeditor.config.Config;
import com.taltalio.videoeditor.tool.EditorPrefs;
import com.taltalio.videoeditor.tool.ToastUtil;
import com.taltalio.videoeditor.util.UriUtils;

import org.xvideo.videoeditor.database.MediaDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * A video shared or opened from another app: it opens in the editor. When the shared item is no
 * file this screen can read, the device's videos are listed, newest first, to pick from.
 */
public class SelectVideoByShareActivity extends Activity implements AdapterView.OnItemClickListener {
    /**
     * Rows of the list. The adapter shows each map's "name" and "size", and a tap reads "path".
     * The adapter shows this same list, so it is filled and sorted before binding.
     */
    private final List<HashMap<String, String>> videos = new ArrayList<HashMap<String, String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri uri = Intent.ACTION_SEND.equals(intent.getAction())
                ? (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM) : intent.getData();
        String path = UriUtils.getFilePath(uri);
        if (path == null) {
            path = UriUtils.queryFilePath(this, uri);
        }
        // isFile rejects directories and missing paths, and those fall through to the picker.
        if (path != null && new File(path).isFile()) {
            openInEditor(path);
            // The screen closes even when openInEditor refuses the clip; the toast is then the
            // only result.
            finish();
            return;
        }
        setContentView(R.layout.activity_select_video);
        // The array listFiles returns is thrown away; rows come only from what VideoFileFilter
        // adds to the list while it is asked to accept entries.
        scanVideoFiles(videos, Environment.getExternalStorageDirectory());
        Collections.sort(videos, new LastModifiedComparator(this));
        ListView listView = (ListView) findViewById(R.id.select_video_list);
        // The empty view shows when the scan found no videos.
        listView.setEmptyView(findViewById(R.id.select_video_empty));
        listView.setAdapter(new SimpleAdapter(this, videos, android.R.layout.simple_list_item_2,
                new String[] { "name", "size" }, new int[] { android.R.id.text1, android.R.id.text2 }));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes videos directly, because the adapter shows that list unchanged.
        openInEditor(videos.get(position).get("path"));
    }

    void scanVideoFiles(List list, File dir) {
        dir.listFiles(new VideoFileFilter(this, list));
    }

    /**
     * Turns a byte count into a short readable size string with the platform formatter for this
     * context.
     */
    String formatFileSize(long size) {
        return Formatter.formatFileSize(this, size);
    }

    private void openInEditor(String path) {
        // Each call builds a new MediaDatabase in Config directory 3 under the application's
        // project name.
        MediaDatabase database = new MediaDatabase(Config.getDirPath(3), VideoEditorApplication.getProjectName());
        // addClip result 0 accepts the clip. Result 1 is reported as too big, and any other value
        // as an unknown format. After either refusal nothing is started.
        int result = database.addClip(path);
        if (result == 1) {
            ToastUtil.show(R.string.too_big_video, -1, 1);
            return;
        } else if (result != 0) {
            ToastUtil.show(R.string.unregnizeformat, -1, 1);
            return;
        }
        // The default theme from EditorPrefs is added before the database is handed over, so the
        // editor opens with a theme set.
        database.addThemeDefault(EditorPrefs.getDefaultTheme(this));
        Intent intent = new Intent(this, EditorActivity.class);
        // The whole database goes to the editor as a Serializable extra under
        // "serializableImgData".
        intent.putExtra("serializableImgData", database);
        startActivity(intent);
    }
}
