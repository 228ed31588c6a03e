/*
 * Shared contract for tab models, giving a tab name and description.
 */
package com.veldatia.one.widgets.tablayout;

/**
 * 标题栏进度索引model公用接口
 */
public interface TabModelInterface {
    String getTabName();

    String getDes();
}
