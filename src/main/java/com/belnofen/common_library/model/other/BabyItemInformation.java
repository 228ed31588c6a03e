/*
 * Describes one baby profile: identity, age, birth and growth measures, report links, tool
 * entries, a height prediction and feed records. The outer class and each nested bean implement
 * Serializable, so the whole graph can go through Java serialization as long as the List objects
 * held in tools and feed_records are serializable too. All state lives in public fields, and
 * isMale is the outer class's only behavior.
 */
package com.belnofen.common_library.model.other;

import java.io.Serializable;
import java.util.List;

public class BabyItemInformation implements Serializable {

    public int    id;
    public String name;
    public String birthday;
    public String sex;
    public String age_text;
    public String avatar_url;
    public float  month_age;
    public String user_key;
    public String token;
    public int    month;
    public String childbirth;
    public String growth_report;
    public int    pregnant_days;
    public int    baby_count;
    public String childbirth_text;
    public String growth_report_url;
    public String suggestion;
    public String suggest_type_text;
    public float  birth_weight;
    public String weight_level;
    public String height_level;
    public String head_size_level;
    public BabyInfoBean body_info;
    public String report_url;
    public String feed_record_report_url;
    public float  weight;
    public float  height;
    public float  head_length;
    public boolean need_update_profile;
    public List<BabyTools> tools;
    public HeightPredict height_predict;
    public boolean is_evaluation;
    public String  evaluate_url;
    public boolean display_feed_records;
    public List<FeedRecordsBean> feed_records;
    public String                evaluation_url;
    public String                evaluated_at;
    public String                grow_report_url;

    /**
     * Compares from the literal side, so a null sex yields false instead of throwing; any other
     * value, including "Male", also yields false.
     */
    public boolean isMale() {
        return "male".equals(sex);
    }

    public static class BabyInfoBean implements Serializable {

        /**
         * last_weight : 10.0kg
         * last_height : 45cm
         * last_head_length : 30cm
         */

        public String last_weight;
        public String last_height;
        public String last_head_length;
    }

    /**
     * The three constants give values for code; the sample's code equals FOOD_PLAN.
     */
    public static class BabyTools implements Serializable {
        public static final String FOOD_PLAN    = "food_plan";
        public static final String FEED_RECORD  = "feed_record";
        public static final String VACCINE      = "vaccine";
        /**
         * name : 今日饮食计划
         * tip : 今日无记录
         * code : food_plan
         * mark : reddot
         */

        public String name;
        public String tip;
        public String img;
        public String code;
        public String mark;
        public String url;
    }

    /**
     * Parent heights are whole ints, and has_done_height_predict stays false until set.
     */
    public static class HeightPredict implements Serializable {
        public String height_predict_url;
        public String height_predict_image_url;
        public int    mother_height;
        public String name;
        public String tip;
        public int    father_height;
        public boolean has_done_height_predict;
    }

    /**
     * The four constants give values for type; type_name is a separate string field.
     */
    public static class FeedRecordsBean implements Serializable {

        public static final String FOOD       = "complementary_food";
        public static final String FEEDING    = "eating";
        public static final String SLEEP      = "sleep";
        public static final String DIAPER_CHANGE = "diaper";
        public String type;
        public String event_name;
        public boolean has_data;
        public String  note;
        public String  event_time;
        public String  type_name;
        public String  event_id;

        /**
         * Leaves every field null or false.
         */
        public FeedRecordsBean() {
        }

        /**
         * Sets only type, event_name and has_data; note, event_time, type_name and event_id stay
         * null.
         */
        public FeedRecordsBean(String type, String event_name, boolean has_data) {
            this.type = type;
            this.event_name = event_name;
            this.has_data = has_data;
        }
    }

}
