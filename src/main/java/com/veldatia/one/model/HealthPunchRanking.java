/*
 * Punch ranking: the current user's rank and check-in total, followed by a list of ranked users
 * with nickname, avatar and check-in total.
 */
package com.veldatia.one.model;

import java.util.List;

public class HealthPunchRanking {

    /**
     * mine_rank : 0
     * mine_total_checkin_count : 0
     */

    public int mine_rank;
    public int mine_total_checkin_count;
    public List<UserPunchRanking> rank;

    public static class UserPunchRanking {
        /**
         * id : 1
         * total_checkin_count : 4
         */

        public int id;
        public String nickname;
        public String avatar_url;
        public int total_checkin_count;
    }
}
