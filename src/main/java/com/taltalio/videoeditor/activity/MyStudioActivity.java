/*
 * Tabs and a ViewPager switch between the draft list and the exported video list, and back
 * finishes the screen. refreshOnReturn is a static flag set elsewhere; onResume clears it before
 * reloading the drafts, so each time it is set leads to one reload.
 */
package com.taltalio.videoeditor.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.fragment.MyVideoItemFragment;
import com.taltalio.videoeditor.fragment.ShotsFragment;

/**
 * The studio: the drafts and the exported videos as two pages. Coming back from the share screen
 * of an exported draft (refreshOnReturn) reads the drafts again.
 */
public class MyStudioActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Static, so it outlives any one instance and can be set by any screen in the process.
     */
    public static boolean refreshOnReturn = false;

    private ViewPager viewPager;
    private ShotsFragment shotsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_studio);
        findViewById(R.id.studio_back).setOnClickListener(this);
        findViewById(R.id.studio_tab_drafts).setOnClickListener(this);
        findViewById(R.id.studio_tab_videos).setOnClickListener(this);
        // Kept in a field so onResume can reach the drafts page.
        shotsFragment = new ShotsFragment();
        final Fragment[] pages = { shotsFragment, new MyVideoItemFragment() };
        viewPager = (ViewPager) findViewById(R.id.studio_viewpager);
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
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (refreshOnReturn) {
            // Cleared before the reload, so one set of the flag gives exactly one reload.
            refreshOnReturn = false;
            shotsFragment.reload();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.studio_tab_drafts:
                viewPager.setCurrentItem(0);
                break;
            case R.id.studio_tab_videos:
                viewPager.setCurrentItem(1);
                break;
            // Any other registered view, here only studio_back, closes the studio.
            default:
                finish();
                break;
        }
    }
}
