package com.taltalio.videoeditor.activity;

import android.support.v4.app.Fragment;

/**
 * The type of the home screen's pages (MainActivity.leftOverlay and rightOverlay).
 */
public class BaseFragment extends Fragment {
}
