package com.belnofen.common_library.model.other;

/**
 * 健康管理-7天小目标 1.0我的挑战
 */

public class Bet {

    /**
     * id : 71
     * date_range : 05.08-05.14
     * status : expired
     * title : 7天打卡
     * genre : other
     * link : /health_habit/blue_ring_challenges/71
     * def_link : /health_habit/blue_ring_challenges/71
     * fruit : 一生所爱
     * weight_ratio : 10%~20%
     * entry_fee : 50-200秒币
     */

    public int id;
    /**
     * Ranges are kept as the display strings sent, such as a date range, a percent range and a fee
     * range; none are parsed here.
     */
    public String date_range;
    public String status;
    public String title;
    public String genre;
    public String icon;
    public String link;
    public String def_link;
    public String fruit;
    public String weight_ratio;
    public String entry_fee;

}
