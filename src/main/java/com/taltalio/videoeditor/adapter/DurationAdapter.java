/*
 * Single-choice list of preset labels drawn as RadioButtons; which one is checked comes from the
 * stored index, not from the buttons' own state, so every redraw sets each button again from it.
 */
package com.taltalio.videoeditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.taltalio.videoeditor.R;

/** The picture-duration presets, with the chosen one checked. */
public class DurationAdapter extends BaseAdapter {

    private final Context context;
    private final String[] labels;
    private int selected;

    public DurationAdapter(Context context, String[] labels, int selected) {
        this.context = context;
        this.labels = labels;
        this.selected = selected;
    }

    /**
     * Stores the index only; the check moves once the list is redrawn, for instance after the
     * caller calls notifyDataSetChanged.
     */
    public void setSelectedPosition(int position) {
        selected = position;
    }

    @Override
    public int getCount() {
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        return labels[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row layout's root must be a RadioButton, or this cast throws.
        RadioButton v = (RadioButton) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_duration, parent, false));
        v.setText(labels[position]);
        v.setChecked(position == selected);
        return v;
    }
}
