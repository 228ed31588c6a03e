package com.veldatia.model;

/**
 * One sport done on a day (record_on "yyyy-MM-dd"): duration minutes of activity_id, calory burnt.
 * remote_id is the server's id once synced (0 before).
 */
public class SportRecord {

    public int id;
    public int remote_id;
    public int activity_id;
    public String activity_name;
    public int duration;
    public float calory;
    public String record_on;

    public SportRecord() {
    }

    public SportRecord(int id, int remote_id, int activity_id, String activity_name, int duration,
                       float calory, String record_on) {
        this.id = id;
        this.remote_id = remote_id;
        this.activity_id = activity_id;
        this.activity_name = activity_name;
        this.duration = duration;
        this.calory = calory;
        this.record_on = record_on;
    }
}
