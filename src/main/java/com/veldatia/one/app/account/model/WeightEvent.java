/*
 * Holds weight-progress figures: current speed, this week's loss, goal standard, target date,
 * current weight and family member position. It is Serializable, so it can travel in an Intent or
 * Bundle.
 */
package com.veldatia.one.app.account.model;

import java.io.Serializable;

public class WeightEvent implements Serializable {
    /**
     * 目前减重速度
     * 单位：kg
     */
    public float weight_speed;

    /**
     * 本周已经减了多少
     * 单位：kg
     */
    public float last_weekend;

    /**
     * 字段代表的是体重目标标准，默认 1kg
     */
    public float losePerWeekOrMonth = 1.0f;

    /**
     * 预计达成体重目标的日期
     */
    public String target_date;

    /**
     * 当前体重
     */
    public float weight;

    /**
     * 家庭成员的位置（家人体重）
     */
    public int position;
}
