/*
 * Only the layout-inflation constructor exists, so this view is created from a layout file.
 */
package com.taltalio.videoeditor.materialdownload;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** The material store list. */
public class ListViewRefresh extends ListView {

    public ListViewRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
