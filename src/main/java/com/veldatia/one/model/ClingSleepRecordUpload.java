/*
 * Carries one sleep record's start, end and segment strings, all set by the constructor.
 */
package com.veldatia.one.model;

public class ClingSleepRecordUpload {
    public String     start_on;
    public String     end_on;
    public String     segment;


    public ClingSleepRecordUpload(String start_on, String end_on, String segment) {
        this.start_on = start_on;
        this.end_on = end_on;
        this.segment = segment;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null field prints as 'null'.
        return "ClingSleepRecordUpload{" +
                "start_on='" + start_on + '\'' +
                ", end_on='" + end_on + '\'' +
                ", segment='" + segment + '\'' +
                '}';
    }
}
