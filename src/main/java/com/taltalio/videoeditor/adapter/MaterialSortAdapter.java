/*
 * Adapter for reordering downloaded materials on a DragListView. The list is the caller's own;
 * dropListener moves an item in it, redraws, saves the whole new order through the application's
 * materialStore and posts an ACTION_ID_EMOJI_SORT event on ActionBus for any subscriber.
 */
package com.taltalio.videoeditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.VideoEditorApplication;
import com.taltalio.videoeditor.event.ActionBus;
import com.taltalio.videoeditor.event.ActionEvent;
import com.taltalio.videoeditor.gsonentity.Material;
import com.taltalio.videoeditor.tool.DragListView;

import java.util.List;

/** The downloaded materials, each row with a sort handle; a drop on the DragListView reorders them,
 * keeps the order in the store and announces it. */
public class MaterialSortAdapter extends BaseAdapter {

    private final Context context;
    private final List<Material> materials;

    public final DragListView.DropListener dropListener = new DragListView.DropListener() {
        public void onDrop(int from, int to) {
            // to indexes the list after the removal: moving from 0 to 2 in [A, B, C, D] gives [B,
            // C, D] and then [B, C, A, D].
            materials.add(to, materials.remove(from));
            notifyDataSetChanged();
            // Saved after every drop, with the complete list in its new order.
            VideoEditorApplication.getInstance().dataManager.materialStore.setOrder(materials);
            ActionBus.getInstance().post(new ActionEvent("ACTION_ID_EMOJI_SORT", null));
        }
    };

    public MaterialSortAdapter(Context context, List<Material> materials) {
        this.context = context;
        this.materials = materials;
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }

    public void release() {
        // Clears the image loader's memory cache for the whole app, not only this list's icons.
        ImageLoader.getInstance().clearMemoryCache();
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
        // Item ids are material ids, so they follow a material when a drop moves it.
        return materials.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_material_sort, parent, false);
        Material m = materials.get(position);
        ((TextView) v.findViewById(R.id.tv_material_name)).setText(m.getMaterial_name());
        ImageView icon = (ImageView) v.findViewById(R.id.iv_material_icon);
        // Placeholder first, so a recycled row doesn't show another material's icon while this one
        // loads.
        icon.setImageResource(R.drawable.clip_placeholder);
        if (m.getMaterial_icon() != null) {
            ImageLoader.getInstance().displayImage(m.getMaterial_icon(), icon);
        }
        return v;
    }
}
