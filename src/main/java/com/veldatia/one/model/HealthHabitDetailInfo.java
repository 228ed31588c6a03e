/*
 * Detail of one habit: its type, day counts, checked state, linked goods and sports, and punch
 * info made of a count and an avatar list. HabitGood and HabitSport are non-static inner classes,
 * so constructing them in code needs an enclosing HealthHabitDetailInfo instance. PunchInfo is
 * static nested and can be created on its own.
 */
package com.veldatia.one.model;

import java.util.List;

/**
 * 该类用于构造习惯详情的相关信息
 */

public class HealthHabitDetailInfo {

    /**
     * id : 6
     * habit_type : school_life
     * total_days : 0
     * running_days : 0
     */

    public int id;
    public String habit_type;
    public int total_days;
    public int running_days;
    public boolean checked;
    public List<HabitGood> goods;
    public List<HabitSport> sports;
    public PunchInfo punch_info;

    public class HabitGood {
        /**
         * id : 1
         * habit_id : 6
         * good_id : 500
         * name : 含维生素e或vm粉的化妆品e
         */

        public int id;
        public int habit_id;
        public int good_id;
        public String name;
        public String pic_url;
    }

    public class HabitSport {
        /**
         * id : 1
         * habit_id : 6
         * sports_day_id : 2
         * name : 踢足球
         * calory : 100
         * duration : 30
         * description : 同名功课
         */

        public int id;
        public int habit_id;
        public int sports_day_id;
        public String name;
        public int calory;
        public int duration;
        public String description;
        public String pic_url;
    }

    public static class PunchInfo {
        /**
         * count : 2
         */

        public int count;
        /**
         * Nothing here ties count to the size of avatars, so the two can differ.
         */
        public List<String> avatars;
    }
}
