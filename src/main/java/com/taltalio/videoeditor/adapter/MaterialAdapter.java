/*
 * List adapter for downloadable materials, holding its own list that addData appends to and
 * clearData empties. Each row's state button, progress text and play mark are tagged with the
 * material id, so the rows can be found by tag outside the adapter. A row is reset only when a
 * recycled view's state tag names another material, so progress text written into a row survives
 * redraws of the same material. The state button sends an item click through the ListView, so one
 * item-click handler serves both the row and the button.
 */
package com.taltalio.videoeditor.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.gsonentity.Material;
import com.taltalio.videoeditor.materialdownload.MaterialDownloadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The store list: icon, name, and per row a download button, a progress label and a "downloaded"
 * mark (shown instead of the button once downloaded), tagged "state"/"process"/"play" + material id so that download progress can find them.
 * The button opens the material like a tap on the row.
 */
public class MaterialAdapter extends BaseAdapter {

    private final Activity activity;
    private final ListView listView;
    private final List<Material> materials = new ArrayList<Material>();

    public MaterialAdapter(Activity activity, ListView listView) {
        this.activity = activity;
        this.listView = listView;
        // The image loader is a process-wide singleton; it is set up here with defaults only when
        // nothing has set it up before, because displayImage needs a set-up loader.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity.getApplicationContext()));
        }
    }

    public void clearData() {
        materials.clear();
        notifyDataSetChanged();
    }

    /**
     * With refresh false the caller must call notifyDataSetChanged itself before the list next
     * lays out, for example after adding several pages.
     */
    public void addData(List<Material> list, boolean refresh) {
        materials.addAll(list);
        if (refresh) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return materials.size();
    }

    @Override
    public Object getItem(int position) {
        return materials.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are material ids, the same id that the state button passes to performItemClick.
        return materials.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.item_material, parent, false);
        final Material m = materials.get(position);
        View state = v.findViewById(R.id.bt_material_state);
        // The tag check skips the download lookup and the reset when the view already shows this
        // material; a view reused for another material gets new tags, the right visibility and an
        // empty progress label.
        if (!("state" + m.getId()).equals(state.getTag())) {
            boolean downloaded = MaterialDownloadUtil.isDownloaded(m);
            state.setTag("state" + m.getId());
            state.setVisibility(downloaded ? View.GONE : View.VISIBLE);
            v.findViewById(R.id.iv_material_play).setTag("play" + m.getId());
            v.findViewById(R.id.iv_material_play).setVisibility(downloaded ? View.VISIBLE : View.GONE);
            v.findViewById(R.id.tv_material_process).setTag("process" + m.getId());
            ((TextView) v.findViewById(R.id.tv_material_process)).setText("");
        }
        final View row = v;
        // Set again on every bind, since a recycled view now stands for another position and
        // material.
        state.setOnClickListener(new View.OnClickListener() {
            public void onClick(View b) {
                // The header count is added because the ListView counts its headers in item
                // positions, while position here counts only this adapter's rows.
                listView.performItemClick(row, position + listView.getHeaderViewsCount(), m.getId());
            }
        });
        ((TextView) v.findViewById(R.id.tv_material_name)).setText(m.getMaterial_name());
        ImageView icon = (ImageView) v.findViewById(R.id.iv_material_icon);
        // Placeholder first, so a recycled row doesn't show the previous material's icon while
        // this one loads.
        icon.setImageResource(R.drawable.clip_placeholder);
        if (m.getMaterial_icon() != null) {
            ImageLoader.getInstance().displayImage(m.getMaterial_icon(), icon);
        }
        return v;
    }
}
