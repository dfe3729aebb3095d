/*
 * Sorts video file maps built by VideoFileFilter by their lastmodified value, newest first.
 */
package com.taltalio.videoeditor.activity;

import java.util.Comparator;
import java.util.HashMap;

/**
 * 最后修改时间比较
 */
public class LastModifiedComparator implements Comparator {
    final SelectVideoByShareActivity activity;

    public LastModifiedComparator(SelectVideoByShareActivity selectVideoByShareActivity){
        activity = selectVideoByShareActivity;
    }

    @Override
    public int compare(Object o1, Object o2) {
        HashMap obj1 = (HashMap) o1;
        HashMap obj2 = (HashMap) o2;
        String obj1s = (String) obj1.get("lastmodified");
        String obj2s = (String) obj2.get("lastmodified");
        int compared;
        // Both values must parse as numbers, or Long.valueOf throws NumberFormatException.
        Long obj1n = Long.valueOf(obj1s);
        Long obj2n = Long.valueOf(obj2s);
        // The arguments are swapped for descending order: obj1=1000 and obj2=2000 gives
        // 2000.compareTo(1000) > 0, so obj1 sorts after obj2.
        compared = obj2n.compareTo(obj1n);
        // Equal numbers compare the same strings again, which gives 0 unless they differ only in
        // form, such as leading zeros.
        if (compared == 0)
            compared = ((String) obj1.get("lastmodified")).compareTo((String) obj2.get("lastmodified"));
        return compared;
    }

}
