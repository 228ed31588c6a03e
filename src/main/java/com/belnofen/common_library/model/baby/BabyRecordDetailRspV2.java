/*
 * A detail reply with the record under data. Besides the fields it shares with
 * BabyRecordDetailRsp, it has an int id, separate int durations for the left and right side, and
 * several poo and pee fields.
 */
package com.belnofen.common_library.model.baby;

import java.util.List;

/**
 * 一条喂养记录的详情
 */
public class BabyRecordDetailRspV2 {
    public DetailDataBean data;

    public static class DetailDataBean {
        public int                   id;
        public String                start_at;
        public List<BabyFoodItemRsp> food_name_list;
        public String                feedback_memo;
        public String                feed_volume;
        public int                   left_nipple_feed_duration;
        public int                   right_nipple_feed_duration;
        public String                diaper_status;
        public String                poo_color;
        public String                poo_shape;
        public String                pee_amount;
        /**
         * This is a list, unlike the single-string poo_shape, so it can carry several values.
         */
        public List<String>          poo_shape_with;
    }
}
