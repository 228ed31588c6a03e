package com.veldatia.period.model;

/**
 * One period as the home page's web view reads it (as JSON): its start day, length and whether
 * it is confirmed or predicted.
 */
public class H5Data {

    public String start_on;
    public int duration;
    public boolean isConfirm;

    public H5Data(String start_on, int duration, boolean isConfirm) {
        this.start_on = start_on;
        this.duration = duration;
        this.isConfirm = isConfirm;
    }
}
