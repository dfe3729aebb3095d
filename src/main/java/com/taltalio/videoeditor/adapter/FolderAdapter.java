/*
 * Adapter for the clip chooser's folder list: each row shows its first clip's thumbnail through
 * ThumbnailLoader, the folder name and the clip count. setData keeps the caller's list itself,
 * turning null into an empty list.
 */
package com.taltalio.videoeditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.tool.FolderItem;

import java.util.ArrayList;
import java.util.List;

/** The media folders of the clip chooser: first file's thumbnail, name and file count. */
public class FolderAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Never null: setData puts an empty list in place of null.
     */
    private List<FolderItem> folders = new ArrayList<FolderItem>();

    public FolderAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<FolderItem> folders) {
        this.folders = folders == null ? new ArrayList<FolderItem>() : folders;
        notifyDataSetChanged();
    }

    public void setFolders(List<FolderItem> folders) {
        setData(folders);
    }

    /**
     * Evicts the shared ThumbnailLoader cache, which the clip strip and grid use too; the folder
     * list itself stays.
     */
    public void release() {
        ThumbnailLoader.clear();
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Object getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_folder, parent, false);
        FolderItem folder = folders.get(position);
        // An empty folder passes a null path, which leaves the placeholder and starts no load; the
        // count below goes through String.valueOf because setText with an int would look up a
        // string resource.
        ThumbnailLoader.show((ImageView) v.findViewById(R.id.iv_folder_thumb),
                folder.clips.isEmpty() ? null : folder.clips.get(0).path, R.drawable.clip_placeholder);
        ((TextView) v.findViewById(R.id.tv_folder_name)).setText(folder.name);
        ((TextView) v.findViewById(R.id.tv_folder_count)).setText(String.valueOf(folder.clips.size()));
        return v;
    }
}
