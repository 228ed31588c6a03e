package com.belnofen.common_library.model.other;

/**
 * 一条运动记录
 */
public class RecordSport {
    public int    id;
    public int    activity_id;
    public String activity_name;
    public float  mets;
    public String unit_name;
    public String thumb_img_url;
    public String record_on;
    public float  duration;
    public float  calory;
}
