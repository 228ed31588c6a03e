package com.belnofen.common_library.utils;

import java.util.Collection;

/**
 * Null-safe checks on collections.
 */
public class ListUtil {

    private ListUtil() {
    }

    /**
     * A null collection counts as empty.
     */
    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * A null collection has size 0.
     */
    public static int getSize(Collection<?> list) {
        return list == null ? 0 : list.size();
    }
}
