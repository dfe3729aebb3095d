/*
 * Reaches the fragment's UI only through its handler. fillPresetList fills songList first. Names
 * and ids are paired by index, so names must hold at least as many entries as ids. A Handler
 * handles messages in the order sent, so every copy request arrives before the message that shows
 * the list.
 */
package com.taltalio.videoeditor.fragment;

import android.os.Message;

import com.taltalio.videoeditor.VideoEditorApplication;
import com.taltalio.videoeditor.config.Config;

import java.io.File;

/**
 * Lists the bundled tracks; each one not yet in the music folder is copied there from its raw
 * resource (what=2) before the list is shown (what=1).
 */
class PresetScanRunnable implements Runnable {
    final PresetMusicFragment fragment;

    PresetScanRunnable(PresetMusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.fillPresetList(fragment.songList);
        String[] names = VideoEditorApplication.getPresetMusicNames();
        int[] ids = VideoEditorApplication.getPresetMusicIds();
        for (int i = 0; i < ids.length; i++) {
            String path = Config.musicDir + names[i];
            // Only missing files are requested; a file already in the music folder is left as it
            // is, whatever its content.
            if (!new File(path).exists()) {
                Message msg = fragment.handler.obtainMessage(2);
                msg.getData().putInt("rawId", ids[i]);
                msg.getData().putString("filePath", path);
                fragment.handler.sendMessage(msg);
            }
        }
        fragment.handler.sendEmptyMessage(1);
    }
}
