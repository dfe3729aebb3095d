/*
 * Lists exported MP4 files in a ListView whose empty view shows when there are none. The adapter
 * is made in onCreateView, which the fragment lifecycle runs before onResume. onResume then scans
 * the folder, so videos exported meanwhile appear when the page returns.
 */
package com.taltalio.videoeditor.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.config.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The studio's "my videos" page: the videos in the output folder, newest first, read again each
 * time the page comes back.
 */
public class MyVideoItemFragment extends Fragment {
    VideoListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_video, container, false);
        ListView listView = (ListView) view.findViewById(R.id.my_video_listview);
        listView.setEmptyView(view.findViewById(R.id.my_video_empty));
        adapter = new VideoListAdapter(getActivity());
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        List<File> videos = new ArrayList<File>();
        // The output folder follows the SD card setting at each resume; listFiles gives null when
        // the folder cannot be read, which leaves the list empty.
        File[] files = new File(Config.getOutputDirPath(3)).listFiles();
        if (files != null) {
            for (File file : files) {
                // The lower-cased check also accepts ".MP4"; subfolders are skipped.
                if (file.isFile() && file.getName().toLowerCase().endsWith(".mp4")) {
                    videos.add(file);
                }
            }
        }
        Collections.sort(videos, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // The arguments are reversed so newer files come first: with times 2000 and 1000,
                // the 2000 file comes first.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        adapter.setVideos(videos);
    }
}
