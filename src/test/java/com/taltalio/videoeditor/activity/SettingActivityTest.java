/*
 * Exercises the rows of SettingActivity. The option rows open optionDialog and store the chosen
 * index, and the remaining tests cover language, the render switch, update, about, help, guide,
 * the pro offer and watermark removal. open builds a new screen into the activity field, which
 * pick and the asserts read, so calling open again replaces it. Billing and storage state lives in
 * statics of VideoEditorApplication and in BillingManager's test hook, and tearDown restores it
 * after every test.
 */
package com.taltalio.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.photo.billing.core.BillingManager;
import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.VideoEditorApplication;
import com.taltalio.videoeditor.config.Config;
import com.taltalio.videoeditor.tool.EditorPrefs;
import com.taltalio.videoeditor.tool.LanguagePrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	/**
	 * Product id passed to BillingManager.setForTest in the watermark test.
	 */
	private static final String SKU = "android.xvideostdio.billing.wipeoffwatermark";
	private SettingActivity activity;

	private SettingActivity open() {
		activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		return activity;
	}

	/**
	 * Taps the row, selects position in the dialog's st_editor_listview, and then advances the
	 * main looper by 300 ms. This lets delayed work after the choice run, so the dialog can be
	 * checked as closed.
	 */
	private void pick(int rowId, int position) {
		activity.findViewById(rowId).performClick();
		((ListView) activity.optionDialog.findViewById(R.id.st_editor_listview)).performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertFalse(activity.optionDialog.isShowing());
	}

	@After
	public void tearDown() {
		BillingManager.setForTest(false, null);
		VideoEditorApplication.billingSupported = false;
		VideoEditorApplication.watermarkRemoved = false;
		VideoEditorApplication.hasTwoStorages = false;
	}

	@Test
	public void optionRowsStoreTheChoice() {
		// Robolectric's context reports one external files dir only; this one reports a second storage.
		final Context app = RuntimeEnvironment.getApplication();
		final File card = new File(app.getFilesDir(), "card");
		// The ClipAnalyzer.load call runs before open so that output path option 1 has a second
		// storage to point at. Config.getOutputPath then begins with the card directory.
		ClipAnalyzer.load(new ContextWrapper(app) {
			@Override
			public File[] getExternalFilesDirs(String type) {
				return new File[] {app.getExternalFilesDir(null), new File(card, "Android/data/pkg/files")};
			}
		});
		open();
		// Each pick matches an assert below: export mode 2 stores 2, path 1 stores 1, push 1
		// stores the string "false", and square mode 0 turns square mode on.
		pick(R.id.ln_setting_editor, 2);
		pick(R.id.ln_setting_path, 1);
		pick(R.id.ln_setting_push_z, 1);
		pick(R.id.ln_square_mode, 0);
		assertEquals(2, VideoEditorApplication.getPreferences().getInt("export_type", 0));
		assertEquals(1, VideoEditorApplication.getPreferences().getInt("output_path_type", 0));
		assertEquals("false", EditorPrefs.getPushMessageFlag(activity));
		assertTrue(EditorPrefs.isSquareMode(activity));
		assertTrue(Config.getOutputPath().startsWith(card.getAbsolutePath() + File.separator));
	}

	@Test
	public void languageChoiceClosesTheSettings() {
		open();
		// Starting from "de", picking language 1 stores index 1, sets the language to "en", and
		// finishes the screen.
		VideoEditorApplication.language = "de";
		pick(R.id.ln_setting_language, 1);
		assertEquals(1, LanguagePrefs.getLanguageIndex(activity));
		assertEquals("en", VideoEditorApplication.language);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void languageReceiverComesAndGoesWithTheScreen() {
		ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
		// After a pause and resume exactly one receiver answers SETTING_LANGUAGE_BROADER, so
		// resuming does not add a second one. After destroy, none is left.
		settings.pause().resume();
		Intent language = new Intent("SETTING_LANGUAGE_BROADER");
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(language).size());
		settings.pause().stop().destroy();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(language).isEmpty());
	}

	@Test
	public void renderScriptSwitchIsStored() {
		// One click on the switch stores false under useRenderScript and also sets
		// MainActivity.useRenderScript to false.
		open().findViewById(R.id.myswichview).performClick();
		assertFalse(VideoEditorApplication.getPreferences().getBoolean("useRenderScript", true));
		assertFalse(MainActivity.useRenderScript);
	}

	@Test
	public void updateRowOpensTheNewerAppOrSaysLatest() {
		// Without update info, the row only raises the lastest_version toast. Once need_update and
		// app_down_url are stored in update_info, a second screen opens that URL with ACTION_VIEW.
		open().findViewById(R.id.ln_setting_update).performClick();
		assertEquals(activity.getString(R.string.lastest_version), ShadowToast.getTextOfLatestToast());

		activity.getSharedPreferences("update_info", Context.MODE_PRIVATE).edit()
				.putBoolean("need_update", true).putString("app_down_url", "https://example.org/app").commit();
		open().findViewById(R.id.ln_setting_update).performClick();
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://example.org/app", view.getDataString());
	}

	@Test
	public void aboutShowsTheVersion() {
		open().findViewById(R.id.ln_setting_about).performClick();
		Dialog about = ShadowDialog.getLatestDialog();
		// The about text ends with a space followed by the app's version name. The dialog's
		// button1 closes it.
		assertTrue(((TextView) about.findViewById(R.id.about_tx1)).getText().toString().endsWith(" 1.0"));
		about.findViewById(R.id.button1).performClick();
		assertFalse(about.isShowing());
	}

	@Test
	public void helpAndGuideRowsLeadOn() {
		open().findViewById(R.id.ln_setting_help).performClick();
		assertEquals(SettingHelpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// The guide row starts MainActivity with exactly FLAG_ACTIVITY_CLEAR_TOP, since getFlags
		// is compared for equality, and it sets editop_menu to true.
		activity.findViewById(R.id.ln_setting_guide).performClick();
		Intent main = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags());
		assertTrue(VideoEditorApplication.getPreferences().getBoolean("editop_menu", false));
	}

	@Test
	public void proDialogOpensTheOffer() {
		// currentState is set to 1 before the pro row is tapped. Confirming the dialog then opens
		// optionOneUrl.
		open().currentState = 1;
		activity.findViewById(R.id.ln_setting_buyprobeta).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_ok).performClick();
		assertEquals(VideoEditorApplication.optionOneUrl, shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void watermarkGoesOnlyWithAPaidPurchase() {
		// With billing on but no purchased SKU, the tap leaves the watermark in place. With SKU
		// reported as purchased, the same row removes it. Each idle lets work posted by the
		// purchase check run.
		BillingManager.setForTest(true, null);
		VideoEditorApplication.billingSupported = true;
		open().findViewById(R.id.ln_wipeoff_watermark).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(VideoEditorApplication.watermarkRemoved);

		BillingManager.setForTest(true, SKU);
		activity.findViewById(R.id.ln_wipeoff_watermark).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(VideoEditorApplication.watermarkRemoved);
	}
}
