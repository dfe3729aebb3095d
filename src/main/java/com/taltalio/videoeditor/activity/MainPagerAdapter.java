/*
 * Supplies the fragments for the main ViewPager. Position 0 is a HomeFragment and position 1 a
 * SecondTabFragment. Each is built on its first request and cached in the activity's leftOverlay
 * or rightOverlay field, so later calls return the same instance. The page count depends on the
 * device language, so the second tab can be reached only outside the zh-CN locale.
 */
package com.taltalio.videoeditor.activity;

import android.support.v4.app.Fragment;

import com.taltalio.videoeditor.fragment.HomeFragment;
import com.taltalio.videoeditor.fragment.SecondTabFragment;
import com.taltalio.videoeditor.tool.Logger;
import com.taltalio.videoeditor.util.DeviceInfo;

/**
 * Viewpager适配器
 * 根据下标获取与之对应的fragment，同时解决了当fragment未被初始化时，调用其将会产生空指针异常的问题 
 *
 */
class MainPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    final MainActivity activity;

    public MainPagerAdapter(MainActivity activity, android.support.v4.app.FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 or 1 returns null.
        Fragment fragment = null;
        if (position == 0) {
            if(activity.leftOverlay == null) {
                activity.leftOverlay = new HomeFragment();
            }
            fragment = activity.leftOverlay;
        } else if (position == 1) {
            if(activity.rightOverlay == null) {
                activity.rightOverlay = new SecondTabFragment();
            }
            fragment = activity.rightOverlay;
        }
        return fragment;
    }

    @Override
    public int getCount() {

        // The language is read again on every getCount call. For example, "zh-CN" gives 1 page and
        // "en-US" gives 2.
        String langCountry = DeviceInfo.getLanguageCountry(activity.context);
        Logger.d("langCountry", langCountry);
        if (!langCountry.equals("zh-CN")) {
            return 2;
        } else {
            return 1;
        }
    }
}
