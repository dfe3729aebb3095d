/*
 * Downloads materials from TestServer through MaterialDownloadUtil and checks the result on disk,
 * in MaterialStore, on ActionBus and in EmojiView. One shared listener turns callbacks into
 * fields: ended releases download's wait, pausedAt records the length reached on error, and
 * resumedAt records the first length seen after a pause. listed fetches the server's material list
 * to get a Material by id. download starts a transfer and waits up to 10 seconds for finish or
 * error. The pause test sets pauseOnProgress so that the first progress callback pauses the
 * transfer, which then ends through the error callback.
 */
package com.taltalio.videoeditor.materialdownload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

import com.google.gson.Gson;
import com.taltalio.videoeditor.VideoEditorApplication;
import com.taltalio.videoeditor.emoji.EmojiListener;
import com.taltalio.videoeditor.emoji.EmojiView;
import com.taltalio.videoeditor.event.ActionBus;
import com.taltalio.videoeditor.event.ActionEvent;
import com.taltalio.videoeditor.event.ActionEventListener;
import com.taltalio.videoeditor.gsonentity.Material;
import com.taltalio.videoeditor.gsonentity.MaterialResult;
import com.taltalio.videoeditor.gsonentity.SiteInfoBean;
import com.taltalio.videoeditor.http.HttpPoster;
import com.taltalio.videoeditor.server.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xvideo.videoeditor.database.ConfigServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MaterialDownloadUtilTest {

	private TestServer server;
	/**
	 * The store comes from the application's data manager and is where a finished download is
	 * expected to be recorded.
	 */
	private final MaterialStore store = VideoEditorApplication.getInstance().dataManager.materialStore;
	private CountDownLatch ended;
	/**
	 * -1 means not seen yet; an error sets pausedAt to the length downloaded so far, which is 0
	 * when nothing arrived.
	 */
	private long pausedAt = -1;
	private long resumedAt = -1;
	private boolean pauseOnProgress;

	private final DownloadListener listener = new DownloadListener() {
		public void onUpdateProgress(Object item) {
			SiteInfoBean bean = (SiteInfoBean) item;
			// Only the first progress callback pauses; clearing the flag keeps later progress from
			// pausing again.
			if (pauseOnProgress) {
				pauseOnProgress = false;
				MaterialDownloadUtil.pause(bean.materialID);
			} else if (pausedAt >= 0 && resumedAt < 0) {
				resumedAt = bean.downloadLength;
			}
		}

		public void onUpdateFinish(Object item) {
			ended.countDown();
		}

		public void onUpdateError(Exception e, String msg, Object item) {
			// Both the pause and a failed download arrive here; each records how far it got and
			// releases the wait.
			pausedAt = ((SiteInfoBean) item).downloadLength;
			ended.countDown();
		}
	};

	@Before
	public void setUp() throws Exception {
		server = new TestServer();
		MaterialDownloadUtil.addListener(listener);
	}

	@After
	public void tearDown() {
		MaterialDownloadUtil.removeListener(listener);
		server.server.stop();
	}

	private Material listed(int id) {
		// Asks for page 1 with up to 100 items, osType 1, materialType 1, in English; returns null
		// if the id is not in the list.
		String list = HttpPoster.request(ConfigServer.getMaterialUrl() + "getMaterialList&page=1&item=100&lang=en&osType=1&materialType=1", null);
		for (Material m : new Gson().fromJson(list, MaterialResult.class).getMateriallist()) {
			if (m.getId() == id) {
				return m;
			}
		}
		return null;
	}

	private boolean download(Material m) throws InterruptedException {
		ended = new CountDownLatch(1);
		String url = ConfigServer.getMaterialUrl() + "getMaterialZip&materialId=" + m.getId();
		// startDownload must accept the request. The wait ends on finish or on error, so a true
		// return only means the transfer stopped within 10 seconds, not that it succeeded.
		assertTrue(MaterialDownloadUtil.startDownload(m, url, 0));
		return ended.await(10, TimeUnit.SECONDS);
	}

	@Test
	public void downloadIsUnzippedRecordedAndAnnounced() throws Exception {
		final Object[] announced = new Object[1];
		// Keeps whatever content is posted under "ACTION_ID_EMOJI_ADD"; the test expects the
		// material id 101.
		ActionBus.getInstance().register("ACTION_ID_EMOJI_ADD", new ActionEventListener() {
			public void onActionEvent(ActionEvent event) {
				announced[0] = event.getContent();
			}
		});
		Material stars = listed(101);
		assertTrue(download(stars));
		// Runs anything the download posted to the main thread before the checks below.
		shadowOf(Looper.getMainLooper()).idle();

		// The unpacked icon must match materials/101/icon.png from the server data byte for byte.
		assertArrayEquals(Files.readAllBytes(new File(server.folder, "materials/101/icon.png").toPath()),
				Files.readAllBytes(new File(store.getMaterialPath(101), "icon.png").toPath()));
		assertEquals(1, store.getAllMaterials().size());
		assertEquals("Stars", store.getAllMaterials().get(0).getMaterial_name());
		assertTrue(MaterialDownloadUtil.isDownloaded(stars));
		// Material 102 is listed but was never downloaded.
		assertFalse(MaterialDownloadUtil.isDownloaded(listed(102)));
		assertEquals(101, announced[0]);

		final String[] chosen = new String[1];
		EmojiView panel = new EmojiView(VideoEditorApplication.getInstance(), null);
		panel.setEventListener(new EmojiListener() {
			public void onEmojiChosen(String res, int type) {
				chosen[0] = type + res;
			}
			public void onStickerChosen(Boolean external, String code, int type) {
			}
			public boolean insertSticker(int resourceId, String title, String path) {
				return false;
			}
		});
		// The test expects the third button in the first row of the panel's first child to be the
		// tab for the new material.
		Button tab = (Button) ((ViewGroup) ((ViewGroup) panel.getChildAt(0)).getChildAt(0)).getChildAt(2);
		assertEquals("Stars", tab.getText().toString());
		tab.performClick();
		((GridView) panel.getChildAt(1)).performItemClick(null, 0, 0);
		// The listener gets type 1 and the icon path under the material folder, so the joined
		// string is "1" followed by that path.
		assertEquals("1" + store.getMaterialPath(101) + "icon.png", chosen[0]);
	}

	@Test
	public void pausedDownloadResumesWhereItStopped() throws Exception {
		// Adds material 103 to this test's server data: a properties file naming it Big at version
		// 1, and a 200000 byte blob whose fixed seed gives the same bytes on every run.
		File dir = new File(server.folder, "materials/103");
		dir.mkdirs();
		Files.write(new File(dir, "material.properties").toPath(), "name=Big\nver_code=1\n".getBytes("UTF-8"));
		byte[] blob = new byte[200000];
		new Random(1).nextBytes(blob);
		FileOutputStream out = new FileOutputStream(new File(dir, "blob.png"));
		out.write(blob);
		out.close();
		Material big = listed(103);

		pauseOnProgress = true;
		assertTrue(download(big));
		// The pause must stop strictly between 0 and the listed file size, leaving the material
		// not downloaded.
		assertTrue(pausedAt > 0 && pausedAt < big.getFile_size());
		assertFalse(MaterialDownloadUtil.isDownloaded(big));

		// Downloading again continues the paused transfer: its first progress length must exceed
		// pausedAt, and the stored blob must equal the source.
		assertTrue(download(big));
		assertTrue(resumedAt > pausedAt);
		assertArrayEquals(blob, Files.readAllBytes(new File(store.getMaterialPath(103), "blob.png").toPath()));
	}

	@Test
	public void failedDownloadIsNotRecorded() throws Exception {
		// Id 404 is built from JSON and not taken from the list; the test expects an error at 0
		// bytes and nothing stored.
		Material gone = new Gson().fromJson("{\"id\":404,\"material_name\":\"Gone\",\"ver_code\":1}", Material.class);
		assertTrue(download(gone));
		assertEquals(0, pausedAt);
		assertFalse(MaterialDownloadUtil.isDownloaded(gone));
		assertTrue(store.getAllMaterials().isEmpty());
	}
}
