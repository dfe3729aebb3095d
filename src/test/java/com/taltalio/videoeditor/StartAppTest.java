/*
 * One Robolectric test launches the app's launcher activity, lets its main looper run, then builds
 * the activity the splash asked for and checks it is MainActivity with the home edit view present.
 * prepareDevice seeds the simulated device first: mounted storage with free space, three photos, a
 * video and a song, the last two registered with the media shadows since their files hold only
 * zero bytes. The test server is started before launch and stopped after the test, whatever its
 * outcome.
 */
package com.taltalio.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltalio.videoeditor.activity.MainActivity;
import com.taltalio.videoeditor.server.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as a user starts it, with Robolectric as the host: the device's state, the server
 * stand-in, the launcher activity from the manifest, its splash, then the home page. Prints which
 * activity shows and the texts on screen, and saves the screen to target/start-screen.png.
 * Run it alone with: mvn test -Dtest=StartAppTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

	private TestServer server;

	@After
	public void stopServer() {
		// Null when prepareDevice threw before the server was created.
		if (server != null) {
			server.server.stop();
		}
	}

	@Test
	public void launcherReachesHomePage() throws IOException {
		prepareDevice();
		server = new TestServer();

		// Asks the package manager for the launch intent, which Robolectric builds from the
		// manifest's launcher entry.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertNotNull("the manifest names a launcher activity", launch);
		// setup() runs the activity through create, start, postCreate, resume and visible.
		Activity splash = Robolectric.buildActivity(launcherClass(launch), launch).setup().get();
		// Advances the main looper's clock by 1.5 s, running tasks the splash posted with delays
		// up to then; without them no next activity would be recorded.
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);

		// Robolectric only records startActivity calls rather than launching them, so the recorded
		// intent is built into an activity by hand below.
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertNotNull("the splash opens the next screen", next);
		Activity shown = Robolectric.buildActivity(launcherClass(next), next).setup().visible().get();
		// Gives the home page a second of main-looper time for its posted work before the screen
		// is read.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

		StringBuilder texts = new StringBuilder();
		collectTexts(shown.getWindow().getDecorView(), texts);
		System.out.println("Showing: " + shown.getClass().getName());
		System.out.println("Texts on screen:" + texts);
		// A relative path, so the image lands in target under the working directory, the project
		// folder in a Maven run.
		saveScreen(shown.getWindow().getDecorView(), new File("target/start-screen.png"));

		assertEquals(MainActivity.class, shown.getClass());
		assertNotNull("the home page is in the pager", shown.findViewById(R.id.home_edit));
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> launcherClass(Intent intent) {
		try {
			// The activity class comes from the intent's component name; a missing class becomes
			// an IllegalStateException so the test fails with the cause.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** External storage mounted, with photos, a short video and a song whose media facts the device knows. */
	static void prepareDevice() throws IOException {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File root = Environment.getExternalStorageDirectory();
		// Registers 1 << 20 = 1,048,576 blocks with half of them, 524,288, free and available, so
		// the app finds room on the storage.
		ShadowStatFs.registerStats(root, 1 << 20, 1 << 19, 1 << 19);
		for (int i = 1; i <= 3; i++) {
			Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
			// Red steps 60, 120, 180 so the three photos differ.
			photo.eraseColor(Color.rgb(60 * i, 120, 200));
			writeImage(photo, new File(root, "DCIM/Camera/photo" + i + ".jpg"));
		}
		// The 4096 zero bytes only make the file exist; what the app learns about it comes from
		// the shadows below, keyed by the same absolute path.
		File video = write(new File(root, "Movies/clip.mp4"));
		String v = video.getAbsolutePath();
		ShadowMediaMetadataRetriever.addMetadata(v, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
		ShadowMediaMetadataRetriever.addMetadata(v, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
		ShadowMediaMetadataRetriever.addMetadata(v, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
		ShadowMediaMetadataRetriever.addMetadata(v, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
		ShadowMediaMetadataRetriever.addMetadata(v, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
		ShadowMediaMetadataRetriever.addMetadata(v, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
		ShadowMediaMetadataRetriever.addFrame(v, 0, Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888));
		// MediaInfo(4000, 0): a 4000 ms duration with no preparation delay, so the player is
		// prepared at once.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(v), new ShadowMediaPlayer.MediaInfo(4000, 0));
		File song = write(new File(root, "Music/song.mp3"));
		String s = song.getAbsolutePath();
		ShadowMediaMetadataRetriever.addMetadata(s, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
		ShadowMediaMetadataRetriever.addMetadata(s, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(s), new ShadowMediaPlayer.MediaInfo(5000, 0));
	}

	private static void writeImage(Bitmap bitmap, File file) throws IOException {
		// Creates missing folders such as DCIM/Camera before writing.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	private static File write(File file) throws IOException {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[4096]);
		}
		return file;
	}

	private static void collectTexts(View view, StringBuilder out) {
		// A view that is not visible is skipped with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append("\n  ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectTexts(group.getChildAt(i), out);
			}
		}
	}

	private static void saveScreen(View root, File file) throws IOException {
		// At least 1x1, since createBitmap throws for a zero side, as a view not laid out would
		// give.
		Bitmap screen = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888);
		// Needs the NATIVE graphics mode set on the class to draw real pixels.
		root.draw(new Canvas(screen));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
