/*
 * String constants used as event keys for page views and button clicks; each value is identical to
 * its field name.
 */
package com.veldatia.period.util;

public class MoonUmEvent {
    // 月经首页
    public static final String view_moon_home = "view_moon_home";
    // 月经历史页
    public static final String view_moon_log = "view_moon_log";
    // 月经日历页
    public static final String view_moon_calendar = "view_moon_calendar";
    // 记录/月经首页
    public static final String click_moon_home_button = "click_moon_home_button";
    // 日历/月经首页
    public static final String click_moon_calendar_button = "click_moon_calendar_button";

}
