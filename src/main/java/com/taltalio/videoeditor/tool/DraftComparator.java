/*
 * Compares two drafts by getTime with its sign flipped by timeOrder, and only on a tie by draft
 * name with nameOrder. Passing 0 for either order makes that key count as equal.
 */
package com.taltalio.videoeditor.tool;

import org.xvideo.videoeditor.database.DraftBoxEntity;

import java.util.Comparator;

/**
 * Orders drafts by save time, then by name; each order is 1 for ascending or -1 for descending.
 */
public class DraftComparator implements Comparator<DraftBoxEntity> {
    private final int timeOrder;
    private final int nameOrder;

    public DraftComparator(int timeOrder, int nameOrder) {
        this.timeOrder = timeOrder;
        this.nameOrder = nameOrder;
    }

    @Override
    public int compare(DraftBoxEntity a, DraftBoxEntity b) {
        // E.g. times 5 and 9 with timeOrder -1 give -1 * -1 = 1, so the draft saved later sorts
        // first.
        int result = Integer.compare(a.getTime(), b.getTime()) * timeOrder;
        if (result == 0) {
            // Only the sign of compareTo matters, since its size varies with the names.
            result = a.getDraftName().compareTo(b.getDraftName()) * nameOrder;
        }
        return result;
    }
}
