/*
 * Data for sharing a punch result: cover, titles, required check-in count, QR link, a show-share
 * flag and the user's check-in info with its coupon state.
 */
package com.veldatia.one.model;

public class HealthPunchShareInfo {


    /**
     * cover_url :
     * short_title : been落后
     * required_checkin_count : 4
     * checkin_user_info : {"id":1643,"state":"active","total_checkin_count":1}
     * show_share : true
     */

    public String cover_url;
    public String title;
    public String short_title;
    public int required_checkin_count;
    public String qrlink;
    public CheckinUserInfo checkin_user_info;
    public boolean show_share;
    public String TAG;

    /**
     * Non-static inner class, so constructing it in code needs an enclosing HealthPunchShareInfo
     * instance. It is separate from HealthPunchDetailInfo.CheckinUserInfo.
     */
    public class CheckinUserInfo {
        /**
         * id : 1643
         * state : active
         * total_checkin_count : 1
         */

        public int id;
        public String state;
        public int total_checkin_count;
        // 打卡成功后发券的状态，"success" 为已发放
        public String send_coupon_state;
    }
}
