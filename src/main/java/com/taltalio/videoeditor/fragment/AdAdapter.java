/*
 * Binds each FileInfo to centred white text over the default banner picture, reusing the page view
 * it is given. release swaps in a new empty list rather than clearing the old one, so the list the
 * fragment keeps in adItems still has its ads while this adapter reports none.
 */
package com.taltalio.videoeditor.fragment;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.bean.FileInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The home banner's ads, one page each showing the ad's text.
 */
class AdAdapter extends BaseAdapter {
    private final Context context;
    private List<FileInfo> items;

    AdAdapter(Context context, List<FileInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        // Styling is applied only when the view is created; recycled views keep it.
        if (view == null) {
            view = new TextView(context);
            view.setBackgroundResource(R.drawable.home_adv_default);
            view.setGravity(Gravity.CENTER);
            // Opaque white.
            view.setTextColor(0xFFFFFFFF);
            // With one argument, setTextSize takes scaled pixels.
            view.setTextSize(20);
        }
        FileInfo item = items.get(position);
        // desc wins over label; if both are null, the page shows no text.
        view.setText(item.desc != null ? item.desc : item.label);
        return view;
    }

    void release() {
        items = new ArrayList<FileInfo>();
    }
}
