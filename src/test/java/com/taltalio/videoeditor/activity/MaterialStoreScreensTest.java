/*
 * Drives the material store screens against a local test server: listing, the detail download, the
 * "my stickers" list with drag sorting, and the reload or empty states when the server is down,
 * answers with an error, or answers with no list. Every test gets a new server and stops it
 * afterward. The screens load on background threads, so each check waits through await, which
 * steps the main looper between polls.
 */
package com.taltalio.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.VideoEditorApplication;
import com.google.gson.Gson;
import com.taltalio.videoeditor.event.ActionBus;
import com.taltalio.videoeditor.gsonentity.Material;
import com.taltalio.videoeditor.materialdownload.MaterialStore;
import com.taltalio.videoeditor.server.TestServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.xvideo.videoeditor.database.ConfigServer;

@RunWith(RobolectricTestRunner.class)
public class MaterialStoreScreensTest {

	private TestServer server;

	@Before
	public void setUp() throws Exception {
		server = new TestServer();
	}

	@After
	public void tearDown() {
		server.server.stop();
	}

	/** Runs the main looper until done holds, for at most 10 s. */
	private void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
		// Up to 200 polls with 50 ms sleeps, which is the 10 s limit. The final assertion makes a
		// timeout fail the test instead of passing without notice.
		for (int i = 0; i < 200 && !done.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.call());
	}

	@Test
	public void listedMaterialIsDownloadedAndShownInMyStickers() throws Exception {
		final MaterialActivity store = Robolectric.buildActivity(MaterialActivity.class).setup().get();
		await(() -> store.adapter.getCount() == 2);
		store.listView.performItemClick(null, 0, 0);
		Intent open = shadowOf(store).getNextStartedActivity();
		// The first listed material opens the detail screen with id 101 passed as its serialized
		// extra.
		assertEquals(101, ((Material) open.getSerializableExtra("material")).getId());

		final MaterialDetailActivity detail = Robolectric.buildActivity(MaterialDetailActivity.class, open).setup().get();
		detail.downloadButton.performClick();
		// Before any storage stats are registered for the store root, the download is refused with
		// the storage-full toast.
		await(() -> (detail.getString(R.string.download_sd_full_fail)).equals(ShadowToast.getTextOfLatestToast()));
		// Registers 100 blocks with 50 free and 50 available at the store's root path, so the
		// second attempt has room to download.
		ShadowStatFs.registerStats(VideoEditorApplication.getInstance().dataManager.materialStore.getRootPath(), 100, 50, 50);
		detail.downloadButton.performClick();
		await(() -> !detail.downloadButton.isEnabled());
		assertEquals(detail.getString(R.string.material_complete_state), detail.downloadButton.getText().toString());
		final MaterialActivity again = Robolectric.buildActivity(MaterialActivity.class).setup().get();
		await(() -> again.adapter.getCount() == 2);
		android.view.View row = again.adapter.getView(0, null, again.listView);
		// Once downloaded, a fresh list row hides its state button and shows the play icon.
		assertEquals(android.view.View.GONE, row.findViewById(R.id.bt_material_state).getVisibility());
		assertEquals(android.view.View.VISIBLE, row.findViewById(R.id.iv_material_play).getVisibility());

		store.findViewById(R.id.iv_setting_material).performClick();
		final EmojiSettingActivity mine = Robolectric.buildActivity(EmojiSettingActivity.class,
				shadowOf(store).getNextStartedActivity()).setup().get();
		await(() -> mine.materialAdapter != null);
		assertEquals(1, mine.materialAdapter.getCount());
		assertEquals("Stars", ((Material) mine.materialAdapter.getItem(0)).getMaterial_name());
	}

	@Test
	public void dragSortInMyStickersIsKeptAndAnnounced() throws Exception {
		MaterialStore store = VideoEditorApplication.getInstance().dataManager.materialStore;
		// Each material needs its folder on disk, and each is added from JSON holding only its id.
		// That is enough for it to appear in the list.
		for (int id = 1; id <= 2; id++) {
			new java.io.File(store.getMaterialPath(id)).mkdirs();
			store.addMaterial(new Gson().fromJson("{\"id\":" + id + "}", Material.class));
		}
		final List<String> heard = new ArrayList<String>();
		ActionBus.getInstance().register("ACTION_ID_EMOJI_SORT", event -> heard.add(event.getActionId()));
		final EmojiSettingActivity mine = Robolectric.buildActivity(EmojiSettingActivity.class).setup().get();
		await(() -> mine.materialAdapter != null);
		int moved = ((Material) mine.materialAdapter.getItem(1)).getId();
		// Calls the adapter's drop listener directly to move the item at 1 to position 0. The
		// store's saved order must follow, and exactly one sort event has to be heard.
		mine.materialAdapter.dropListener.onDrop(1, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(moved, store.getAllMaterials().get(0).getId());
		assertEquals(1, heard.size());
	}

	@Test
	public void unreachableStoreShowsReload() throws Exception {
		// Stopped before the screen starts, so the first request fails. The reload layout must
		// show and the loading dialog must close.
		server.server.stop();
		final MaterialActivity store = Robolectric.buildActivity(MaterialActivity.class).setup().get();
		await(() -> store.noDataLayout.getVisibility() == android.view.View.VISIBLE);
		assertFalse(store.loadingDialog.isShowing());
	}

	@Test
	public void storeAnsweringAnErrorShowsReload() throws Exception {
		// Sends requests to a path the test server does not serve, so they come back with an
		// error.
		ConfigServer.SERVER_URL = server.server.getUrl() + "/missing";
		final MaterialActivity store = Robolectric.buildActivity(MaterialActivity.class).setup().get();
		await(() -> store.noDataLayout.getVisibility() == android.view.View.VISIBLE);
		assertFalse(store.loadingDialog.isShowing());
	}

	@Test
	public void storeAnsweringWithNoListShowsNone() throws Exception {
		java.io.File answer = new java.io.File(server.folder, "nolist/api/material");
		answer.getParentFile().mkdirs();
		// A reply with ret 1 and a resource_url but no list has to end with the loading dialog
		// closed and an empty adapter.
		java.nio.file.Files.write(answer.toPath(), "{\"ret\":1,\"resource_url\":\"x\"}".getBytes("UTF-8"));
		ConfigServer.SERVER_URL = server.server.getUrl() + "/nolist";
		final MaterialActivity store = Robolectric.buildActivity(MaterialActivity.class).setup().get();
		await(() -> !store.loadingDialog.isShowing());
		assertEquals(0, store.adapter.getCount());
	}
}
