/*
 * Sorts a list of maps by the value stored under one key, in ascending or descending order,
 * optionally lowercasing strings first. sort checks the list and passes a new comparator to
 * Collections.sort. compare looks up both values and runs them through ValueNormalizer. It then
 * orders two strings with a Chinese-locale Collator and other values by natural ordering, ranking
 * nulls and blank strings low before the direction is applied.
 */
package com.common.common.utils;

import androidx.annotation.Keep;

import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@Keep
public class MapComparator implements Comparator {
    private String key; //key value
    private boolean ignoreCase;//是否忽略大小写
    private boolean ascending;//是否顺序

    public MapComparator(String key, boolean ignoreCase, boolean ascending) {
        this.key = key;
        this.ignoreCase = ignoreCase;
        this.ascending = ascending;
    }

    public static void sort(List list, String key, boolean ignoreCase, boolean ascending) {
        if (list == null || list.size() <= 0) {
            return;
        }
        // Any element that isn't a Map ends the call and leaves the list unsorted, which lets
        // compare cast without checks.
        for (int i = 0; i < list.size(); i++) {
            if (!(list.get(i) instanceof Map)) {
                return;
            }
        }
        Collections.sort(list, new MapComparator(key, ignoreCase, ascending));
    }

    @Override
    public int compare(Object o1, Object o2) {
        Object val1 = ((Map) o1).get(key);
        Object val2 = ((Map) o2).get(key);
        if (ignoreCase && val1 instanceof String && val2 instanceof String) {
            val1 = ((String) val1).toLowerCase();
            val2 = ((String) val2).toLowerCase();
        }
        // A normalize failure is ignored, and the comparison goes on with whatever values are held
        // at that point.
        try {
            val1 = ValueNormalizer.normalize(val1);
            val2 = ValueNormalizer.normalize(val2);
        } catch (Exception e) {
        }
        Collator collator = Collator.getInstance(Locale.CHINA);
        int result = 0;
        try {
            if (val1 instanceof String && val2 instanceof String) {
                // Blank strings (empty after trim) rank below any non-blank one: "  " against "a"
                // gives -1, which descending order flips to 1.
                if (val1 == null || ((String) val1).trim().equals("")) {
                    result = (val2 == null || ((String) val2).trim().equals("")) ? 0 : -1;
                } else if (val2 == null || ((String) val2).trim().equals("")) {
                    result = 1;
                } else {
                    result = collator.compare(val1, val2);
                }
            } else if (val1 != null && val2 != null) {
                Comparable<Object> c1 = (Comparable<Object>) val1;
                result = c1.compareTo(val2);
            } else if (val1 != null) {
                result = 1;
            } else if (val2 != null) {
                result = -1;
            } else {
                result = 0;
            }
        } catch (RuntimeException e) {
            System.out.println("排序错误 [" + val1 + "] and [" + val2 + "]:" + e.getMessage());
            return 0;
        }

        return ascending ? result : -result;
    }
}
