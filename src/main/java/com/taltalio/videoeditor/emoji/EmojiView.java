/*
 * Shows a tab bar over a five-column grid whose content depends on two fields. When materialFiles
 * is set (a material tab), it wins over pictureTab; with neither, the grid shows emoji. showTab
 * sets both fields and refreshes the grid. The adapter and choose test them in the same order, so
 * a tapped position means the same entry it was drawn from. reset rebuilds the material tabs after
 * the two fixed ones and returns to the emoji tab.
 */
package com.taltalio.videoeditor.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.VideoEditorApplication;
import com.taltalio.videoeditor.gsonentity.Material;
import com.taltalio.videoeditor.materialdownload.MaterialStore;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;

/**
 * The sticker picker: a tab of built-in emoji (R.array.emoji_names, each a drawable of that
 * name), a tab with the two own-picture sources, camera and gallery, and a tab of each
 * downloaded material's pictures in the store's order.
 */
public class EmojiView extends LinearLayout {

    private static final int COLUMNS = 5;
    private static final int[] PICTURE_SOURCES = {R.drawable.ic_sticker_camera, R.drawable.ic_sticker_gallery};
    private static final int[] PICTURE_LABELS = {R.string.emoji_source_camera, R.string.emoji_source_gallery};

    /**
     * getView uses it both to build cells and to look up emoji drawables, so setContext changes
     * where emoji names resolve.
     */
    private Context context;
    private EmojiListener listener;
    private final GridView grid;
    private final String[] emojiNames;
    /**
     * Matters only while materialFiles is null.
     */
    private boolean pictureTab;
    private final LinearLayout tabs;
    /**
     * Null on the emoji and picture tabs; on a material tab it holds an array, possibly empty.
     */
    private File[] materialFiles;

    public EmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(VERTICAL);
        emojiNames = getResources().getStringArray(R.array.emoji_names);
        // Created before any tab is added, since addTab puts tabs into it.
        tabs = new LinearLayout(context);
        addTab(getResources().getText(R.string.emoji_tab_emoji), false, null);
        addTab(getResources().getText(R.string.emoji_tab_picture), true, null);
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        // Lets the tabs, each weighted 1, stretch across the full width when they fit.
        scroll.setFillViewport(true);
        scroll.addView(tabs);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.emoji_tab_height)));
        grid = new GridView(context);
        grid.setNumColumns(COLUMNS);
        grid.setGravity(Gravity.CENTER);
        grid.setAdapter(new CellAdapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(position);
            }
        });
        // Height 0 with weight 1 gives the grid all the height left under the tab bar.
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        // Comes last because showTab needs the grid and its adapter.
        reset();
    }

    private void addTab(CharSequence label, final boolean picture, final File material) {
        Button tab = new Button(getContext());
        tab.setText(label);
        tab.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                showTab(picture, material);
            }
        });
        // Width 0 with weight 1 gives every tab an equal share.
        tabs.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    void showTab(boolean picture, File material) {
        pictureTab = picture;
        // Keeps files only, skipping subfolders and .json files. A missing folder makes listFiles
        // return null, and since material tabs pass picture false, the tab then shows the emoji
        // grid.
        materialFiles = material == null ? null : material.listFiles(new FileFilter() {
            public boolean accept(File file) {
                return file.isFile() && !file.getName().endsWith(".json");
            }
        });
        if (materialFiles != null) {
            // Files sort by path, so the pictures in one folder go by name.
            Arrays.sort(materialFiles);
        }
        ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
        // Scrolls back to the first cell.
        grid.setSelection(0);
    }

    void choose(int position) {
        // Taps are ignored until setEventListener is called.
        if (listener == null) {
            return;
        }
        if (materialFiles != null) {
            listener.onEmojiChosen(materialFiles[position].getPath(), 1);
        } else if (pictureTab) {
            // The code is the position plus one: position 0 sends "1" and position 1 sends "2".
            listener.onStickerChosen(true, String.valueOf(position + 1), 0);
        } else {
            listener.onEmojiChosen(emojiNames[position], 0);
        }
    }

    public void setEventListener(EmojiListener listener) {
        this.listener = listener;
    }

    /** Sizes the cells to a fifth of the screen width. */
    public void setScreenWidth(int width) {
        // Uses integer division: a width of 1080 gives 216-pixel columns.
        grid.setColumnWidth(width / COLUMNS);
    }

    /** The context whose resources the emoji pictures are looked up in. */
    public void setContext(Context context) {
        this.context = context;
    }

    /** Lists the downloaded materials again and goes back to the emoji tab, scrolled to the top. */
    public void reset() {
        // The first two tabs are the fixed emoji and picture ones. On the first call the count is
        // 2, so nothing is removed.
        tabs.removeViews(2, tabs.getChildCount() - 2);
        MaterialStore store = VideoEditorApplication.getInstance().dataManager.materialStore;
        for (Material material : store.getAllMaterials()) {
            // Each tab keeps the material's folder, which is listed again on every tap.
            addTab(material.getMaterial_name(), false, new File(store.getMaterialPath(material.getId())));
        }
        showTab(false, null);
    }

    private class CellAdapter extends BaseAdapter {
        public int getCount() {
            // Same order as choose: material files, then the two picture sources, then the emoji
            // names.
            return materialFiles != null ? materialFiles.length : pictureTab ? PICTURE_SOURCES.length : emojiNames.length;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell may come from any tab, so everything below is set again on every
            // bind.
            TextView cell = convertView != null ? (TextView) convertView : new TextView(context);
            // Until setScreenWidth gives a width, cells wrap their content.
            int side = grid.getColumnWidth() > 0 ? grid.getColumnWidth() : LayoutParams.WRAP_CONTENT;
            cell.setLayoutParams(new GridView.LayoutParams(side, side));
            cell.setGravity(Gravity.CENTER);
            if (materialFiles != null) {
                // Decodes the file on every bind; a null result leaves the cell without a picture.
                Drawable picture = Drawable.createFromPath(materialFiles[position].getPath());
                cell.setCompoundDrawablesWithIntrinsicBounds(null, picture, null, null);
            } else {
                // getIdentifier gives 0 for a name with no drawable, and 0 here sets no picture.
                cell.setCompoundDrawablesWithIntrinsicBounds(0, pictureTab ? PICTURE_SOURCES[position] : context.getResources()
                        .getIdentifier(emojiNames[position], "drawable", context.getPackageName()), 0, 0);
            }
            if (pictureTab) {
                cell.setText(PICTURE_LABELS[position]);
            } else {
                // Clears any label a recycled picture cell still carries.
                cell.setText("");
            }
            return cell;
        }
    }
}
