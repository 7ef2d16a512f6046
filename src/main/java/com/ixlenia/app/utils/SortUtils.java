/*
 * Sorts lists in place with a SortEnum comparator, optionally after appending more items.
 */
package com.ixlenia.app.utils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SortUtils {


    /**
     * Null or empty input returns null, not the list. The unchecked cast lets a mismatched
     * SortEnum throw ClassCastException during compare.
     */
    public static <T> List<T> sort(List<T> list, SortEnum sortEnum) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        Collections.sort(list, (Comparator<? super T>) sortEnum.getComparator());
        return list;
    }

    /**
     * Mutates list by appending; an empty or null addList returns list unsorted.
     */
    public static <T> List<T> sort(List<T> list, List<T> addList, SortEnum sortEnum) {
        List<T> sortList = list;
        if (addList != null && addList.size() != 0) {
            list.addAll(addList);
            sortList = sort(list, sortEnum);
        }
        return sortList;
    }
}
