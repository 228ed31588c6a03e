package com.veldatia.model.chanllenge;

import java.util.List;

/**
 * A page of the challenge list, with the ids of the challenges the user joined.
 */
public class AllChallenges {
    public List<BaseChallenge> challenges;
    public List<Integer>       joined;
    public int                 page;
    public int                 total_pages;
}
