/*
 * Feeds a list of swatches from string maps, each holding a "drawable" value and an optional
 * "type". setItems replaces the backing list and triggers a refresh. getView reuses row views
 * through an ImageViewHolder kept in the view tag, then paints each swatch background either as a
 * color or from a resource.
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

public class ColorSlidingAdapter extends BaseAdapter {
    final EditorActivity activity;
    private final Context context;
    /**
     * Null until setItems is called, and getCount reads it directly, so items must be set before
     * the adapter is asked for its size.
     */
    private List<HashMap<String, String>> items;

    public Map<String, String> getItemMap(int position) {
        return items.get(position);
    }

    public ColorSlidingAdapter(final EditorActivity activity, Context context) {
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
        // Ids are only positions, so they shift whenever setItems swaps in a new list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder;

        // A row view is inflated once; a recycled one gets this position's image below.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(
                R.layout.editor_color_slidingview_item, null);

            holder = new ImageViewHolder(this.activity);
            holder.image = (ImageView) convertView
                    .findViewById(R.id.itemImage);

            // The holder is cached in the tag so that a recycled view skips findViewById.
            convertView.setTag(holder);

        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }

        Map<String, String> map = getItemMap(position);

        // type 1 means the drawable value is a color, otherwise a resource id
        int itemType = map.get("type") == null ? 0 : Integer
                .valueOf(map.get("type"));
        // Parsed as a decimal integer; a missing or non-numeric "drawable" value throws
        // NumberFormatException here.
        int imageId = Integer.valueOf(map.get("drawable"));

        if (itemType == 1) {
            holder.image.setBackgroundColor(imageId);

        } else {
            holder.image.setBackgroundResource(imageId);
        }

        return convertView;
    }
}
