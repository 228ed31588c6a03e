package com.veldatia.record;

/**
 * Told when a picker's wheel has moved to another value.
 */
public interface PickerScrollListener {
    void onScroll();
}
