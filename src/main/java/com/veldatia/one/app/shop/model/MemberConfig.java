/*
 * Holds a member entry's title, URL and display flag.
 */
package com.veldatia.one.app.shop.model;

public class MemberConfig {

    public String title;
    public String url;
    public boolean is_display;
}
