/*
 * Ranking for one habit: the current user's rank and habit name, plus a list of users with their
 * running and total days.
 */
package com.veldatia.one.model;

import java.util.List;

/**
 * 该类用于构造习惯排行榜相关信息
 */

public class HealthHabitRanking {

    /**
     * habit_id : 6
     * current_ranking : 16
     */

    public int habit_id;
    public int current_ranking;
    //当前用户的习惯名称
    public String habit_name;
    public List<UserRanking> rankings;

    public class UserRanking {
        public int user_id;
        public int running_days;
        public int total_days;
        public String user_name;
        public String avatar;
    }
}
