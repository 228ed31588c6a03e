/*
 * Contract for screens that can be refreshed manually and scrolled back to top.
 */
package com.veldatia.one.ui.inter;

public interface IRefreshAndScrollHandle {
    /**
     * 手动刷新
     */
    void onRefresh();

    /**
     * 滚动回顶部
     */
    void onScrollTop();
}
