/*
 * A tab's name and description, both given through the constructor.
 */
package com.veldatia.one.app.tools.food_camera.entity;

public class TabModel {
    public String tabName;
    public String tabDes;

    public TabModel(String tabName, String tabDes) {
        this.tabName = tabName;
        this.tabDes = tabDes;
    }
}
