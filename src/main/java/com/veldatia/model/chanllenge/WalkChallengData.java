package com.veldatia.model.chanllenge;

import java.util.List;

/**
 * A page of a walking challenge's ranking with the user's own place.
 */
public class WalkChallengData {
    public String            header_info;
    public WalkingRank       mine;
    public List<WalkingRank> ranks;
    public int               page;
    public int               total_pages;
}
