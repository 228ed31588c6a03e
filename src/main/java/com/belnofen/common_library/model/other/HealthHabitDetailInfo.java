/*
 * Data holder describing one health habit, its punch summary and day counters, and its linked
 * sports and goods; PunchInfo, HabitSport and HabitGood are nested holders referenced from its
 * fields.
 */
package com.belnofen.common_library.model.other;

import java.util.List;

public class HealthHabitDetailInfo {

    public int id;
    public String habit_type;
    public boolean checked;
    public PunchInfo punch_info;
    public int total_days;
    public int running_days;
    public List<HabitSport> sports;
    public List<HabitGood> goods;

    public static class PunchInfo {

        public int count;
        public List<String> avatars;
    }

    /**
     * Inner, not static, so each instance is tied to an enclosing HealthHabitDetailInfo, unlike
     * PunchInfo.
     */
    public class HabitSport {

        public int id;
        public int habit_id;
        public int sports_day_id;
        public String name;
        public String description;
        public String pic_url;
        public int calory;
        public int duration;
    }

    public class HabitGood {

        public int id;
        public int habit_id;
        public int good_id;
        public String name;
        public String pic_url;
    }
}
