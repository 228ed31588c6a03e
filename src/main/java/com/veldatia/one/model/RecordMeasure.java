/*
 * One dated set of body measurements, each kept as a string.
 */
package com.veldatia.one.model;

public class RecordMeasure {
    public String hip;
    public String waist;
    public String shank;
    public String thigh;
    public String brass;
    public String arm;
    public String record_on;
}
