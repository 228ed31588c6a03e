/*
 * Describes one device with its links, provider, link type and an is_bind flag for its binding
 * state.
 */
package com.veldatia.one.model;

public class BindingDevice {
    public int id;
    public String title;
    public String icon;
    public String provider;
    public String link_type;
    public String web_url;
    public String buy_url;
    public boolean is_bind;
    public String band_account;
    public String source;
}
