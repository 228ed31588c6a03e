/*
 * Reward task with id, reward amount, schedule, link URL, state string, checked flag and exist
 * flag, plus three state-name constants.
 */
package com.veldatia.one.model;

public class HealthTask {

    /**
     * The sample data also shows a state of wait, which has no constant here.
     */
    public final static String STATE_COMPLETION = "completion";
    public final static String STATE_UNDERWAY = "underway";
    public final static String STATE_RECEIVED = "received";
    /**
     * id : 6
     * reward : 2
     * schedule : 0
     * linkUrl :
     */

    public int id;
    public int reward;
    public int schedule;
    public String linkUrl;
    public String state;
    public boolean checked;

    /**
     * {"id"=>1, "exist"=>false, "reward"=>2, "schedule"=>0, state"=>"wait"}
     */
    public boolean exist;
}
