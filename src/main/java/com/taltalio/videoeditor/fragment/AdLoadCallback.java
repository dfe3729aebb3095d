/*
 * Receives the ad list from AdLoader, then moves to the fragment's handler before touching views.
 * A fragment detached in the meantime gets nothing. The list and adapter are stored in the
 * fragment first, so setupAdvViews, called last, sees them. Failures are only logged, and no
 * banner is built.
 */
package com.taltalio.videoeditor.fragment;

import android.view.View;

import com.taltalio.videoeditor.bean.FileInfo;
import com.taltalio.videoeditor.control.ResultCallback;
import com.taltalio.videoeditor.tool.Logger;

import java.util.List;

/**
 * Called on the loader thread; the banner is built on the fragment's handler.
 */
class AdLoadCallback implements ResultCallback {
    final HomeFragment fragment;
    private final View rootView;

    AdLoadCallback(HomeFragment fragment, View rootView) {
        this.fragment = fragment;
        this.rootView = rootView;
    }

    @Override
    public void onSuccess(Object data) {
        // AdLoader's onSuccess passes a List of FileInfo, so the unchecked cast holds for that
        // loader.
        final List<FileInfo> items = (List<FileInfo>) data;
        fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                if (fragment.getActivity() == null) {
                    return;
                }
                fragment.adItems = items;
                fragment.adAdapter = new AdAdapter(fragment.activity, items);
                fragment.setupAdvViews(rootView);
            }
        });
    }

    @Override
    public void onFailure(String message) {
        Logger.d("HomeFragment", "no ads: " + message);
    }
}
