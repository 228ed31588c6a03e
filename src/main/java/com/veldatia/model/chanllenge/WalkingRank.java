package com.veldatia.model.chanllenge;

import com.belnofen.common_library.model.other.StatusUser;

/**
 * A walker's place in a walking challenge: steps against the target, and the envies. feedback is
 * the user's own envy of this walker ("envious" or "hateful").
 */
public class WalkingRank {
    public int        rank;
    public int        steps;
    public int        target_steps;
    public String     feedback;
    public int        envious_count;
    public StatusUser user;
}
