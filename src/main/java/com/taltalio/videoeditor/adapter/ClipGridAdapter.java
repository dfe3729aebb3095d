/*
 * Grid adapter over one folder's ClipItem list, whose selected flags are the selection itself:
 * select toggles a flag, hasClip clears it by path, and getView also clears it when the file's
 * PathKeyUtil key is found in pathIndexMap. The list and the map are the caller's own objects, so
 * every change made here is seen by the caller too. Thumbnails come from the package's shared
 * ThumbnailLoader.
 */
package com.taltalio.videoeditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.tool.ClipItem;
import com.taltalio.videoeditor.util.PathKeyUtil;

import java.util.HashMap;
import java.util.List;

/**
 * The files of one folder in the clip chooser, with a mark on the selected ones. pathIndexMap
 * holds the keys of files taken out of the project elsewhere: they show unselected.
 */
public class ClipGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<ClipItem> clips;
    /**
     * Shared with the caller; getView removes each key it acts on, so each key unselects a file at
     * most once.
     */
    private final HashMap<String, Integer> pathIndexMap;

    public ClipGridAdapter(Context context, List<ClipItem> clips, HashMap<String, Integer> pathIndexMap) {
        this.context = context;
        this.clips = clips;
        this.pathIndexMap = pathIndexMap;
    }

    /** Flips the selection of the file at position (count: the clips now in the project). */
    public ClipItem select(int position, int count) {
        // Flips the flag on the list item itself and returns it, so the caller reads the new state
        // from the same object.
        ClipItem item = clips.get(position);
        item.selected = !item.selected;
        notifyDataSetChanged();
        return item;
    }

    /** Whether this folder holds the file; if so it is shown unselected. */
    public boolean hasClip(String path) {
        // Linear scan by exact path string; only the first match is cleared, and the grid is
        // redrawn only when one is found.
        for (ClipItem item : clips) {
            if (item.path.equals(path)) {
                item.selected = false;
                notifyDataSetChanged();
                return true;
            }
        }
        return false;
    }

    public void release() {
        // Evicts the shared ThumbnailLoader cache, which the clip strip and folder list use too;
        // the clip list itself is left as it is.
        ThumbnailLoader.clear();
    }

    @Override
    public int getCount() {
        return clips.size();
    }

    @Override
    public Object getItem(int position) {
        return clips.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_clip_grid, parent, false);
        ClipItem item = clips.get(position);
        // A key is consumed the first time a selected item with that key is drawn; an unselected
        // item leaves its key in the map for a later draw.
        if (item.selected && pathIndexMap.remove(PathKeyUtil.toKey(item.path)) != null) {
            item.selected = false;
        }
        ThumbnailLoader.show((ImageView) v.findViewById(R.id.iv_grid_thumb), item.path, R.drawable.clip_placeholder);
        // Set on every bind because cells are reused, so a recycled cell never keeps another
        // file's check.
        v.findViewById(R.id.iv_grid_check).setVisibility(item.selected ? View.VISIBLE : View.GONE);
        return v;
    }
}
