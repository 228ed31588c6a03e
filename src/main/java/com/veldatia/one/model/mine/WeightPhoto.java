/*
 * Serializable weight photo entry: record date, weight, full and thumbnail urls, preview size and
 * a date_position string.
 */
package com.veldatia.one.model.mine;

import java.io.Serializable;

/**
 * 体重照片
 */
public class WeightPhoto implements Serializable {

    public int id;
    public String record_on;
    public float weight;
    public String photo_url;
    public String thumb_photo_url;
    public String date_position;
    public int preview_width;
    public int preview_height;
    // 本地：在列表中被选中
    public boolean isChecked;


}
