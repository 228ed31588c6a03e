package com.veldatia.core.util;

import android.view.View;

import java.util.WeakHashMap;
import java.util.Map;

/**
 * Lets one click per key (a view or any object) through within a time window: isValid is true
 * for the first call and false for calls inside the window after it.
 */
public class DebouncingUtils {

    private static final long DEFAULT_DURATION = 600L;
    private static final Map<Object, Long> LAST_TIMES = new WeakHashMap<>();

    public static boolean isValid(View view) {
        return isValid(view, DEFAULT_DURATION);
    }

    public static boolean isValid(Object key, long duration) {
        if (key == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        Long last = LAST_TIMES.get(key);
        if (last != null && now - last < duration) {
            return false;
        }
        LAST_TIMES.put(key, now);
        return true;
    }
}
