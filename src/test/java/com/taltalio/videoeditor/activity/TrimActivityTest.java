/*
 * Drives the trim screen end to end under Robolectric. One helper registers a fake media length
 * for a small clip, launches the activity with the playlist extras and fires surface creation by
 * hand. A second helper polls the output folder until an export appears. The test checks playback
 * state and the trim range, pauses, exports the video at one quality and compares bytes. It then
 * relaunches the screen in audio mode and exports an m4a. Both launches use the same clip and
 * output folder, so the suffix passed to the poll keeps their results apart.
 */
package com.taltalio.videoeditor.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.config.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TrimActivityTest {

	/**
	 * trimAudio goes into the "trimaudio" extra; the test passes 0 for the video export screen and
	 * 1 for the audio one.
	 */
	private TrimActivity start(File clip, int trimAudio) {
		// Gives this path a 10000 ms length with no preparation delay in ShadowMediaPlayer, which
		// is why duration and trimEnd later read 10000.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(10000, 0));
		Intent intent = new Intent().putExtra("selected", 0)
				.putStringArrayListExtra("playlist", new ArrayList<String>(Arrays.asList(clip.getPath())))
				.putExtra("name", clip.getName()).putExtra("path", clip.getPath()).putExtra("trimaudio", trimAudio);
		TrimActivity a = Robolectric.buildActivity(TrimActivity.class, intent).setup().get();
		SurfaceView surface = (SurfaceView) a.findViewById(R.id.player_surface_def);
		SurfaceHolder holder = surface.getHolder();
		// Robolectric's fake holder never creates a surface on its own, so each callback
		// registered on it is invoked directly.
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		// Runs main-looper tasks scheduled up to one second ahead, so posted playback work has
		// happened before the caller asserts.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		return a;
	}

	/**
	 * Polls up to 200 times with a 20 ms sleep, about 4 seconds plus idle time, for a clip_ file
	 * with the given suffix in the folder from Config.getOutputDirPath(3); throws AssertionError
	 * if none appears.
	 */
	private File waitForOutput(String suffix) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			File[] out = new File(Config.getOutputDirPath(3)).listFiles();
			for (File f : out) {
				// The length check skips a file that exists but has not been written yet.
				if (f.getName().startsWith("clip_") && f.getName().endsWith(suffix) && f.length() > 0) {
					// Idles again so work that the export posts back to the main thread runs
					// before the caller reads the activity's fields.
					shadowOf(Looper.getMainLooper()).idle();
					return f;
				}
			}
			Thread.sleep(20);
		}
		throw new AssertionError("no output");
	}

	@Test
	public void previewsThenExportsTheVideoAndTheAudio() throws Exception {
		// The clip is only three bytes because playback info is faked; with the whole 0 to 10000
		// range kept, the export is expected to equal these bytes exactly.
		File clip = new File(Environment.getExternalStorageDirectory(), "clip.mp4");
		FileOutputStream out = new FileOutputStream(clip);
		out.write(new byte[] { 7, 8, 9 });
		out.close();

		TrimActivity a = start(clip, 0);
		assertTrue(a.bPlaying);
		assertEquals(10000, a.duration);
		assertEquals(10000, a.trimEnd);
		assertEquals(View.GONE, a.findViewById(R.id.btn_music_export).getVisibility());
		// Tapping the video image toggles playback, here from playing to paused.
		a.findViewById(R.id.img_video).performClick();
		assertTrue(!a.bPlaying);

		a.findViewById(R.id.btn_video_export).performClick();
		// Picks a quality option in the dialog that the export button opens.
		ShadowDialog.getLatestDialog().findViewById(R.id.rl_export_quality_2).performClick();
		File video = waitForOutput(".mp4");
		assertArrayEquals(Files.readAllBytes(clip.toPath()), Files.readAllBytes(video.toPath()));
		assertEquals(video.getPath(), a.videoPath);

		// Second launch in audio mode: the video export button is hidden, and the music export
		// must produce an m4a whose path ends up in musicPath.
		TrimActivity b = start(clip, 1);
		assertEquals(View.GONE, b.findViewById(R.id.btn_video_export).getVisibility());
		b.findViewById(R.id.btn_music_export).performClick();
		assertEquals(waitForOutput(".m4a").getPath(), b.musicPath);
		assertTrue(((TextView) b.findViewById(R.id.tx_trim_2)).getText().length() > 0);
	}
}
