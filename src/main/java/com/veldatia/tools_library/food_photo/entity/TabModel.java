/*
 * Holds a tab's name and description, both set by the constructor.
 */
package com.veldatia.tools_library.food_photo.entity;

public class TabModel {
    public String tabName;
    public String tabDes;

    public TabModel(String tabName, String tabDes) {
        this.tabName = tabName;
        this.tabDes = tabDes;
    }
}
