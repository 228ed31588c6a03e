// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), not on Maven Central: a view shown above the content while it is pulled down.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();

    /** Told whether a refresh runs now. */
    void onRefreshing(boolean refreshing);
}
