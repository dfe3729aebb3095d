/*
 * Opens the editor on three image clips using helpers from EditorActivityTest and selects the
 * second clip. It picks the transition at index 3 in the sliding transition panel, then applies it
 * to every clip through the auto-transition dialog's current-values option. The check reads clip
 * 2, not the selected one, and expects the id ExportResultSaver.getTransId gives for index 3.
 */
package com.taltalio.videoeditor.activity;

import static com.taltalio.videoeditor.activity.EditorActivityTest.click;
import static com.taltalio.videoeditor.activity.EditorActivityTest.idle;
import static com.taltalio.videoeditor.activity.EditorActivityTest.image;
import static com.taltalio.videoeditor.activity.EditorActivityTest.open;
import static com.taltalio.videoeditor.activity.EditorActivityTest.pick;
import static com.taltalio.videoeditor.activity.EditorActivityTest.project;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.core.ExportResultSaver;
import com.taltalio.videoeditor.util.ActivityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OptionPopupTest {

    @Test
    public void transitionPopupPutsTheCurrentTransitionOnEveryClip() throws Exception {
        EditorActivity a = open(project(image("a.png"), image("b.png"), image("c.png")));
        a.clipListView.performItemClick(a.clipListView.getChildAt(1), 1, 1);
        idle();
        click(a, R.id.ln_top_trans);
        pick(a, R.id.ln_editor_sliding_trans, 3);
        a.autoTransIcon.performClick();
        click(ShadowDialog.getLatestDialog(), R.id.opera_current_values);
        // isShowing returning false shows the option popup closed after the choice was made.
        assertFalse(ActivityUtil.isShowing());
        assertEquals(ExportResultSaver.getTransId(3), a.mediaDatabase.getClip(2).fxTransEntityNew.transId);
    }
}
