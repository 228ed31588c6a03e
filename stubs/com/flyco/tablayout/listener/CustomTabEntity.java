// Stand-in for FlycoTabLayout (com.flyco.tablayout), not on Maven Central: one tab's title and its selected and unselected icons.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
