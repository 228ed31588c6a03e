/*
 * A photo record model: calory is a float, and time_type and status are ints.
 */
package com.belnofen.common_library.model.other;

/**
 * 一张饮食照片记录
 */
public class RecordPhoto {
    public int    id;
    public String name;
    public String photo_url;
    public float  calory;
    public int    time_type;
    public int    status;
}
