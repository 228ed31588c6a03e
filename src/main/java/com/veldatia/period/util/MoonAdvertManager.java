/*
 * Decides whether the period-record screen should show an advert. It works from two yyyy-MM-dd
 * dates kept in MoonAdvertPreference: the day the advert was last closed and the day it was last
 * shown. The two update methods write today's date into those stores, and the check method reads
 * both back.
 */
package com.veldatia.period.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 广告的管理类，主要用控制广告的显示和隐藏，时间等问题
 */
public class MoonAdvertManager {

    /**
     * Number of whole days after a close during which the advert stays hidden.
     */
    private static final int DEFAULT_CLOSE_TIME_LIMIT_COUNT = 7;
    private static final SimpleDateFormat DEFAULT_FORMAT = new
            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    /**
     * 在月经记录界面显示广告的条件管理器
     *
     * @return 是否显示广告
     */
    public static boolean checkAdvertConditionInPeriodRecordShow() {
        // The span is an absolute difference truncated to whole days. A close 7 days and 23 hours
        // ago gives 7 and still hides the advert, while 8 full days gives 8 and passes. The second
        // test then hides it again if it was already shown today.
        String advertCloseDate = MoonAdvertPreference.getPeriodAdvertCloseDate();
        // 如果关闭没有超过时间间隔,不显示广告
        if (MoonDateFormatUtils.getTimeSpan(new Date(), MoonDateFormatUtils.string2date(advertCloseDate, MoonDateFormatUtils
                .YYYY_MM_DD), 1000 * 60 *
                60 * 24) <= DEFAULT_CLOSE_TIME_LIMIT_COUNT) {
            return false;
        }
        // 如果当天不是第一次进来, 也就是已经显示过广告了，不显示
        if (MoonDateFormatUtils.isToday(MoonAdvertPreference.getPeriodRecordAdvertShowDate(), DEFAULT_FORMAT)) {
            return false;
        }
		return true;
	}

    /**
     * 修改月经记录界面广告显示的日期
     */
    public static void updatePeriodRecordShowDate() {
        // Stores today's date so later checks on the same day return false.
        MoonAdvertPreference.setPeriodRecordAdvertShowDate(
                MoonDateFormatUtils.getNowString(DEFAULT_FORMAT));
    }

    /**
     * 修改月经记录界面广告关闭的时间
     */
    public static void updatePeriodRecordCloseDate() {
        // Restarts the seven-day hidden window from today.
        MoonAdvertPreference.setPeriodAdvertAdvertCloseDate(
                MoonDateFormatUtils.getNowString(DEFAULT_FORMAT));
    }
}
