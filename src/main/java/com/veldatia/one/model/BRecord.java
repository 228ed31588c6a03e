/*
 * Holds one float value against a float month, with no methods.
 */
package com.veldatia.one.model;

public class BRecord {

    public float value;

    /*
     * 时间
     */
    public float month;

}
