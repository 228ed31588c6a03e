package com.veldatia.model.chanllenge;

import com.belnofen.common_library.model.other.StatusUser;

import java.util.List;

/**
 * A user's clock-out post in a challenge: the clock-outs so far, envies and comments. isEnvious
 * is set from the page's "my_envious_ids", not parsed.
 */
public class ClockOutPost {
    public int                  id;
    public String               created_at;
    public int                  clock_outs_count;
    public int                  comments_count;
    public int                  envious_count;
    public StatusUser           user;
    public List<ClockOutRecord> clock_outs;
    public boolean              isEnvious;
}
