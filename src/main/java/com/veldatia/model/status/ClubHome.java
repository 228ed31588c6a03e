package com.veldatia.model.status;

import java.util.List;

/**
 * A club's home: its name, title and picture, member count and top members, and the pages of
 * its activities and experiences.
 */
public class ClubHome {
    public int          id;
    public String       name;
    public String       title;
    public String       avatar_url;
    public int          members_count;
    public List<Member> top_members;
    public String       act_page_url;
    public String       exp_page_url;
}
