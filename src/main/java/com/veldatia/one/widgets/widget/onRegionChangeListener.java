/*
 * Callback that receives a chosen province, city and area as three strings.
 */
package com.veldatia.one.widgets.widget;

public interface onRegionChangeListener {
    void onChange(String province, String city, String area);
}
