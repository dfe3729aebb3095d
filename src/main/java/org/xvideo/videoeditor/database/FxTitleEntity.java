/*
 * Describes themes by two parallel tables indexed by list position: getTheme builds a new entity
 * from them, while getFxTitleEntityInstance hands out one lazily created shared entity. autoValues
 * draws random transition or filter numbers for the automatic modes and stores them on the entity
 * it is called on, so later calls with keep set return the same picks until resetState clears
 * them.
 */
package org.xvideo.videoeditor.database;

import java.io.Serializable;
import java.util.Random;

/**
 * A theme: its position in the theme list and the transition and filter it applies to all clips.
 * The shared instance keeps the random picks of the automatic modes, so that applying a theme
 * again keeps them until resetState.
 */
public class FxTitleEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Theme transitions; the editor's case number is ordinal + 1. */
    public enum TransType { WHITE, DISSOLVE, BLACK, RIGHT, AUTO, NONE }

    /** Theme filters; the editor's case number is ordinal + 1. */
    public enum FilterType { TONECURVE, LOOKUP, SEPIA, NONE }

    /** Themes none, fade, shuffle, sunshine, night, timefly. */
    private static final TransType[] THEME_TRANS = { TransType.NONE, TransType.DISSOLVE, TransType.AUTO,
            TransType.WHITE, TransType.BLACK, TransType.RIGHT };
    /**
     * Must stay as long as THEME_TRANS, since getTheme checks bounds against that table only and
     * reads both at the same position.
     */
    private static final FilterType[] THEME_FILTERS = { FilterType.NONE, FilterType.NONE, FilterType.NONE,
            FilterType.TONECURVE, FilterType.SEPIA, FilterType.LOOKUP };

    private static FxTitleEntity instance;

    /**
     * -1 until the entity comes from getTheme.
     */
    public int index = -1;
    private TransType trans = TransType.NONE;
    private FilterType filter = FilterType.NONE;
    /**
     * Transient: picks and generator are not saved, so a reloaded entity starts with none and
     * draws anew.
     */
    private transient int[] autoTrans;
    private transient int[] autoFilters;
    private transient Random random;

    public static synchronized FxTitleEntity getFxTitleEntityInstance() {
        if (instance == null) {
            instance = new FxTitleEntity();
        }
        return instance;
    }

    /** The theme at a list position, or null past the table. */
    public static FxTitleEntity getTheme(int position) {
        if (position < 0 || position >= THEME_TRANS.length) {
            return null;
        }
        // A new entity per call, so themes from getTheme never share kept picks with the shared
        // instance.
        FxTitleEntity theme = new FxTitleEntity();
        theme.index = position;
        theme.trans = THEME_TRANS[position];
        theme.filter = THEME_FILTERS[position];
        return theme;
    }

    public TransType getTrans() {
        return trans;
    }

    public FilterType getFilter() {
        return filter;
    }

    /** Forgets the kept random picks. */
    public void resetState() {
        autoTrans = null;
        autoFilters = null;
    }

    /**
     * count random values in [1, size); a kept earlier pick is reused when keep is set and it is
     * long enough.
     */
    public synchronized int[] autoValues(boolean transitions, int count, int size, boolean keep) {
        int[] kept = transitions ? autoTrans : autoFilters;
        // A kept array longer than count comes back whole, e.g. 5 values for a count of 3.
        if (keep && kept != null && kept.length >= count) {
            return kept;
        }
        if (random == null) {
            random = new Random();
        }
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            // nextInt(size - 1) gives 0..size-2, so size 5 yields values 1 to 4; size must be at
            // least 2, or nextInt throws.
            values[i] = 1 + random.nextInt(size - 1);
        }
        if (transitions) {
            autoTrans = values;
        } else {
            autoFilters = values;
        }
        return values;
    }
}
