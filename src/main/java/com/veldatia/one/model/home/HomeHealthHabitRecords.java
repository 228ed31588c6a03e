/*
 * A single progress value, readable only through its getter.
 */
package com.veldatia.one.model.home;

/**
 * 首页健康习惯：今天的完成进度（百分比）
 */
public class HomeHealthHabitRecords {
    private int progress;

    public int getProgress() {
        return progress;
    }
}
