/*
 * Launches MainActivity with the guide flag set and checks what each home control starts: the
 * target screens and extras, the toolbox popup entry, the menu items and the featured tab's store
 * link. A second test serves a two-entry ads.json from a local server and waits for the banner
 * flipper to fill. It then checks that a short tap on the first entry opens that entry's link.
 * Both tests use the main field set by startHome, and click returns the next activity start that
 * Robolectric recorded after a tap.
 */
package com.taltalio.videoeditor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.VideoEditorApplication;
import com.taltalio.videoeditor.activity.EditorChooseActivityNew;
import com.taltalio.videoeditor.activity.MainActivity;
import com.taltalio.videoeditor.activity.MaterialActivity;
import com.taltalio.videoeditor.activity.MyStudioActivity;
import com.taltalio.videoeditor.activity.SettingActivity;
import com.taltalio.videoeditor.activity.SettingHelpActivity;
import com.taltalio.videoeditor.server.StandInServer;

import org.xvideo.videoeditor.database.ConfigServer;
import com.taltalio.videoeditor.tool.EditorPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private MainActivity main;

    private void startHome() {
        // Sets guide_shown before launch, with commit so the value is written synchronously before
        // MainActivity is built.
        VideoEditorApplication.getPreferences().edit().putBoolean("guide_shown", true).commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs queued main-thread work so fragments and posted layout exist before any click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent click(View view) {
        view.performClick();
        // getNextStartedActivity consumes the recorded intent and returns null if the tap started
        // nothing, so each click sees only its own start.
        return shadowOf(main).getNextStartedActivity();
    }

    private Intent click(int id) {
        return click(main.findViewById(id));
    }

    @Test
    public void homeButtonsOpenTheirScreens() {
        startHome();
        assertEquals(MyStudioActivity.class.getName(), click(R.id.home_studio).getComponent().getClassName());
        Intent edit = click(R.id.home_edit);
        assertEquals(EditorChooseActivityNew.class.getName(), edit.getComponent().getClassName());
        assertEquals("image/video", edit.getStringExtra("load_type"));
        assertEquals("image", click(R.id.home_photo).getStringExtra("load_type"));
        assertEquals(MaterialActivity.class.getName(), click(R.id.home_material_download).getComponent().getClassName());
        // Opening the store through this button must record the visit and hide the new-feature
        // marker.
        assertTrue(EditorPrefs.isMaterialVisited(main));
        assertEquals(View.GONE, main.findViewById(R.id.home_material_new_func).getVisibility());

        main.findViewById(R.id.home_tool).performClick();
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
        // position 0 finds the home fragment.
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
        assertTrue(home.toolboxPopup.isShowing());
        // The toolbox entry is looked up in the popup's content view, which is not part of the
        // activity's view tree.
        Intent tool = click(home.toolboxPopup.getContentView().findViewById(R.id.opera_mp3));
        assertEquals(EditorChooseActivityNew.class.getName(), tool.getComponent().getClassName());
        assertEquals("mp3", tool.getStringExtra("editortype"));
        assertEquals("false", tool.getStringExtra("bottom_show"));

        assertEquals(SettingActivity.class.getName(), click(R.id.action_item_setting).getComponent().getClassName());
        assertEquals(SettingHelpActivity.class.getName(), click(R.id.action_item_help).getComponent().getClassName());
        main.findViewById(R.id.main_nav_featured).performClick();
        assertEquals(MaterialActivity.class.getName(), click(R.id.featured_open_store).getComponent().getClassName());
    }

    @Test
    public void bannerShowsTheServersAdsAndATapOpensTheAdsLink() throws Exception {
        File data = new File(RuntimeEnvironment.getApplication().getCacheDir(), "server");
        data.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(data, "ads.json"));
        // The first entry has label "web" and an http title, the second "note" with plain text;
        // the test expects the first entry's desc as its banner text and its title as the link
        // opened on tap.
        out.write(("[{\"size\":3,\"label\":\"web\",\"title\":\"http://127.0.0.1/promo\",\"desc\":\"First\"},"
                + "{\"size\":2,\"label\":\"note\",\"title\":\"Second\",\"desc\":\"Second ad\"}]").getBytes("UTF-8"));
        out.close();
        // Port 0 as in TestServer; the server's URL replaces ConfigServer.SERVER_URL so the app
        // fetches ads from it.
        StandInServer server = StandInServer.start(data, 0);
        ConfigServer.SERVER_URL = server.getUrl();
        try {
            startHome();
            ViewFlipper flipper = (ViewFlipper) main.findViewById(R.id.home_advFlipper);
            // Waits up to 300 rounds of 10 ms, idling the main looper each round so fetched ads
            // can be added to the flipper on the main thread.
            for (int i = 0; i < 300 && flipper.getChildCount() < 2; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(2, flipper.getChildCount());
            assertEquals("First", ((TextView) flipper.getChildAt(0)).getText().toString());
            // A down at x=10 and an up at x=15, 50 ms later, is a 5 pixel move; the test expects
            // it to count as a tap on the shown entry and not as a swipe.
            flipper.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            flipper.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 15, 10, 0));
            Intent link = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            assertEquals("http://127.0.0.1/promo", link.getDataString());
        } finally {
            // Runs even when an assertion fails, so the server never outlives the test.
            server.stop();
        }
    }
}
