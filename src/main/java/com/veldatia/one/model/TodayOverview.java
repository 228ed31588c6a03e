/*
 * Three pass/fail flags summarising today's intake, held in TodayAnalysis.overview.
 */
package com.veldatia.one.model;

public class TodayOverview {
    // 热量摄入是否合理
    public boolean calory_status;
    // 饮食安排是否合理
    public boolean diet_status;
    // 营养素摄入是否均衡
    public boolean nuturition_status;
}
