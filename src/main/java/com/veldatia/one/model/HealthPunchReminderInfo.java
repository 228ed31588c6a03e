/*
 * Reminder time string such as 08:31 plus an int notify state.
 */
package com.veldatia.one.model;

public class HealthPunchReminderInfo {

    /**
     * notify_at : 08:31
     * notify_state : on
     */

    public String notify_at;
    public int notify_state;
}
