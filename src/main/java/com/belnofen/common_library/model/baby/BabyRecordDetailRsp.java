/*
 * A reply holding one nested DetailData. Every detail value except food_name_list is a String, so
 * any number or time parsing happens outside this class.
 */
package com.belnofen.common_library.model.baby;

import java.util.List;

/**
 * 一条喂养记录的详情（按喂养方式带不同字段）
 */
public class BabyRecordDetailRsp {
    public DetailData detail_data;

    public static class DetailData {
        public String                eating_method;
        public String                start_at;
        public String                end_at;
        public String                feed_position;
        public String                feed_volume;
        /**
         * Reuses the Parcelable BabyFoodItemRsp, so these items can be passed on in an Intent
         * unchanged.
         */
        public List<BabyFoodItemRsp> food_name_list;
        public String                food_note;
        public String                diaper_status;
        public String                pee_color;
        public String                poo_color;
        public String                diaper_smell;
    }
}
