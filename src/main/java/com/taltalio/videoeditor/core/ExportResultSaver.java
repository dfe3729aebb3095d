/*
 * Maps positions in the effect pickers to engine ids and back, with -1 standing for no effect.
 * Engine filters are made lazily, one per id, and shared until clearVideoPath drops them after the
 * render view is rebuilt. The export size lives in static fields, and clear resets it.
 */
package com.taltalio.videoeditor.core;

import android.content.Context;

import com.taltalio.videoeditor.fx.FxType;

import hl.productor.fxlib.FxFilter;

import java.util.HashMap;

import org.xvideo.videoeditor.database.FxTitleEntity;

/**
 * The effect tables (filter, transition and theme positions and engine ids), one cached engine
 * filter per id, and the export output size.
 */
public class ExportResultSaver {
    /** Filters by list position: none, monochrome, tonecurve, lookup, vignette, polaroid, georgia, sahara, recho, sepia, sketch. */
    private static final int[] FILTER_IDS = { -1, 14, 17, 15, 16, 10, 8, 9, 11, 6, 7 };
    /** Transitions by list position: none, clock, iris, dissolution, shutters, dissolve, reduce, right, white, black. */
    private static final int[] TRANS_IDS = { -1, 2001, 2002, 2003, 2004, 2005, 2006, 2009, 2010, 2011 };

    /**
     * Guarded by the class lock in createFilter and clearVideoPath.
     */
    private static final HashMap<Integer, FxFilter> filters = new HashMap<Integer, FxFilter>();
    private static int outputWidth;
    private static int outputHeight;

    /**
     * An out-of-range position gives -1, the same as the none entry: getFilterId(3) is 15 and
     * getFilterId(11) is -1.
     */
    public static int getFilterId(int index) {
        return idAt(FILTER_IDS, index);
    }

    /**
     * An id not in the table gives position 0, the none entry: getFilterIndex(15) is 3 and
     * getFilterIndex(99) is 0.
     */
    public static int getFilterIndex(int filterId) {
        return indexOf(FILTER_IDS, filterId);
    }

    /**
     * getTransId(7) is 2009; a negative position gives -1.
     */
    public static int getTransId(int index) {
        return idAt(TRANS_IDS, index);
    }

    public static int getTransIndex(int transId) {
        return indexOf(TRANS_IDS, transId);
    }

    /** One random filter position per clip; with keep set, the last random pick is reused. */
    public static int[] getAutoValues(int count, FxType type, boolean keep) {
        // TR_AUTO chooses the table, and that table's length is passed as the range: 10 for
        // transitions, 11 for filters.
        return FxTitleEntity.getFxTitleEntityInstance().autoValues(type == FxType.TR_AUTO, count,
                type == FxType.TR_AUTO ? TRANS_IDS.length : FILTER_IDS.length, keep);
    }

    public static FxTitleEntity getTitleEntity(int position) {
        return FxTitleEntity.getTheme(position);
    }

    public static synchronized FxFilter createFilter(Context context, int id) {
        // Later calls with the same id get this same object until clearVideoPath.
        FxFilter filter = filters.get(id);
        if (filter == null) {
            filter = new FxFilter(id);
            filters.put(id, filter);
        }
        return filter;
    }

    public static FxFilter getRenderFilter(int id) {
        // Shares the cache with createFilter, so both paths get one filter object per id.
        return createFilter(null, id);
    }

    public static void setOutputSize(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    /** Keeps the size of an export that stopped. */
    public static void save(int width, int height) {
        setOutputSize(width, height);
    }

    /** The render view was rebuilt: filters made for the old one are dropped. */
    public static synchronized void clearVideoPath() {
        filters.clear();
    }

    public static void clear() {
        // The filters go first, then the size becomes 0 by 0.
        clearVideoPath();
        setOutputSize(0, 0);
    }

    private static int idAt(int[] ids, int index) {
        return index >= 0 && index < ids.length ? ids[index] : -1;
    }

    private static int indexOf(int[] ids, int id) {
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == id) {
                return i;
            }
        }
        return 0;
    }
}
