package com.belnofen.common_library.model.other;

public class HealthPunchNormalRanking {
    public String mine_rank;
    public int mine_total_checkin_count;
    public int mine_total_star_count;
    public String rank;
    public String nickname;
    public String avatar_url;
    public int total_checkin_count;
    public int total_star_count;
    public String desc;

    public static class UserPunchNormalRanking {
    }
}
