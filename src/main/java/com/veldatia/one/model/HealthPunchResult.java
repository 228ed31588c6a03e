package com.veldatia.one.model;

import java.util.List;

public class HealthPunchResult {

    public List<HealthPunchItem> joined;
    public List<HealthPunchItem> recommends;

    /**
     * An inner class: each item holds a reference to an enclosing HealthPunchResult.
     */
    public class HealthPunchItem {
        /**
         * id : 8
         * title : 正确吃早餐挑战
         * state : underway
         * enabled : false
         * joined_count : 20
         * post_channel_id : 78
         * activity_type : DtcCheckin
         * user_joined : true
         * today_checkined : true
         * required_checkin_count : 100
         * short_title : 卡卡
         * checkin_user_info : {"id":1371,"state":"active","total_checkin_count":10,"continue_days":2}
         */

        public int id;
        public String title;
        public String icon;
        //wait 等待
        //underway 进行中
        //completion 结束
        public String state;
        public boolean enabled;
        public int joined_count;
        public int post_channel_id;
        public String activity_type;
        // 打卡类型，"tool" 为工具类打卡
        public String type;
        public boolean user_joined;
        public boolean today_checkined;
        public int required_checkin_count;
        public String short_title;
        public CheckInUserInfo checkin_user_info;
    }

    /**
     * Not the same type as HealthPunchDetailInfo.CheckinUserInfo. It is not Parcelable and has no
     * joined_days.
     */
    public static class CheckInUserInfo {
        /**
         * id : 1371
         * state : active
         * total_checkin_count : 10
         * continue_days : 2
         */

        public int id;
        public String state;
        public int total_checkin_count;
        public int continue_days;
        public boolean can_checkin;
    }
}
