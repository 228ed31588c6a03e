package com.booheee.view.keyboard;

/**
 * Told the value typed each time it changes.
 */
public interface OnResultListener {
    void onValue(String value);
}
