/*
 * Selecting row 1 of the export-mode list stores 1 as export_type and marks that row by putting
 * the string "true" under check in the adapter's item map.
 */
package com.taltalio.videoeditor.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.VideoEditorApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingEditorActivityTest {

	@Test
	public void pickedExportModeIsStored() {
		SettingEditorActivity a = Robolectric.buildActivity(SettingEditorActivity.class).setup().get();
		((ListView) a.findViewById(R.id.st_editor_listview)).performItemClick(null, 1, 1);
		assertEquals(1, VideoEditorApplication.getPreferences().getInt("export_type", 0));
		assertEquals("true", a.optionAdapter.getItemMap(1).get("check"));
	}
}
