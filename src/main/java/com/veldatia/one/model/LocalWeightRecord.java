/*
 * Weight and record date kept as strings; the two-argument constructor sets both, and the empty
 * one leaves them null.
 */
package com.veldatia.one.model;

/**
 * 因未登录无法上传至服务器 先存储在本地
 */

public class LocalWeightRecord  {

    public LocalWeightRecord(){}

    public LocalWeightRecord(String weight,String record_on)
    {
        this.weight = weight;
        this.record_on = record_on;
    }

    /**
     * weight : 70
     * record_on : 2018-01-26
     */

    public String weight;
    public String record_on;
}
