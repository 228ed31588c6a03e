package com.veldatia.model;

/**
 * A topic of the older home list: its name and counts, its author and its images.
 */
public class HomeTopic {
    public String   name;
    public int      joiners_count;
    public int      posts_count;
    public int      tags_count;
    public String   image_url;
    public String[] images;
    public User     user;
}
