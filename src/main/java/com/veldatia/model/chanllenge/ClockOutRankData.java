package com.veldatia.model.chanllenge;

import java.util.List;

/**
 * A page of a clock-out challenge's ranking with the user's own place.
 */
public class ClockOutRankData {
    public String             header_info;
    public ClockOutRank       mine;
    public List<ClockOutRank> ranks;
}
