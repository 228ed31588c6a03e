/*
 * String constants that tag an alarm record as a rest aid or a timed and wake-up alarm.
 */
package com.belnofen.sleep_library.model;

public class AlarmType {

    /**
     * 助眠
     */
    public static final String REST = "rest";

    /**
     * 定时和起床闹钟
     */
    public static final String SLEEP = "sleep";
}
