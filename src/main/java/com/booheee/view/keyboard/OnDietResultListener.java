package com.booheee.view.keyboard;

/**
 * Told the amount typed, in the chosen unit, and its calories, each time either changes.
 */
public interface OnDietResultListener {
    void onResult(float amount, float calory, int unit_id, String unit_name);
}
