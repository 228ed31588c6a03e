/*
 * Same as TabModel plus isNeedVip, a flag set at construction marking tabs that need VIP.
 */
package com.veldatia.one.app.tools.food_camera.entity;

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
