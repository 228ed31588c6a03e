/*
 * A ranking reply. The mine_ fields give the current user's rank and totals, desc holds a text
 * line, and rank lists UserPunchNormalRanking entries, each with a nickname, an avatar and the
 * same two totals.
 */
package com.belnofen.common_library.model.other;

import java.util.List;

/**
 * 打卡排行榜：我的名次与成绩，以及榜单
 */
public class HealthPunchNormalRanking {
    public int                          mine_rank;
    public int                          mine_total_checkin_count;
    public int                          mine_total_star_count;
    public String                       desc;
    public List<UserPunchNormalRanking> rank;

    public static class UserPunchNormalRanking {
        public String nickname;
        public String avatar_url;
        public int    total_checkin_count;
        public int    total_star_count;
    }
}
