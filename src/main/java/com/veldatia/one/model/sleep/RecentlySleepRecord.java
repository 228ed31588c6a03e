/*
 * Holds one sleep record in public fields: two ids, a segment string, start and end text, and four
 * durations in minutes. The seven-argument constructor fills everything except id and sleep_id,
 * which stay 0; the nine-argument one also sets both ids. No constructor checks that the total
 * equals the sum of the sober, shallow and deep durations.
 */
package com.veldatia.one.model.sleep;

public class RecentlySleepRecord {
    public long id;
    public long sleep_id;
    public String segment;//入睡与醒来时间段
    public String start_on;//开始就寝日期 eg：2015-07-12 21:26
    public String end_on;//结束起床日期 eg：2015-07-13 07:02:00
    public int total_duration;//总睡眠时长-分钟
    public int sober_duration;//清醒时长-分钟
    public int shallow_duration;//浅睡时长-分钟
    public int deep_duration;//深睡时长-分钟

    public RecentlySleepRecord() {

    }

    public RecentlySleepRecord(String segment, String start_on, String end_on, int total_duration, int sober_duration, int shallow_duration, int deep_duration) {
        this.segment = segment;
        this.start_on = start_on;
        this.end_on = end_on;
        this.total_duration = total_duration;
        this.sober_duration = sober_duration;
        this.shallow_duration = shallow_duration;
        this.deep_duration = deep_duration;
    }

    /**
     * Takes its arguments in field declaration order, ids first.
     */
    public RecentlySleepRecord(long id, long sleep_id, String segment, String start_on, String end_on, int total_duration, int sober_duration, int shallow_duration, int deep_duration) {
        this.id = id;
        this.sleep_id = sleep_id;
        this.segment = segment;
        this.start_on = start_on;
        this.end_on = end_on;
        this.total_duration = total_duration;
        this.sober_duration = sober_duration;
        this.shallow_duration = shallow_duration;
        this.deep_duration = deep_duration;
    }
}
