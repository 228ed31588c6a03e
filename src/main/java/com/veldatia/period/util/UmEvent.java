/*
 * Holds event name constants for viewing the home, calendar and log pages and for tapping the
 * calendar and home buttons; each value equals its field name.
 */
package com.veldatia.period.util;

public class UmEvent {

    //首页浏览
    public static final String view_moon_home = "view_moon_home";
    //日历页浏览
    public static final String view_moon_calendar = "view_moon_calendar";
    //日志页浏览
    public static final String view_moon_log = "view_moon_log";
    //点击日历按钮
    public static final String click_moon_calendar_button = "click_moon_calendar_button";
    //点击首页按钮
    public static final String click_moon_home_button = "click_moon_home_button";
}
