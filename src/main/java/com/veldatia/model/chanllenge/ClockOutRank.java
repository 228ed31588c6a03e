package com.veldatia.model.chanllenge;

import com.belnofen.common_library.model.other.StatusUser;

/**
 * A user's place in a clock-out challenge's ranking; rank 0 is unranked.
 */
public class ClockOutRank {
    public int        rank;
    public String     rank_info;
    public StatusUser user;
}
