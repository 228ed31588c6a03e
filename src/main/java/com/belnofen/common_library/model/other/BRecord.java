/*
 * Pairs a float value with a float month, both zero until set.
 */
package com.belnofen.common_library.model.other;

public class BRecord {

    /**
     * value : 70.0
     * month : 0.0
     */

    public float value;
    public float month;
}
