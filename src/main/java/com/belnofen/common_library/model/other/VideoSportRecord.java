/*
 * Public fields only and no methods; calory is a float, so fractional calories are kept.
 */
package com.belnofen.common_library.model.other;

/**
 * 视频课程运动记录
 */
public class VideoSportRecord {
    public int    id;
    public String activity_name;
    public String img_url;
    public float  calory;
}
