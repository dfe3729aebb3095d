package com.taltalio.videoeditor.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltalio.videoeditor.R;

/**
 * The sticker picker: a tab of built-in emoji (R.array.emoji_names, each a drawable of that
 * name) and a tab with the two own-picture sources, camera and gallery.
 */
public class EmojiView extends LinearLayout {

    private static final int COLUMNS = 5;
    private static final int[] PICTURE_SOURCES = {R.drawable.ic_sticker_camera, R.drawable.ic_sticker_gallery};
    private static final int[] PICTURE_LABELS = {R.string.emoji_source_camera, R.string.emoji_source_gallery};

    private Context context;
    private EmojiListener listener;
    private final GridView grid;
    private final String[] emojiNames;
    private boolean pictureTab;

    public EmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(VERTICAL);
        emojiNames = getResources().getStringArray(R.array.emoji_names);
        LinearLayout tabs = new LinearLayout(context);
        addTab(tabs, R.string.emoji_tab_emoji, false);
        addTab(tabs, R.string.emoji_tab_picture, true);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.emoji_tab_height)));
        grid = new GridView(context);
        grid.setNumColumns(COLUMNS);
        grid.setGravity(Gravity.CENTER);
        grid.setAdapter(new CellAdapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(position);
            }
        });
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    private void addTab(LinearLayout tabs, int label, final boolean picture) {
        Button tab = new Button(getContext());
        tab.setText(label);
        tab.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                showTab(picture);
            }
        });
        tabs.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    void showTab(boolean picture) {
        pictureTab = picture;
        ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
        grid.setSelection(0);
    }

    void choose(int position) {
        if (listener == null) {
            return;
        }
        if (pictureTab) {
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
        grid.setColumnWidth(width / COLUMNS);
    }

    /** The context whose resources the emoji pictures are looked up in. */
    public void setContext(Context context) {
        this.context = context;
    }

    /** Back to the emoji tab, scrolled to the top. */
    public void reset() {
        showTab(false);
    }

    private class CellAdapter extends BaseAdapter {
        public int getCount() {
            return pictureTab ? PICTURE_SOURCES.length : emojiNames.length;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            TextView cell = convertView != null ? (TextView) convertView : new TextView(context);
            int side = grid.getColumnWidth() > 0 ? grid.getColumnWidth() : LayoutParams.WRAP_CONTENT;
            cell.setLayoutParams(new GridView.LayoutParams(side, side));
            cell.setGravity(Gravity.CENTER);
            cell.setCompoundDrawablesWithIntrinsicBounds(0, pictureTab ? PICTURE_SOURCES[position] : context.getResources()
                    .getIdentifier(emojiNames[position], "drawable", context.getPackageName()), 0, 0);
            if (pictureTab) {
                cell.setText(PICTURE_LABELS[position]);
            } else {
                cell.setText("");
            }
            return cell;
        }
    }
}
