/*
 * Plays music on the music screen and reflects the project's background music in its panel.
 * setMusic remembers a list row's track and play prepares it, while the no-argument prepare uses
 * the BGM stored in the MediaDatabase instead. Both go through the private prepare, which only
 * resets the shared MediaPlayer, sets the source and prepares asynchronously, so starting playback
 * depends on whoever handles the player's prepared event. show re-reads the BGM on every call
 * rather than caching it.
 */
package com.taltalio.videoeditor.util;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.fragment.MusicResultListener;

import org.xvideo.videoeditor.database.MediaDatabase;
import org.xvideo.videoeditor.database.SoundEntity;

import java.util.HashMap;

/**
 * The music screen's player: prepares a track on the screen's one MediaPlayer (the screen's
 * prepared listener starts it) and shows the project's background music in the screen's panel.
 */
public class MusicPlayerController {
    private final Activity activity;
    private final MediaPlayer player;
    private final MediaDatabase database;
    /**
     * Null until setMusic is called, and also null when the row has no "path" entry.
     */
    private String path;

    public MusicPlayerController(Activity activity, MediaPlayer player, MusicResultListener listener,
            MediaDatabase database) {
        this.activity = activity;
        this.player = player;
        this.database = database;
    }

    /** The track of a list row. */
    public void setMusic(HashMap<String, String> item) {
        path = item.get("path");
    }

    public void play() {
        // The row's track is prepared, but the panel shows the project's BGM, not this track.
        prepare(path);
        show();
    }

    /** Plays the project's background music. */
    public void prepare() {
        SoundEntity bgm = database.getBGM();
        if (bgm != null) {
            prepare(bgm.path);
        }
    }

    private void prepare(String file) {
        try {
            // Resetting first lets the player take a new source whatever state it was left in; any
            // exception in these three steps is printed and swallowed, leaving the player silent.
            player.reset();
            player.setDataSource(file);
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void show() {
        SoundEntity bgm = database.getBGM();
        // The info and empty layouts are toggled oppositely, so exactly one is visible: info with
        // name and loop flag when a BGM exists, empty otherwise.
        activity.findViewById(R.id.bgm_info_layout).setVisibility(bgm != null ? View.VISIBLE : View.GONE);
        activity.findViewById(R.id.bgm_empty_layout).setVisibility(bgm != null ? View.GONE : View.VISIBLE);
        if (bgm != null) {
            ((TextView) activity.findViewById(R.id.bgm_name)).setText(bgm.name);
            activity.findViewById(R.id.bgm_loop).setSelected(bgm.isLoop);
        }
    }
}
