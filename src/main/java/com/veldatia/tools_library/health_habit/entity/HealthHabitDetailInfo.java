/*
 * Plain data holder for one habit's detail: check-in state and day counters, a PunchInfo with a
 * count and avatar strings, and lists of linked sport and goods entries; all fields are public and
 * carry no logic.
 */
package com.veldatia.tools_library.health_habit.entity;

import java.util.List;

public class HealthHabitDetailInfo {
    public int id;
    public boolean checked; //是否已打卡
    public String habit_type;
    public int running_days; // 已坚持天数
    public int total_days; // 共计打卡天数
    public PunchInfo punch_info;
    public List<HabitSport> sports;
    public List<HabitGood> goods;


    public static class PunchInfo {
        public int count;
        public List<String> avatars;
    }

    /**
     * Inner, non-static class, so each instance needs an enclosing HealthHabitDetailInfo.
     */
    public class HabitSport{
        public int id;
        public int habit_id;
        public String name;
        public int duration;
        public String pic_url;
        public String description;
        public int calory;
        public int sports_day_id;
    }
    public class HabitGood{
        public int id;
        public int habit_id;
        public int good_id;
        public String name;
        public String pic_url;
    }
}
