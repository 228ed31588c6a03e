package com.veldatia.model.status;

import java.util.List;

/**
 * The members of a club.
 */
public class ClubMember {
    public List<Member> club_members;
}
