package com.veldatia.model;

/**
 * An entry of a home page category: picture, title, description and the link it opens.
 */
public class Event {

    public String pic_url;
    public String title;
    public String desc;
    public String url;
}
