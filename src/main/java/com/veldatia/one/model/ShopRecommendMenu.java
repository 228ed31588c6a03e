/*
 * One shop menu entry: an action string, a display name and an icon URL.
 */
package com.veldatia.one.model;

public class ShopRecommendMenu {

    public String action;
    public String name;
    public String icon_url;

}
