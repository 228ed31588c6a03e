// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), not on Maven Central: the layout a refresh or load-more listener is told about.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();
}
