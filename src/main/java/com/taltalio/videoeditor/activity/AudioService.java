/*
 * Runs a single MediaPlayer for the music of the editor's preview. Either starting or binding
 * calls open, which reads the span and loop flag from the intent, prepares the player, seeks to
 * startTime and starts a 100 ms timer running AudioLoopTask. seekTo turns a timeline position into
 * a file position through filePosition. The play, pause and volume calls act on the player only
 * once open has succeeded.
 */
package com.taltalio.videoeditor.activity;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.taltalio.videoeditor.tool.Logger;

import java.util.Timer;

/**
 * Background music of the editor's preview. Plays extra "path" from "starttime" to "endtime" (ms in
 * the file), looping when "isLoop"; AudioLoopTask enforces the end. Timeline positions given in ms
 * map onto that span.
 */
public class AudioService extends Service {
    MediaPlayer player;
    int startTime;
    int endTime;
    boolean isLooping;
    private Timer timer;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        open(intent);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        open(intent);
        return new AudioBinder(this);
    }

    private void open(Intent intent) {
        // Only the first usable intent configures the service. While a player exists, later
        // intents are ignored, even those with another path.
        if (player != null || intent == null || intent.getStringExtra("path") == null) {
            return;
        }
        startTime = intent.getIntExtra("starttime", 0);
        endTime = intent.getIntExtra("endtime", 0);
        isLooping = intent.getBooleanExtra("isLoop", false);
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(intent.getStringExtra("path"));
            mp.prepare();
        } catch (Exception e) {
            Logger.log("AudioService", "cannot open " + intent.getStringExtra("path") + ": " + e);
            mp.release();
            // player stays null, so every public method does nothing and a later intent may try to
            // open the file again.
            return;
        }
        mp.seekTo(startTime);
        player = mp;
        timer = new Timer();
        timer.schedule(new AudioLoopTask(this), 0, 100);
    }

    /** Position in the file for timeline position ms, or endTime once non-looping music is over. */
    private int filePosition(int ms) {
        // Example: startTime 2000 and endTime 7000 give span 5000. When looping, ms 12000 maps to
        // 2000 + 2000 = 4000; when not looping, ms 6000 returns 7000.
        int span = endTime - startTime;
        ms = Math.max(ms, 0);
        // A span of 0 or less always returns endTime here, so the modulo below never divides by
        // zero. A missing endtime of 0 therefore keeps the music paused at 0.
        if (ms >= span && (!isLooping || span <= 0)) {
            return endTime;
        }
        return startTime + ms % span;
    }

    /** Moves the music to timeline position ms, then plays it or holds it. */
    public void seekTo(int ms, boolean play) {
        if (player == null) {
            return;
        }
        int pos = filePosition(ms);
        player.seekTo(pos);
        // At endTime the music is held instead of played, so music that does not loop stays silent
        // past its end.
        if (play && pos < endTime) {
            player.start();
        } else {
            pause();
        }
    }

    public void playFrom(int ms) {
        seekTo(ms, true);
    }

    /** Moves the music to timeline position ms, playing or paused as it is; renderTime (s) is not needed. */
    public void seekAudio(int ms, float renderTime) {
        if (player != null) {
            seekTo(ms, player.isPlaying());
        }
    }

    public void setVolume(float left, float right) {
        if (player != null) {
            player.setVolume(left, right);
        }
    }

    public void start() {
        // Resuming is refused once the current position has reached endTime.
        if (player != null && player.getCurrentPosition() < endTime) {
            player.start();
        }
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    @Override
    public void onDestroy() {
        // The timer is cancelled first, so no further AudioLoopTask run is scheduled once the
        // player is released.
        if (timer != null) {
            timer.cancel();
        }
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }
}
