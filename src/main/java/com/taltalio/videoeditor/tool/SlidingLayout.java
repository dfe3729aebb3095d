/*
 * All items live in one horizontal LinearLayout, the scroll view's only child. setAdapter builds
 * the items once with no recycling, so adapter changes show only after setAdapter is called again.
 * The selected index is remembered across rebuilds and applied to the new items.
 */
package com.taltalio.videoeditor.tool;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A sideways-scrolling row of its adapter's views. A tap marks the item and reports it to the
 * ItemClickCallback; setSelectedItem marks an item from code.
 */
public class SlidingLayout extends HorizontalScrollView {

    private final LinearLayout row;
    private ItemClickCallback callback;
    private int itemPadding;
    private int selected = -1;

    public SlidingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // HorizontalScrollView takes only one direct child, so items go into row.
        addView(row);
    }

    public void setAdapter(BaseAdapter adapter) {
        // The adapter is not kept or observed; its items are copied into row here and nowhere
        // else.
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, row);
            // Padding set after getView replaces any padding the item view had; call setpadding
            // before setAdapter for it to apply.
            item.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
            // Captured per item so each click reports its own position.
            final int position = i;
            item.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    setSelectedItem(position);
                    if (callback != null) {
                        callback.onItemClick(v, position);
                    }
                }
            });
            row.addView(item);
        }
        // Applies the remembered selection to the new items; -1 or an index past the end marks
        // none.
        setSelectedItem(selected);
    }

    @Override
    public void removeAllViews() {
        // Empties row and leaves row attached, so setAdapter can fill it again.
        row.removeAllViews();
    }

    public void setOnSelectOnclickListener(ItemClickCallback callback) {
        this.callback = callback;
    }

    public void setpadding(int padding) {
        itemPadding = padding;
    }

    /** Marks the item at index (none when out of range). */
    public void setSelectedItem(int index) {
        selected = index;
        for (int i = 0; i < row.getChildCount(); i++) {
            View item = row.getChildAt(i);
            // Only the item at index is marked; -1 or an out-of-range index clears every mark.
            item.setSelected(i == index);
            item.setBackgroundColor(i == index ? Color.rgb(255, 193, 7) : Color.TRANSPARENT);
        }
    }

    /** Marks the item at index and scrolls it into view. */
    public void scrollToItem(int index) {
        setSelectedItem(index);
        final View item = row.getChildAt(index);
        if (item != null) {
            // Posted so the scroll runs after layout, when the item's left edge and width are
            // known.
            post(new Runnable() {
                public void run() {
                    // Centers the item: an item at 500, 100 wide, in a 400 px view scrolls to 500
                    // - 150 = 350; near the start the result stops at 0.
                    smoothScrollTo(Math.max(0, item.getLeft() - (getWidth() - item.getWidth()) / 2), 0);
                }
            });
        }
    }
}
