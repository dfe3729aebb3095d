/*
 * Inflates the featured page and makes its open-store button start MaterialActivity. The fragment
 * is its own click listener, and that button is the only view it is set on, so onClick needs no id
 * check.
 */
package com.taltalio.videoeditor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.activity.BaseFragment;
import com.taltalio.videoeditor.activity.MaterialActivity;

/**
 * The home screen's "featured" page: it leads to the material store.
 */
public class SecondTabFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_second_tab, container, false);
        rootView.findViewById(R.id.featured_open_store).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(getActivity(), MaterialActivity.class));
    }
}
