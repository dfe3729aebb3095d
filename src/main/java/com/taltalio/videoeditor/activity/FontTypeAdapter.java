/*
 * Backs the font choice list. The row count comes from the map list passed to setItems, while each
 * row's icon comes from the activity's fontIcons array at the same position, so fontIcons needs at
 * least getCount() entries. Every getView call inflates a new row and never reuses convertView.
 */
package com.taltalio.videoeditor.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.taltalio.videoeditor.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FontTypeAdapter extends BaseAdapter {
    final EditorActivity activity;
    private final Context context;
    /**
     * Null until setItems is called, and getCount reads it directly.
     */
    private List<HashMap<String, String>> items;

    public Map<String, String> getItemMap(int position) {
        return items.get(position);
    }

    public FontTypeAdapter(final EditorActivity activity, Context context) {
        super();
        this.activity = activity;
        this.context = context;
    }

    public void setItems(List<HashMap<String, String>> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemMap(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = LayoutInflater.from(this.context).inflate(
            R.layout.editor_fonttype_slidingview_item, null);
        ImageView cimage = (ImageView) convertView.findViewById(R.id.itemType);
        // The map data plays no part in drawing; position 2, for example, shows fontIcons[2].
        cimage.setImageResource(activity.fontIcons[position]);
        return convertView;
    }
}
