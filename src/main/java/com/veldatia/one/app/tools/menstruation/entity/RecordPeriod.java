/*
 * Holds the values for recording a period day; three constructors fill progressively more fields,
 * leaving the rest null.
 */
package com.veldatia.one.app.tools.menstruation.entity;

public class RecordPeriod {
    public String mc_status;
    public String page_from;
    public String record_on;
    public String token;

    /**
     * The start_on argument is stored as record_on; mc_status and page_from stay null.
     */
    public RecordPeriod(String start_on, String token) {
        this.record_on = start_on;
        this.token = token;
    }

    public RecordPeriod(String mc_status, String record_on, String token) {
        this.mc_status = mc_status;
        this.record_on = record_on;
        this.token = token;
    }

    public RecordPeriod(String mc_status, String record_on, String token, String page_from) {
        this.mc_status = mc_status;
        this.record_on = record_on;
        this.token = token;
        this.page_from = page_from;
    }
}
