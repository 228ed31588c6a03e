/*
 * A flat record model in which every field, ids and times included, is a String, so no parsing of
 * event_time, start_at or end_at is done here.
 */
package com.belnofen.common_library.model.baby;

/**
 * 喂养记录里的一条（喂奶、辅食、换尿布、睡眠）
 */
public class BabyFeedRecordChildResp {
    public String id;
    public String baby_id;
    public String type;
    public String code;
    public String event_name;
    public String event_time;
    public String note;
    public String start_at;
    public String end_at;
}
