/*
 * Hosts two track pages and a background music panel around one MediaPlayer that the pages and
 * MusicPlayerController share. Pages report picks through onPickResult; a code 1 pick reads the
 * file's length, stores it in mediaDatabase as the project's background music and arms the player
 * through setBgmPath, after which show() refreshes the panel. The player is released in onDestroy,
 * so nothing may use it after that.
 */
package com.taltalio.videoeditor.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.fragment.LocalMusicFragment;
import com.taltalio.videoeditor.fragment.MusicResultListener;
import com.taltalio.videoeditor.fragment.PresetMusicFragment;
import com.taltalio.videoeditor.util.MusicPlayerController;

import org.xvideo.videoeditor.database.MediaDatabase;
import org.xvideo.videoeditor.database.SoundEntity;

import java.io.File;

/**
 * The editor's music screen: the device's music and the bundled tracks as two pages, and a panel
 * with the project's background music (play, loop, delete). A picked track becomes the
 * background music; OK hands the project back to the editor (request 1).
 */
public class MusicActivity extends FragmentActivity implements MusicResultListener, View.OnClickListener {
    public static float trimStart;
    public static float trimEnd;

    /**
     * Draws the background music panel from mediaDatabase; show() is called again after each pick.
     */
    public MusicPlayerController playerController;
    MediaPlayer mediaPlayer;
    /**
     * The project received as serializableData; picks change this object in place.
     */
    MediaDatabase mediaDatabase;
    Context context;
    int musicSetVideo;
    int musicSetVoice;
    View bgmInfoLayout;
    View bgmEmptyLayout;
    View loopButton;
    String bgmName = "";
    String bgmAuthor = "";
    String bgmSource = "";
    String currentPath;
    int duration;
    boolean isPrepared;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);
        context = this;
        mediaDatabase = (MediaDatabase) getIntent().getSerializableExtra("serializableData");
        // Both volume values fall back to 50 when the editor sends none.
        musicSetVideo = getIntent().getIntExtra("musicset_video", 50);
        musicSetVoice = getIntent().getIntExtra("musicset_voice", 50);
        mediaPlayer = new MediaPlayer();
        // The same player goes to the controller and to both pages, so one source plays at a time.
        playerController = new MusicPlayerController(this, mediaPlayer, this, mediaDatabase);

        bgmInfoLayout = findViewById(R.id.bgm_info_layout);
        bgmEmptyLayout = findViewById(R.id.bgm_empty_layout);
        loopButton = findViewById(R.id.bgm_loop);
        loopButton.setOnClickListener(new BgmLoopClickListener(this));
        findViewById(R.id.bgm_play).setOnClickListener(new BgmPlayClickListener(this));
        findViewById(R.id.bgm_delete).setOnClickListener(new BgmDeleteClickListener(this));
        findViewById(R.id.music_done).setOnClickListener(new MusicDoneClickListener(this));
        findViewById(R.id.music_tab_local).setOnClickListener(this);
        findViewById(R.id.music_tab_preset).setOnClickListener(this);

        // Created once and kept in the array, so getItem always returns the same two instances;
        // FragmentPagerAdapter only calls it for a position that has no fragment yet.
        final Fragment[] pages = { new LocalMusicFragment(this, mediaPlayer, mediaDatabase),
                new PresetMusicFragment(this, mediaPlayer, mediaDatabase) };
        viewPager = (ViewPager) findViewById(R.id.music_viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        // Fills the panel with the project's current music before anything is picked.
        playerController.show();
    }

    @Override
    public void onClick(View v) {
        // Any view other than the local tab, which here means the preset tab, opens page 1.
        viewPager.setCurrentItem(v.getId() == R.id.music_tab_local ? 0 : 1);
    }

    /** Code 1: a picked track ("path") becomes the background music. Code 3: the one the project has ("item"). */
    @Override
    public void onPickResult(int resultCode, int reqCode, Intent intent) {
        // Other codes, including 3, change nothing here but still refresh the panel below.
        if (resultCode == 1) {
            String path = intent.getStringExtra("path");
            // Read before addBGM replaces it, so its loop setting can be carried over.
            SoundEntity old = mediaDatabase.getBGM();
            // Length in milliseconds from the file's metadata, or 0 when it cannot be read.
            int length = readDuration(path);
            bgmName = new File(path).getName();
            bgmSource = path;
            // Starts at 0 and passes the length twice, e.g. 180000 and 180000 for a three-minute
            // file; the loop flag is kept from the old music, or true when there was none.
            mediaDatabase.addBGM(bgmName, path, 0, length, length, old == null || old.isLoop, 50);
            setBgmPath(path);
        }
        playerController.show();
    }

    private int readDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // extractMetadata gives the duration as a string; a null or non-numeric value makes
            // parseInt throw and lands in the catch.
            return Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            // A missing or unreadable file also ends here and gives 0.
            return 0;
        } finally {
            // Runs on both paths, so the retriever's native resources are freed whether reading
            // worked or not.
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** The player starts this file once it is prepared (MusicPreparedListener). */
    void setBgmPath(String path) {
        // Reset for each newly chosen file before the listener for it is installed.
        isPrepared = false;
        mediaPlayer.setOnPreparedListener(new MusicPreparedListener(this, path));
    }

    @Override
    protected void onDestroy() {
        // Released before super; the pages and the controller hold this same player, so none of
        // them may use it after this.
        mediaPlayer.release();
        super.onDestroy();
    }
}
