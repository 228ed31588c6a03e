/*
 * Title, subtitle and url entry with an is_show visibility flag.
 */
package com.veldatia.one.model;

public class BetThinInfo {

    public int    id;
    public String title;
    public String sub_title;
    public String url;
    public boolean is_show;

}
