package com.veldatia.model;

/**
 * Today's weight as cached on the device (JSON under "latest_weight").
 */
public class LocalWeightRecord {

    public String weight;
    public String record_on;

    public LocalWeightRecord() {
    }

    public LocalWeightRecord(String weight, String record_on) {
        this.weight = weight;
        this.record_on = record_on;
    }
}
