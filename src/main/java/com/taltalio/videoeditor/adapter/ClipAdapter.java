/*
 * Feeds a HorizontalListView with one square cell per clip, sized to the strip's height, showing a
 * thumbnail loaded in the background and the clip's usable length in seconds. setData keeps the
 * given list itself rather than a copy, turning null into an empty list, so the strip reflects
 * later changes to that list once notifyDataSetChanged runs. The selection is only an int that
 * getView compares with each position. Thumbnails go through the package's shared ThumbnailLoader
 * cache, which clear empties for every adapter that uses it.
 */
package com.taltalio.videoeditor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.tool.HorizontalListView;

import org.xvideo.videoeditor.database.MediaClip;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The clips of the project in the clip strip: a square thumbnail with the clip length. Mode 1
 * (editor) marks the selected clip; mode 0 (clip chooser) does not. The list is the project's own,
 * so moves and deletes in the strip show at once.
 */
public class ClipAdapter extends BaseAdapter {

    private final Context context;
    private final int mode;
    private final HorizontalListView listView;
    /**
     * Never null: setData and clear put an empty list in its place instead.
     */
    private List<MediaClip> clips = new ArrayList<MediaClip>();
    /**
     * Starts at 0 and is not checked against the list size; an index past the end simply
     * highlights no cell.
     */
    private int selected;

    public ClipAdapter(Context context, int mode, HorizontalListView listView) {
        this.context = context;
        this.mode = mode;
        this.listView = listView;
    }

    public void setData(List<MediaClip> clips) {
        this.clips = clips == null ? new ArrayList<MediaClip>() : clips;
        notifyDataSetChanged();
    }

    /**
     * Another name for setData, with the same null handling.
     */
    public void setClips(List<MediaClip> clips) {
        setData(clips);
    }

    public void setSelectedIndex(int index) {
        selected = index;
        notifyDataSetChanged();
    }

    /**
     * Another name for setSelectedIndex.
     */
    public void setSelectedPosition(int index) {
        setSelectedIndex(index);
    }

    /** Lets go of the clips and their thumbnails. */
    public void clear() {
        clips = new ArrayList<MediaClip>();
        // ThumbnailLoader.clear evicts the static cache that every adapter in this package shares,
        // not only this strip's thumbnails.
        ThumbnailLoader.clear();
        notifyDataSetChanged();
    }

    public void release() {
        clear();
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
                : LayoutInflater.from(context).inflate(R.layout.item_clip_strip, parent, false);
        // The strip's height becomes the cell's side; before the first layout the height is 0, so
        // the inflated layout keeps its own size.
        int side = listView.getHeight();
        if (side > 0) {
            v.setLayoutParams(new ViewGroup.LayoutParams(side, side));
        }
        // getAvailableDuration is shown divided by 1000 with one decimal, e.g. 2500 becomes
        // "2.5s"; Locale.US keeps the decimal point a dot in every locale.
        MediaClip clip = clips.get(position);
        // show tags the image view with clip.path, so a load still running for the cell's previous
        // clip can't replace the newer thumbnail.
        ThumbnailLoader.show((ImageView) v.findViewById(R.id.iv_clip_thumb), clip.path, R.drawable.clip_placeholder);
        ((TextView) v.findViewById(R.id.tv_clip_duration)).setText(
                String.format(Locale.US, "%.1fs", clip.getAvailableDuration() / 1000f));
        // The background is set on every bind, since a recycled cell may still carry the highlight
        // of another position; in mode 0 every cell is transparent.
        v.setBackgroundColor(mode == 1 && position == selected ? Color.rgb(255, 193, 7) : Color.TRANSPARENT);
        return v;
    }
}
