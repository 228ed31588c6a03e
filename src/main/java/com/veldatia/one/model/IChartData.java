/*
 * Chart point contract: a record date string and a value string.
 */
package com.veldatia.one.model;

/**
 * 体重、体脂、腰臀围、心率等图表展示数据
 */
public interface IChartData {
    String getRecordDate();

    String getValue();
}
