/*
 * Binds maps of strings into rows of a given layout, the way SimpleAdapter does: from[i] is the
 * map key whose value goes into the TextView with id to[i]. As the list's scroll listener it
 * tracks a window of positions, firstLoaded and loadedCount; with lazyLoad on, rows outside that
 * window get empty texts until a scroll brings them in. After the texts, the optional
 * ItemViewBinder finishes each row.
 */
package com.taltalio.videoeditor.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * Music rows from maps (the values of keys from go to the text views to). With lazy loading on,
 * only the rows in the last reported scroll window get their texts. The binder sets up each row's
 * buttons.
 */
public class MusicListAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

    private final Activity activity;
    private final List<HashMap<String, String>> rows;
    private final int layout;
    private final String[] from;
    private final int[] to;
    private boolean lazyLoad;
    private int firstLoaded;
    private int loadedCount;
    private ItemViewBinder binder;

    public MusicListAdapter(Activity activity, List<HashMap<String, String>> rows, int layout, String[] from, int[] to) {
        this.activity = activity;
        this.rows = rows;
        this.layout = layout;
        this.from = from;
        this.to = to;
    }

    public void setLazyLoad(boolean lazyLoad) {
        this.lazyLoad = lazyLoad;
    }

    /**
     * Notifies so that rows already on screen are bound by the new binder too.
     */
    public void setItemBinder(ItemViewBinder binder) {
        this.binder = binder;
        notifyDataSetChanged();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
        // Redraws only when the first visible row moves or more rows fit than before; loadedCount
        // only grows, so 8 visible rows followed by 6 keep the window at 8.
        if (firstVisible != firstLoaded || visibleCount > loadedCount) {
            firstLoaded = firstVisible;
            loadedCount = Math.max(loadedCount, visibleCount);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    boolean isLoaded(int position) {
        // With firstLoaded 20 and loadedCount 8, positions 20 to 27 count as loaded; with lazyLoad
        // off every position does.
        return !lazyLoad || (position >= firstLoaded && position < firstLoaded + loadedCount);
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView : LayoutInflater.from(activity).inflate(layout, parent, false);
        HashMap<String, String> row = rows.get(position);
        // Pairs up to the shorter of the two arrays; ids that are missing from the row or aren't
        // TextViews are skipped.
        for (int i = 0; i < from.length && i < to.length; i++) {
            View t = v.findViewById(to[i]);
            if (t instanceof TextView) {
                // A missing key or an unloaded row gives empty text, so a recycled row never keeps
                // another row's text.
                String value = row.get(from[i]);
                ((TextView) t).setText(isLoaded(position) && value != null ? value : "");
            }
        }
        // Runs on every bind, after the texts are set, so the binder sees the row already filled.
        if (binder != null) {
            binder.onBindItem(v, position);
        }
        return v;
    }
}
