package com.veldatia.period.util;

import com.veldatia.core.util.DataUtils;

import java.util.Collection;

public class MoonDataUtils {

    /**
     * true for null or for a collection with no elements.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return DataUtils.isEmpty(collection);
    }
}
