/*
 * Holds one heart-rate record for upload: an average value, a record time, a source, four
 * intensity values and a segment string. The constructor takes all eight in field order, and
 * toString lists them in that same order.
 */
package com.veldatia.one.model;

public class HeartRateRecordUpload {

    public int         avg_value;
    public String      record_on;
    public String      source;
    public int         low_intensive;
    public int         medium_intensive;
    /**
     * Sits between medium_intensive and high_intensive in both the constructor arguments and the
     * toString output.
     */
    public int         mhigh_intensive;
    public int         high_intensive;
    public String      segment;


    /**
     * The four intensity ints are positional, so swapping two arguments still compiles but stores
     * each value under another field's name.
     */
    public HeartRateRecordUpload(int avg_value, String record_on, String source,
                                 int low_intensive, int medium_intensive, int mhigh_intensive, int high_intensive, String segment) {
        this.avg_value = avg_value;
        this.record_on = record_on;
        this.source = source;
        this.low_intensive = low_intensive;
        this.medium_intensive = medium_intensive;
        this.mhigh_intensive = mhigh_intensive;
        this.high_intensive = high_intensive;
        this.segment = segment;
    }

    @Override
    public String toString() {
        return "HeartRateRecordUpload{" +
                "avg_value=" + avg_value +
                ", record_on='" + record_on + '\'' +
                ", source='" + source + '\'' +
                ", low_intensive=" + low_intensive +
                ", medium_intensive=" + medium_intensive +
                ", mhigh_intensive=" + mhigh_intensive +
                ", high_intensive=" + high_intensive +
                ", segment='" + segment + '\'' +
                '}';
    }
}
