package com.veldatia.model.status;

/**
 * A member of a club.
 */
public class Member {
    public int    id;
    public String nickname;
    public String avatar_url;
}
