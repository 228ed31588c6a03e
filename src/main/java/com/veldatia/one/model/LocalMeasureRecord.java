/*
 * Waist value and record date, both strings, held locally; the two-argument constructor sets both.
 */
package com.veldatia.one.model;

/**
 * 因未登录无法上传至服务器 先存储在本地
 */

public class LocalMeasureRecord {
    public String waist;
    public String record_on;

    public LocalMeasureRecord(){}

    public LocalMeasureRecord(String waist, String record_on){
        this.waist = waist;
        this.record_on = record_on;
    }
}
