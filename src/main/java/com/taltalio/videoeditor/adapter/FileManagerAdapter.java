/*
 * Browses the file system from a root folder. open lists one folder into entries, sub-folders
 * first and then files whose names end in one of the chosen extensions, each group in File's sort
 * order. The adapter is also the list's click, long-click and key listener, so taps go down into
 * folders, Back goes up, and a tap on a file passes its name and absolute path to the
 * OnPathChosenListener. current is the folder on show; release empties the listing and getCount
 * reads the folder again the next time the list asks.
 */
package com.taltalio.videoeditor.adapter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.activity.OnPathChosenListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A folder browser from rootPath: sub-folders, then the files of the wanted type (7: audio, else
 * video). A tap (or long press) on a folder opens it, on a file chooses it; back goes up.
 */
public class FileManagerAdapter extends BaseAdapter implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, View.OnKeyListener {

    private static final String[] AUDIO = {".mp3", ".aac", ".m4a", ".wav", ".amr", ".ogg", ".flac"};
    private static final String[] VIDEO = {".mp4", ".3gp", ".mov", ".mkv", ".avi", ".webm", ".m4v"};

    private final Context context;
    private final File root;
    private final String[] extensions;
    private final OnPathChosenListener listener;
    private File current;
    /**
     * Folders always come before files here, so a position can be either kind.
     */
    private final List<File> entries = new ArrayList<File>();
    private File chosen;
    private boolean released;

    public FileManagerAdapter(Context context, String rootPath, int fileType, OnPathChosenListener listener) {
        this.context = context;
        this.root = new File(rootPath);
        // fileType 7 picks the audio endings and any other value picks the video endings.
        this.extensions = fileType == 7 ? AUDIO : VIDEO;
        this.listener = listener;
        open(root);
    }

    /**
     * Hidden entries are dropped, every other folder is kept even when empty, and a file needs a
     * listed ending: "Clip.MP4" matches because the name is lowercased first.
     */
    private boolean wanted(File f) {
        if (f.isHidden()) {
            return false;
        }
        if (f.isDirectory()) {
            return true;
        }
        String name = f.getName().toLowerCase();
        for (String ext : extensions) {
            if (name.endsWith(ext)) {
                return true;
            }
        }
        return false;
    }

    void open(File dir) {
        current = dir;
        entries.clear();
        // listFiles gives null when dir can't be read or is not a folder; the list then stays
        // empty instead of failing.
        File[] files = dir.listFiles();
        if (files != null) {
            List<File> dirs = new ArrayList<File>(), plain = new ArrayList<File>();
            // Sorting before the split keeps both groups in File's path order, in which letter
            // case counts on Android, so "B.mp4" comes before "a.mp4".
            Arrays.sort(files);
            for (File f : files) {
                if (wanted(f)) {
                    (f.isDirectory() ? dirs : plain).add(f);
                }
            }
            entries.addAll(dirs);
            entries.addAll(plain);
        }
        // Cleared here so that a getCount after this open doesn't read the folder a second time.
        released = false;
        notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is used directly as an index into entries, so the list must have no header
        // views ahead of the rows.
        File f = entries.get(position);
        if (f.isDirectory()) {
            open(f);
        } else {
            // The chosen file is remembered so its row is highlighted, then the list is redrawn
            // before the listener is told.
            chosen = f;
            notifyDataSetChanged();
            listener.onPathChosen(f.getName(), f.getAbsolutePath());
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // A long press does exactly what a tap does and consumes the event.
        onItemClick(parent, view, position, id);
        return true;
    }

    /** Back goes up one folder until the root; then the key is left to the caller. */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Going up stops at root, and also at the top of the file system where getParentFile is
        // null.
        if (keyCode == KeyEvent.KEYCODE_BACK && !current.equals(root) && current.getParentFile() != null) {
            open(current.getParentFile());
            return true;
        }
        return false;
    }

    /** Drops the listing; it is read again when the list next asks for it. */
    public void release() {
        // Empties the listing without telling the list; the next getCount reads current again.
        entries.clear();
        released = true;
    }

    @Override
    public int getCount() {
        // open notifies the list from inside getCount; released is cleared first so this reload
        // happens only once.
        if (released) {
            released = false;
            open(current);
        }
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_file, parent, false);
        File f = entries.get(position);
        ((ImageView) v.findViewById(R.id.iv_file_icon)).setImageResource(
                f.isDirectory() ? R.drawable.ic_folder : R.drawable.ic_file);
        ((TextView) v.findViewById(R.id.tv_file_name)).setText(f.getName());
        // File.equals compares paths, so the chosen file's row is highlighted again after leaving
        // its folder and coming back.
        v.setSelected(f.equals(chosen));
        return v;
    }
}
