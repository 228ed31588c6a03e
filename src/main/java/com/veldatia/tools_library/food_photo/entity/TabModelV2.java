/*
 * Same tab name and description as TabModel, plus a flag set by the constructor that says whether
 * the tab needs VIP.
 */
package com.veldatia.tools_library.food_photo.entity;

public class TabModelV2 {
    public String tabName;
    public String tabDes;
    public boolean isNeedVip;

    public TabModelV2(String tabName, String tabDes, boolean isNeedVip) {
        this.tabName = tabName;
        this.tabDes = tabDes;
        this.isNeedVip = isNeedVip;
    }
}
