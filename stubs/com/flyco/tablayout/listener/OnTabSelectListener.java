// Stand-in for FlycoTabLayout (com.flyco.tablayout), not on Maven Central: told which tab the user tapped.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
