package com.veldatia.one.model.mine;

import java.util.List;

/**
 * 一条体重记录，秤记录还带有体脂等数据。数值按服务端返回的字符串保存。
 */
public class WeightRecord extends BaseRecord {
    public static final int SOURCE_HAND = 0;
    public static final int SOURCE_SCALE = 1;

    public int               id;
    public String            weight;
    public String            bmi;
    public String            bodyfat;
    public String            subfat;
    public String            visfat;
    public String            water;
    public String            bmr;
    public String            muscle;
    public String            bone;
    public String            protein;
    public String            bodyage;
    public String            sinew;
    public String            fat_free_weight;
    public String            stature;
    public String            fat_burning_min;
    public String            fat_burning_max;
    public String            health_score;
    public String            impedance_one;
    public String            impedance_two;
    public String            device;
    public String            measure_time;
    /** 0 entered by hand, 1 from a scale */
    public int               source;
    public List<WeightPhoto> photos;

    public boolean isByHand() {
        return source == SOURCE_HAND;
    }
}
